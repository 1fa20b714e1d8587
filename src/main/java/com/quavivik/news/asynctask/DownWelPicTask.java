/*
 * Background task that keeps a welcome picture at picpath in step with the latest cover from the
 * news API. doInBackground fetches the cover JSON and, when Code is 0, downloads Value.picurl if
 * the file is missing. It downloads again whenever the cover's time is newer than the timestamp
 * saved under welpicver in the given preferences. downloadWelPic streams into picpath.tmp and
 * renames it onto picpath; only a downfinish in the newer-time branch advances the saved
 * timestamp. Exceptions are printed, and the task result is null on every path.
 */
package com.quavivik.news.asynctask;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.quavivik.news.utils.AppUtils;
import com.quavivik.news.utils.FileUtils;
import com.quavivik.news.utils.HttpRequest;
import com.quavivik.news.utils.JsonParse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class DownWelPicTask extends AsyncTask<String, Integer, String>
{

    private Context           context       = null;                         //上下文环境
    private String            picpath         = null;                       // 要存放启动图片SD卡的路径
    /**
     * downloadWelPic returns these codes: 1 when the picture was written, and 0 on every failure
     * path.
     */
    private int               downfinish    = 1;                            //下载完成
    private int               downerror     = 0;                            //下载错误
    private String            sp_ver        = "welpicver";
    private String            LOG_TAG      = "hjnews_log";
    private SharedPreferences spf;

    public DownWelPicTask(Context context, String picpath, SharedPreferences spf)
    {
        this.context = context;
        this.picpath = picpath;
        this.spf = spf;
    }

    @Override
    protected String doInBackground(String... params)
    {
        String jsonStr = HttpRequest.httpByGet2String("http://api.news.example/Mobile/CmsNewsV3.ashx?op=GetLatestCover", null, null); // 获取最新启动图片json
        System.out.println("DownWelPicTask.checkjson---->" + jsonStr);
        try
        {
            HashMap<String, String> jsonmap = (HashMap<String, String>) JsonParse.parseJsonObject(jsonStr);

            // A missing or non-numeric Code makes parseInt throw, and the catch below prints the
            // exception.
            int code = Integer.parseInt(jsonmap.get("Code"));
            if (code == 0)
            {
                HashMap<String, String> valuemap = (HashMap<String, String>) JsonParse.parseJsonObject(jsonmap.get("Value"));
                String downString = valuemap.get("picurl");

                String time = valuemap.get("time");
                long currentVer = getWelPicVer(); // 获取当前版本号时间戳   
                long mills = AppUtils.turntime(time);
                // This check is independent of the version check, so a missing file is fetched
                // even when the saved timestamp is current. This branch ignores the download
                // result and never updates the timestamp.
                if (!isExistWelPic())
                { // 判断启动文件是否存在
                    downloadWelPic(downString);
                }
                // Example: the saved value is 0 on first run and turntime gives 1000, so 0 < 1000
                // and the picture is downloaded, after which 1000 is saved. The next run with the
                // same time skips this branch.
                if (currentVer < mills)
                { // 下载最新启动图片并更新版本号时间戳
                    if (downloadWelPic(downString) == downfinish)
                    { // 下载成功！
                        setWelPicVer(mills);
                    }
                }

            }
            else
                Log.d(LOG_TAG, "Download WelCome Picture fail !");

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Defaults to 0, so before any successful update every cover time greater than 0 counts as
     * newer.
     */
    private long getWelPicVer()
    {
        return spf.getLong(sp_ver, 0);
    }

    private void setWelPicVer(long var)
    {
        // commit writes synchronously; here it runs on the AsyncTask background thread.
        spf.edit().putLong(sp_ver, var).commit();
    }
    
    
    @Override
    protected void onPostExecute(String result)
    {
        super.onPostExecute(result);
    }

    /**
     * 判断启动图片是否存在
     */
    private boolean isExistWelPic()
    {
        File file = new File(picpath);
        return (file.exists());
    }

    /**
     *下载最新的欢迎图片
     */
    public int downloadWelPic(String url)
    {
        // Requires external storage to be mounted; otherwise nothing is touched and downerror is
        // returned.
        if (FileUtils.hasSDCardMounted())
        {
            File tmpfile = new File(picpath + ".tmp");
            if (tmpfile.exists())
            {
                tmpfile.delete();
            }
            File file = new File(picpath);
            try
            {
                URL Ul = new URL(url);
                HttpURLConnection connection = (HttpURLConnection)Ul.openConnection();
                try
                {
                    connection.connect();
                    // Integer division keeps only the status class. For example, 200 and 206 give
                    // 2 and continue, while 304 and 404 give 3 and 4 and return downerror.
                    if (connection.getResponseCode() / 100 != 2)
                        return downerror;
                    // A Content-Length of 0, or -1 when the server sends none, skips the download
                    // and falls through to downerror after disconnecting.
                    if (connection.getContentLength() >= 1)
                    {
                        InputStream is = connection.getInputStream();
                        FileOutputStream fos = null;
                        try
                        {
                            if (tmpfile.exists())
                            {
                                tmpfile.delete();
                            }
                            createPicDir();
                            fos = new FileOutputStream(tmpfile);
                            byte[] buffer = new byte[4096];
                            int temp = -1;
                            while ((temp = is.read(buffer)) != -1)
                            {
                                fos.write(buffer, 0, temp);
                                fos.flush();
                            }
                        }
                        finally
                        {
                            // The nested finally closes the input stream even if closing the
                            // output stream throws.
                            try
                            {
                                if (fos != null)
                                    fos.close();
                            }
                            finally
                            {
                                is.close();
                            }
                        }
                        // The temp file replaces picpath only after both streams are closed, so a
                        // partial download is never placed at picpath.
                        tmpfile.renameTo(file);
                        return downfinish;
                    }
                }
                finally
                {
                    // Runs on every exit from the connected block, including the early downerror
                    // return.
                    connection.disconnect();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return downerror;
    }

    /**
     * 创建文件夹
     */
    private void createPicDir()
    {
        // The parent directory is everything before the last slash. picpath must contain one;
        // otherwise substring throws, and downloadWelPic's catch turns that into downerror.
        File file = new File(picpath.substring(0, picpath.lastIndexOf("/")));
        if (!file.exists())
            file.mkdirs();
    }
}
