/*
 * Decides what happens when the user acts on a book and where the book list comes from.
 * performClick routes by status: a book that is not downloaded goes to GetResourceLengthTask,
 * while a downloaded one has its lesson titles decoded and opens in LessonListActivity, with a
 * re-download dialog if that fails. A download passes through gotoDownload, a Wi-Fi check and then
 * startDownload, which runs DownloadTask only when getBookDownloadDir resolves a folder.
 * getBooksFromServer builds the catalogue from a JSON array fetched over HTTP or from the string
 * given to setDefaultStringJson.
 */
package com.quavivik.news.old.news.util.book;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.quavivik.news.old.activity.ArticleActivity;
import com.quavivik.news.old.activity.LessonListActivity;
import com.quavivik.news.old.news.entity.book.Article;
import com.quavivik.news.old.news.entity.book.Book;
import com.quavivik.news.old.news.entity.book.BookDB;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookUtil {
	/**
	 * Download folder shared by every caller, filled lazily by getBookDownloadDir.
	 */
	public static String BOOK_DOWNLOAD_DIR = null;
	private static String defaultStringJson;

	public static void performClick(Book b, View clickedView) {
		switch (b.getStatus()) {
		case unDownload:
			downloadThisBook(b, clickedView);
			break;
		case download:
			openThisBook(b, clickedView);
			break;
		default:
			break;
		}
	}

	/**
	 * 长按listview item
	 * 
	 * @param context
	 *            应用程序默认上下文
	 * @param b
	 *            被长按的item对应的book
	 * @param adapter
	 *            被长按的listview适配器
	 */
	public static void performLongClick(Context context, Book b,
			BookItemAdapter adapter) {
		BookDB db = new BookDB(context);
		// The status is set on the Book and saved to the database before the adapter is told to
		// refresh, and the files under its import path are deleted last.
		b.setStatus(Book.Status.unDownload);
		db.update(b);
		db.close();
		adapter.notifyDataSetChanged();
		FileUtil.deleteFile(b.getImportPath());
	}

	/**
	 * 从数据库取得图书
	 * 
	 * @param context
	 *            应用程序默认上下文
	 * @return 图书
	 */
	public static List<Book> getBooksFromDB(Context context) {
		BookDB db = new BookDB(context);
		List<Book> books = db.selectAll();
		db.close();
		return books;
	}
	/**
	 * 设置默认json字符串
	 * @param StringJson 默认json字符串
	 */
	public static void setDefaultStringJson(String StringJson){
		defaultStringJson = StringJson;
	}

	/**
	 * 从server取得图书
	 * 
	 * @return 图书集合
	 * @throws AppException
	 */
	public static List<Book> getBooksFromServer(boolean isHight,boolean takeFromStringJson) throws AppException {
		List<Book> books = new ArrayList<Book>();
		String content = null;
		// When takeFromStringJson is true and setDefaultStringJson was never called, content stays
		// null and an empty list is returned.
		if (!takeFromStringJson){
			StringBuilder builder = new StringBuilder();
			builder.append("http://api.example/api/Jewelbox.ashx?appid=YOUR_APP_ID&pf=android&sign=")
					.append(StringUtil.getMD5());
			content = HttpUtil.getString(builder.toString());
		} else {
			//从给出字符串中取出
			content = defaultStringJson;
		}
		if (content != null) {
			JSONArray array = null;
			JSONObject jsonObject = null;
			try {
				array = new JSONArray(content);
				int i_len = array.length();
				for (int i = 0; i < i_len && i >= books.size(); i++) {
					// A missing key makes getString throw JSONException, which ends the loop and
					// returns the books parsed so far.
					jsonObject = array.getJSONObject(i);
					// Enable为"false"的跳过
					String dis = jsonObject.getString("Enable");
					if (dis.trim().equals("false")) {
						continue;
					}

					Book b = new Book();
					String downloadUrl = jsonObject.getString("DownloadUrl");
					// The English name is the text from the last "/" up to the last ".", with the
					// slash included, so ".../lessons/abc.zip" gives "/abc"; a URL lacking either
					// character, or with its last dot before its last slash, makes substring
					// throw, and the JSONException handler does not catch that.
					b.setBookNameEN(downloadUrl.substring(
							downloadUrl.lastIndexOf("/"),
							downloadUrl.lastIndexOf(".")));
					b.setBookId(jsonObject.getString("Id"));
					b.setBookNameCN(jsonObject.getString("Name"));
					b.setLimit(jsonObject.getString("Limit"));
					b.setOrder(jsonObject.getString("Order"));
					b.setEnable(dis);
					b.setDownloadUrl(downloadUrl);
					b.setTabCN(jsonObject.getString("TabCN"));

					// isHight selects the _H cover keys; otherwise the _M keys are used.
					if (isHight) {
						b.setUnDownloadCover(jsonObject
								.getString("UnDownloadCover_H"));
						b.setDownloadedCover(jsonObject
								.getString("DownloadedCover_H"));
					} else {
						b.setUnDownloadCover(jsonObject
								.getString("UnDownloadCover_M"));
						b.setDownloadedCover(jsonObject
								.getString("DownloadedCover_M"));
					}

					// Every book built here starts as unDownload, whatever is on the device.
					b.setStatus(Book.Status.unDownload);
					books.add(b);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return books;
	}

	/**
	 * 打开gridview中的图书
	 * 
	 * @param b
	 *            图书实体对象
	 * @param clickedView
	 *            被单击的图书封面所属view
	 */
	private static void openThisBook(Book b, View clickedView) {
		Context context = clickedView.getContext();
		try {
			List<String> lessonTitles = ContentUtil.getLessonsTitle(
					clickedView.getContext(), b);
			if (lessonTitles != null) {
				Intent intent = new Intent(context, LessonListActivity.class);
				intent.putStringArrayListExtra("lessons",
						(ArrayList<String>) lessonTitles);
				b.setMaxLesson(lessonTitles.size());
				intent.putExtra("book", b);
				context.startActivity(intent);
			}
		} catch (AppException e) {
			// A lesson list that can be read neither from the book file nor from the assets lands
			// here; the dialog offers a re-download, which resets the status and reruns
			// performClick.
			DialogUtil.showReDownloadDialog(context, b, clickedView);
		}

	}

	/**
	 * 打开listview中的课程
	 * 
	 * @param b
	 *            图书实体对象
	 * @param lessonNumber
	 *            被单击的课程号
	 * @param context
	 *            程序的默认上下文
	 */
	public static void openThisLesson(Book b, int lessonNumber, Context context) {
		try {
			Article art = ContentUtil.getArticleContent(context, b,
					lessonNumber);
			if (art != null) {
				Intent intent = new Intent(context, ArticleActivity.class);
				intent.putExtra("article", art);
				context.startActivity(intent);
			}
		} catch (AppException e) {
			ToastUtil.showToast(context, e);
		}
	}

	/**
	 * 下载gridview中的图书
	 * 
	 * @param b
	 *            图书实体对象
	 * @param clickedView
	 *            被单击的图书封面所属view
	 */
	private static void downloadThisBook(Book b, View clickedView) {
		new GetResourceLengthTask(b, clickedView).execute();
	}

	public static void gotoDownload(final Book b, final View clickedView) {
		Context context = clickedView.getContext();
		// Off Wi-Fi the download starts only from the dialog's positive button; if the context is
		// not a live Activity, DialogUtil shows nothing and no download starts.
		if (!NetUtil.isWiFi(context)) {
			// 非WIFI时先确认是否继续下载
			DialogUtil.showNetDialog(context,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							startDownload(b, clickedView);
						}
					});
		} else {
			startDownload(b, clickedView);
		}
	}

	/** 开始下载 */
	private static void startDownload(Book b, View clickedView) {
		// No download runs when the folder could not be resolved; getBookDownloadDir has already
		// shown a toast in that case.
		if (BookUtil.getBookDownloadDir(clickedView.getContext()) != null)
			new DownloadTask(b, clickedView).execute();
	}

	public static String getBookDownloadDir(Context ctx) {
		if (BOOK_DOWNLOAD_DIR == null) {
			// A failure leaves BOOK_DOWNLOAD_DIR null, so the path is tried again on each later
			// call until it succeeds.
			try {
				BOOK_DOWNLOAD_DIR = FileUtil.getSDCardPath()
						+ "HJApp/HJNews/res/";
			} catch (AppException e) {
				ToastUtil.showToast(ctx, e);
				e.printStackTrace();
			}
		}
		return BOOK_DOWNLOAD_DIR;
	}

}
