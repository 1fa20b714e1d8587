/*
 * Downloads news for offline reading in one background run. The run fetches three list categories
 * and stores them through the content provider, then fetches article bodies for IDs read back from
 * the provider, pulls img sources out of those bodies and hands them to a three-thread image pool.
 * Progress, current title and status live in synchronized fields, and every setter broadcasts all
 * three so a bound screen can follow along. Clients bind, get the instance through DownloadBinder
 * and call start or cancel. Image completions are counted on the download thread's own Looper,
 * which ends the run.
 */
package com.quavivik.news.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.quavivik.news.EngNewsApp;
import com.quavivik.news.R;
import com.quavivik.news.fragment.utils.AppGson;
import com.quavivik.news.fragment.utils.ImageFile;
import com.quavivik.news.model.HeadEntity;
import com.quavivik.news.model.InnerDetailEntity;
import com.quavivik.news.model.NewsEntity;
import com.quavivik.news.provider.NewsManage;
import com.quavivik.news.utils.ApiFactory;
import com.quavivik.news.utils.TimeUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DownloadNewsService extends Service {

    private final IBinder mBinder = new DownloadBinder();

    /**
     * Null until the first innerCancel, which installs a fresh three-thread pool; start always
     * calls innerCancel before submitting the run, so the pool exists before any image task is
     * submitted.
     */
    private ExecutorService downloadImageExecutor;

    /**
     * Replaced on every start. The previous executor is shut down without interrupting, because
     * its task has already been interrupted through the Future.
     */
    private ExecutorService downloadForegroundExecutor = Executors.newCachedThreadPool();

    /**
     * Future of the current run; cancel(true) interrupts the download thread, and the phases poll
     * isInterrupted between steps to notice it.
     */
    private Future mDownloadForegroundFuture;

    /**
     * Written by the download thread and read or cleared by whichever thread calls innerCancel,
     * hence volatile.
     */
    private volatile Looper mDownloadLooper;

    /**
     * Scale 0 to 100: 0–10 for lists, 10–20 for articles, 20–100 for images.
     */
    private int progress;

    String mTitle;

    private DownloadStatus mStatus = DownloadStatus.STOP;

    public synchronized DownloadStatus getDownloadStatus() {
        return mStatus;
    }

    /**
     * Each setter broadcasts a full snapshot, so two setters in a row send two broadcasts; in
     * innerCancel the STOP broadcast still carries the old progress and the next one carries 0.
     */
    public synchronized void setDownloadStatus(DownloadStatus mStatus) {
        this.mStatus = mStatus;
        onChange();
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setProgress(int progress) {
        this.progress = progress;
        onChange();
    }

    public synchronized String getCurrentTitle() {
        return mTitle;
    }

    private synchronized void setCurrentTitle(String title) {
        this.mTitle = title;
        onChange();
    }

    /**
     * Reads through the synchronized getters; the monitor is re-entrant, so calling them while
     * already holding it is fine.
     */
    private synchronized void onChange() {
        sendMessage(getProgress(), getCurrentTitle(), getDownloadStatus());
    }

    /**
     * Local broadcast, so only receivers in this process registered with LocalBroadcastManager for
     * this action see it; status travels as a Serializable enum extra.
     */
    public synchronized void sendMessage(int progress, String title, DownloadStatus status) {
        Intent intent = new Intent("offline_download_progress_intent");
        intent.putExtra("progress", progress);
        intent.putExtra("title", title);
        intent.putExtra("status", status);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Quitting the Looper first makes the download thread leave Looper.loop, and image messages
     * sent afterwards are dropped. cancel(true) interrupts the run, and shutdownNow interrupts
     * running image tasks and discards queued ones. A new pool is then created so a later start
     * can submit again.
     */
    public void innerCancel() {
        if (mDownloadLooper != null) {
            mDownloadLooper.quit();
            mDownloadLooper = null;
        }
        if (mDownloadForegroundFuture != null) {
            mDownloadForegroundFuture.cancel(true);
            mDownloadForegroundFuture = null;
        }
        if (downloadImageExecutor != null) {
            downloadImageExecutor.shutdownNow();
            downloadImageExecutor = null;
        }

        downloadImageExecutor = Executors.newFixedThreadPool(3);
        setDownloadStatus(DownloadStatus.STOP);
        setProgress(0);
    }

    /**
     * The toast appears only when a run was actually in progress; from STOP, FINISH or FAIL this
     * just resets state quietly.
     */
    public void cancel() {
        if (getDownloadStatus() == DownloadStatus.RUNNING) {
            showToast("下载取消");
        }
        innerCancel();
    }

    /**
     * A new run never overlaps an old one: innerCancel stops the previous run before a fresh
     * executor receives the new task.
     */
    public void start() {
        innerCancel();
        downloadForegroundExecutor.shutdown();
        downloadForegroundExecutor = Executors.newCachedThreadPool();
        mDownloadForegroundFuture = downloadForegroundExecutor.submit(new DownloadForegroundThread());
    }

    /**
     * START_NOT_STICKY: if the process is killed, the system does not recreate the service to
     * resume a download.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * innerCancel creates a new image pool as its last step, so that pool is shut down here along
     * with the foreground executor.
     */
    @Override
    public void onDestroy() {
        innerCancel();
        downloadImageExecutor.shutdownNow();
        downloadForegroundExecutor.shutdownNow();
        super.onDestroy();
    }

    /**
     * Hands out the service instance itself, so callers in the same process can call start, cancel
     * and the getters directly.
     */
    public class DownloadBinder extends Binder {
        public DownloadNewsService getService() {

            return DownloadNewsService.this;
        }

    }

    /**
     * FINISH is set only once every image has reported, or at once when there are none. FAIL is
     * set only on a DownloadException that was not caused by an interrupt.
     */
    public enum DownloadStatus {
        STOP, RUNNING, FINISH, FAIL
    }

    /**
     * Runs three phases in order: lists, articles, images. Each phase polls the interrupt flag and
     * throws DownloadCancelException, leaving the state innerCancel has already set.
     */
    class DownloadForegroundThread implements Runnable {

        /**
         * Fixed order of headlines, INFO_HOT and INFO_DOUBLE_LANGUAGE; the index of each part
         * decides its slot within each phase's progress range.
         */
        private ArrayList<DownloadPart> downloadParts = new ArrayList<>();

        private HttpClient httpClient;

        DownloadForegroundThread() {
            downloadParts.add(new DownloadPart("头条", NewsManage.HeadNews.buildHeadNewsUri(), NewsManage.HEAD_NEWS));
            downloadParts.add(new DownloadPart("推荐", NewsManage.InfoList.buildInfoUri(NewsManage.INFO_HOT), NewsManage.INFO_HOT));
            downloadParts.add(new DownloadPart("双语", NewsManage.InfoList.buildInfoUri(NewsManage.INFO_DOUBLE_LANGUAGE), NewsManage.INFO_DOUBLE_LANGUAGE));

            // AsyncHttpClient only supplies a configured HttpClient with a 5000 ms timeout.
            // Requests through get block this thread, and the image tasks share the same client.
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.setTimeout(5000);
            httpClient = asyncHttpClient.getHttpClient();
        }

        @Override
        public void run() {
            // The no-argument Handler below binds to this thread's Looper, so one must be prepared
            // first. Looper.loop() after the images are handed out keeps this thread alive to
            // dispatch the image messages, until the last one or a cancel quits it.
            Looper.prepare();
            // Kept so innerCancel can quit this Looper from another thread.
            mDownloadLooper = Looper.myLooper();
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
            try {
                setDownloadStatus(DownloadStatus.RUNNING);
                setProgress(0);
                setCurrentTitle("开始下载");
                if (Thread.currentThread().isInterrupted()) {
                    throw new DownloadCancelException();
                }
                int leftBound = 0;
                //下列表
                for (int index = 0, len = downloadParts.size(); index < len; ++index) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new DownloadCancelException();
                    }
                    // Integer division splits 0–10 among the parts: with three parts, the indexes
                    // 0, 1 and 2 give 0, 3 and 6.
                    leftBound = (index * 10 / len);
                    setProgress(leftBound);
                    setCurrentTitle(downloadParts.get(index).title + "列表");
                    downloadList(downloadParts.get(index).type);
                }

                if (Thread.currentThread().isInterrupted()) {
                    throw new DownloadCancelException();
                }

                //下文章
                leftBound = 10;
                setProgress(leftBound);
                setCurrentTitle("下载文章");
                //获取需要缓存的列表
                for (int index = 0, len = downloadParts.size(); index < len; ++index) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new DownloadCancelException();
                    }
                    // Same split shifted by 10, giving 10, 13 and 16 for three parts.
                    leftBound = (index * 10 / len) + 10;
                    setProgress(leftBound);
                    setCurrentTitle(downloadParts.get(index).title + "文章");
                    //获取需要的数据
                    downloadParts.get(index).contentLists = getForegroundDownloadItemList(downloadParts.get(index));
                    downloadContent(downloadParts.get(index));
                }

                if (Thread.currentThread().isInterrupted()) {
                    throw new DownloadCancelException();
                }

                //下图片
                leftBound = 20;
                setProgress(leftBound);
                setCurrentTitle("文章图片");
                int sumImage = 0;
                for (int index = 0, len = downloadParts.size(); index < len; ++index) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new DownloadCancelException();
                    }
                    // Built from the article bodies stored in the previous phase; the sum of all
                    // list sizes is the divisor for image progress.
                    downloadParts.get(index).imageList = getImageList(downloadParts.get(index).contentLists);
                    sumImage += downloadParts.get(index).imageList.size();
                }

                final int finalSumImage = sumImage;
                // Bound to this thread's Looper, so messages from the pool threads are handled one
                // at a time here and currentImage needs no locking.
                Handler handler = new Handler() {
                    int currentImage = 0;

                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // A cancel interrupts this thread, and after that the remaining messages
                        // no longer advance progress.
                        if (!Thread.currentThread().isInterrupted()) {
                            currentImage++;
                            setCurrentTitle("文章图片");
                            // Progress runs 20 to 100 across the images. With 40 images, the 10th
                            // message gives 20 + 10*80/40 = 40, and only the 40th reaches 100,
                            // which sets FINISH (without images, FINISH comes at once).
                            setProgress(20 + currentImage * 80 / finalSumImage);
                            if (getProgress() == 100) {
                                setDownloadStatus(DownloadStatus.FINISH);
                                showSuccessNotify();
                                // Ends Looper.loop, so run returns and the download thread is
                                // released.
                                getLooper().quit();
                            }
                        }
                    }
                };

                for (int index = 0; index < downloadParts.size(); ++index) {
                    DownloadPart part = downloadParts.get(index);
                    for (Image image : part.imageList) {
                        // Each image task gets the same handler; tasks beyond the three pool
                        // threads wait in the pool's queue.
                        downloadImageExecutor.submit(new DownloadImageTask(image.id, image.src, getApplicationContext(), handler));
                    }
                }
                // With no images no message will ever arrive, so looping would never end; FINISH
                // is set directly instead.
                if (finalSumImage == 0) {
                    setProgress(100);
                    setDownloadStatus(DownloadStatus.FINISH);
                    showSuccessNotify();
                } else {
                    // handleMessage runs here, so its isInterrupted check sees the interrupt from
                    // innerCancel's cancel(true).
                    Looper.loop();
                }
            } catch (DownloadException e) {
                e.printStackTrace();
                if (!Thread.currentThread().isInterrupted()) {
                    showToast("下载失败");
                    setDownloadStatus(DownloadStatus.FAIL);
                }
            } catch (DownloadCancelException e) {
                e.printStackTrace();
            }
        }

        private ArrayList<String> getForegroundDownloadItemList(DownloadPart downloadPart) {
            Cursor cursor;
            // Headlines use the headline URI, which is the same URI their part was built with.
            switch (downloadPart.type) {
                case NewsManage.HEAD_NEWS:
                    // Headlines keep the 5 newest by ActiveDate, type INFO_HOT the first 50 by _id,
                    // and other types the 20 most recently updated. The "limit" rides on the sort
                    // clause.
                    cursor = getContentResolver().query(NewsManage.HeadNews.buildHeadNewsUri(), NewsManage.sHeadNewsVisableColumn, null, null, "ActiveDate DESC limit 5");
                    break;
                case NewsManage.INFO_HOT:
                    cursor = getContentResolver().query(downloadPart.uri, NewsManage.sInfoListVisableColumn,
                            null, null, "_id limit 50");
                    break;
                default:
                    cursor = getContentResolver().query(downloadPart.uri, NewsManage.sInfoListVisableColumn,
                            null, null, "LastUpdateTime DESC limit 20");
            }
            ArrayList<String> contentIDs = new ArrayList<>();
            // Keeps the query's row order; an empty cursor gives an empty list, and duplicate IDs
            // are kept.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                contentIDs.add(cursor.getString(cursor.getColumnIndex("ContentID")));
            }
            cursor.close();

            return contentIDs;
        }

        private void downloadList(int type) throws DownloadException {
            String result;
            // Only the INFO_DOUBLE_LANGUAGE list takes a time range. It runs from a fixed start up
            // to now.
            if (type == NewsManage.INFO_DOUBLE_LANGUAGE) {
                // The parameters are appended to the API URL by get, after an "&".
                RequestParams params = new RequestParams();
                params.put("beginTime", "2011-01-01 00:00");
                params.put("endTime", TimeUtils.getNowTime());
                result = get(ApiFactory.getDownloadApi(type), params);
            } else {
                result = get(ApiFactory.getDownloadApi(type));
            }
            // Headlines parse as HeadEntity and every other type as NewsEntity; either one must
            // report success before anything is inserted.
            if (type == NewsManage.HEAD_NEWS) {
                HeadEntity headEntity = AppGson.fromJson(result, HeadEntity.class);
                //加载头条的图片
                if (headEntity != null) {
                    // Starts caching each headline image through ImageLoader before the success
                    // check; loadImage returns without waiting for the image.
                    for (HeadEntity.ContentValue value : headEntity.Value) {
                        ImageLoader.getInstance().loadImage(value.ImageUrl, null);
                    }
                }
                if (headEntity == null || !headEntity.isSuccess()) {
                    throw new DownloadException();
                }
                // Stores the parsed headlines under the HEAD_NEWS type so the next phase can query
                // them back.
                getContentResolver().bulkInsert(NewsManage.HeadNews.buildHeadNewsUri(), headEntity.toContentValues(NewsManage.HEAD_NEWS));
            } else {
                NewsEntity infoEntity = AppGson.fromJson(result, NewsEntity.class);
                if (infoEntity == null || !infoEntity.isSuccess()) {
                    throw new DownloadException();
                }

                getContentResolver().bulkInsert(NewsManage.InfoList.buildInfoUri(type), infoEntity.toContentValues(type));
            }
        }

        /**
         * Synchronous GET on the calling thread that returns the body decoded as UTF-8, or null
         * after any exception. The stream is closed in finally on both paths.
         */
        private String get(String url, RequestParams params) {
            HttpGet httpGet = new HttpGet();
            if (params != null) {
                // Joined with "&", so the URL from ApiFactory is expected to already carry a query
                // string.
                url += "&" + params.toString();
            }
            InputStream is = null;
            try {
                URL Url = new URL(url);
                // The multi-argument URI constructor quotes characters that are not legal in a
                // URI, such as the space inside the time values, before the request is built.
                URI uri = new URI(Url.getProtocol(), Url.getUserInfo(), Url.getHost(), Url.getPort(),
                        Url.getPath(), Url.getQuery(), Url.getRef());
                httpGet.setURI(uri);
                HttpResponse response = httpClient.execute(httpGet);
                is = response.getEntity().getContent();
                return IOUtils.toString(is, "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(is);
            }
            return null;
        }

        private String get(String url) {
            return get(url, null);
        }

        /**
         * Requests all bodies of a part in one call: the stored IDs are sent joined by commas as
         * contentIdList.
         */
        private void downloadContent(DownloadPart downloadPart) throws DownloadException {

            List<String> ids = downloadPart.contentLists;
            RequestParams params = new RequestParams();
            params.put("contentIdList", String.valueOf(generateId(ids)));
            String result = get(ApiFactory.getApi(NewsManage.INFO_DETAIL_LIST), params);
            // String.valueOf logs "null" when the request failed instead of throwing.
            Log.d("DownloadNewsService", String.valueOf(result));

            InnerDetailEntity download = AppGson.fromJson(result, InnerDetailEntity.class);
            if (download == null || !download.isSuccess()) {
                throw new DownloadException();
            }
            // Bodies stored here are what getImageList later reads back through getContent.
            getContentResolver().bulkInsert(NewsManage.Contents.buildAddUri(), download.getContent());
            //缓存精选时同时保存精选列表
            if (downloadPart.type == NewsManage.HEAD_NEWS) {
                getContentResolver().bulkInsert(NewsManage.InfoList.buildInfoUri(NewsManage.INFO_OTHERS), download.getNewsItem());
            }
        }

        /**
         * An ID with no stored body or an empty body adds nothing. Every img element adds one
         * entry, even when its src is empty or repeated.
         */
        private List<Image> getImageList(List<String> ids) {
            List<Image> imageList = new ArrayList<>();
            for (String id : ids) {
                String content = DownloadNewsService.this.getContent(id);
                if (!TextUtils.isEmpty(content)) {
                    Document document = Jsoup.parse(content);
                    Elements elements = document.select("img");
                    for (Element element : elements) {
                        String src = element.attr("src");
                        Image image = new Image(id, src);
                        imageList.add(image);
                    }
                }
            }

            return imageList;
        }

        /**
         * The Boolean result is never read, because the Futures from submit are not kept.
         */
        class DownloadImageTask implements Callable<Boolean> {

            String mUrl;
            String mId;
            Context mContext;
            Handler mHandler;

            DownloadImageTask(String id, String url, Context context, Handler handler) {
                mUrl = url;
                mId = id;
                mContext = context;
                mHandler = handler;
            }

            @Override
            public Boolean call() throws Exception {
                // The progress message goes out before the image is fetched, so each task counts
                // once when it starts; after a Looper quit the message is dropped.
                mHandler.sendEmptyMessage(1);
                // The target file path is derived from the article ID and the image URL by
                // ImageFile.
                String path = ImageFile.getGenerateFilePath(mContext, mId, mUrl);
                ImageFile.saveImage(httpClient, mUrl, path, "external_download");
                return true;
            }
        }
    }

    /**
     * contentLists is filled in the article phase and imageList in the image phase; both stay null
     * until then.
     */
    public static class DownloadPart {

        public final String title;

        public final Uri uri;

        public final int type;

        DownloadPart(String title, Uri uri, int type) {
            this.title = title;
            this.uri = uri;
            this.type = type;
        }

        public List<String> contentLists; // 文章的ID
        public List<Image> imageList;
    }

    /**
     * Pairs an image source with the ID of the article that contains it, which is used for its
     * file path.
     */
    static class Image {
        String id;
        String src;

        Image(String id, String src) {
            this.id = id;
            this.src = src;
        }
    }

    /**
     * Signals a response that failed to parse or reported no success; it sets FAIL unless the run
     * was interrupted.
     */
    class DownloadException extends Exception {
    }

    /**
     * Signals that an interrupt was noticed between steps.
     */
    class DownloadCancelException extends Exception {
    }

    /**
     * Returns null when no row matches; if several rows match, the last one read wins.
     */
    private String getContent(String contentID) {
        Cursor sContent = getContentResolver().query(
                NewsManage.Contents.buildQueryUri(contentID),
                NewsManage.sContentVisableColumn, null, null, null);
        String content = null;
        for (sContent.moveToFirst(); !sContent.isAfterLast(); sContent.moveToNext()) {
            content = sContent.getString(sContent.getColumnIndex("Content"));
        }
        sContent.close();
        return content;
    }

    /**
     * For example, ["a","b","c"] gives "a,b,c", and an empty list gives "".
     */
    private String generateId(List<String> ids) {

        StringBuilder id = new StringBuilder();
        for (int i = 0, len = ids.size(); i < len; ++i) {
            if (i != 0) {
                id.append(",");
            }
            id.append(ids.get(i));
        }
        return id.toString();
    }

    /**
     * Callers run on background threads, so the toast is posted to the main Looper.
     */
    private void showToast(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uses notification id 0, so a later success replaces an earlier one; auto-cancel dismisses it
     * when tapped.
     */
    private void showSuccessNotify() {
        NotificationManager notificationManager
                = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder noti = new NotificationCompat.Builder(getApplicationContext()).setContentTitle("成功下载推荐双语栏目")
                .setSmallIcon(R.drawable.icon).setAutoCancel(true).setTicker("成功下载推荐双语栏目")
                .setContentIntent(PendingIntent.getActivity(EngNewsApp.sApp, 0, new Intent(), Intent.FLAG_ACTIVITY_NEW_TASK))
                .setContentText("您现在可以离线查看内容");
        notificationManager.notify(0, noti.build());
    }
}
