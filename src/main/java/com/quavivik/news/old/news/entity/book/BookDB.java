/*
 * Stores Book catalogue entries in the books table through the db handle inherited from
 * BaseDatabase, with one column-name constant per persisted field. getContentValues turns a Book
 * into a row and getBooks turns cursor rows back into Books. The six-value Status is reduced to
 * the strings "true" and "false" in book_has_download. Update and delete match on the local _id
 * column, while select looks up by English book name. getContentValues leaves _id out, so update
 * never changes it and insert leaves it to the table.
 */
package com.quavivik.news.old.news.entity.book;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quavivik.news.old.news.util.book.BaseDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *
 * @方法描述 课本下载列表数据库操作类
 */
public class BookDB extends BaseDatabase {

	public static final String TB_NAME = "books";// 表名称

	// 字段
	public static final String ID 				= "_id";// id
	public static final String BOOK_ID 			= "book_id";// id
	public static final String ORDER 			= "book_order";// 排序顺序
	public static final String LIMIT 			= "book_limit";// 限制条件
	public static final String ENABLE 			= "book_enable";// 是否启用
	public static final String BOOK_NAME_EN 	= "book_name_en";// 课本名
	public static final String BOOK_NAME_CN 	= "book_name_cn";// 课本题目
	public static final String DOWNLOAD_URL 	= "book_download_url";// 资源下载地址
	public static final String DOWNLOADED_COVER = "book_downloaded_cover";// 资源地址,已下载封面
	public static final String UNDOWNLOAD_COVER = "book_undownload_cover";// 资源地址,未下载封面
	public static final String TAB_CN 			= "tab_cn";// 中文tab
	public static final String HAS_DOWNLOADED 	= "book_has_download";// 是否已下载
	


	public BookDB(Context context) {
		super(context);
	}

	public int update(Book book) {
		// -1 is returned only for a null book, and in that case the table is not touched.
		int result = -1;
		if (book != null) {
			ContentValues values = getContentValues(book);
			// Matches on book.getId(), the _id value. The Book must therefore carry its row id, as
			// Books built by getBooks do.
			result = db.update(TB_NAME, values, ID + " = ?",
			  new String[] { book.getId() });
		}
		return result;
	}

	public long insert(Book book) {
		long result = -1;
		if (book != null) {
			ContentValues values = getContentValues(book);
			// _id is not among the values, so the new row's id is not taken from the Book.
			result = db.insert(TB_NAME, null, values);
		}
		return result;
	}

	/**
	 * 
	 * @方法描述 ：清除表数据
	 * @返回类型：void
	 */
	public void clear() {
		// A null where clause deletes every row in the table.
		db.delete(TB_NAME, null, null);
	}

	public Book select(String bookNameEn) {
		Cursor cursor = db.query(TB_NAME, null, BOOK_NAME_EN + " = ?",
		  new String[] { bookNameEn }, null, null, null);
		
		// Returns null when no row has this English name. If several
		// rows match, the first is returned.
		List<Book> books = getBooks(cursor);
		return books.isEmpty() ? null : books.get(0);
	}

	/**
	 * 
	 * @方法描述 ：查询表中的所有数据
	 * @返回类型：List<Book>
	 */
	public List<Book> selectAll() {
		Cursor cursor = db.query(TB_NAME, null, null, null, null, null,
		  null);
		return getBooks(cursor);
	}

	/**
	 * 
	 * @方法描述 ：根据本地id删除记录
	 * @输入参数：@param id
	 * @返回类型：int
	 */
	public int delete(String id) {
		// Takes the local _id value, not the bookId column.
		return db.delete(TB_NAME, ID + " = ?", new String[] { id });
	}

	// 从游标中提取数据
	private List<Book> getBooks(Cursor cursor) {
		List<Book> list = new ArrayList<Book>();
		Book book;
		if (cursor != null) {
			// On an empty cursor isAfterLast is already true after moveToFirst, so the loop is
			// skipped and an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				book = new Book();
				book.setId(cursor.getString(cursor.getColumnIndex(ID)));
				book.setBookId(cursor.getString(cursor.getColumnIndex(BOOK_ID)));
				book.setEnable(cursor.getString(cursor.getColumnIndex(ENABLE)));
				book.setOrder(cursor.getString(cursor.getColumnIndex(ORDER)));
				book.setLimit(cursor.getString(cursor.getColumnIndex(LIMIT)));
				book.setBookNameEN(cursor.getString(cursor.getColumnIndex(BOOK_NAME_EN)));
				book.setBookNameCN(cursor.getString(cursor.getColumnIndex(BOOK_NAME_CN)));
				book.setDownloadUrl(cursor.getString(cursor.getColumnIndex(DOWNLOAD_URL)));
				book.setDownloadedCover(cursor.getString(cursor.getColumnIndex(DOWNLOADED_COVER)));
				book.setUnDownloadCover(cursor.getString(cursor.getColumnIndex(UNDOWNLOAD_COVER)));
				book.setTabCN(cursor.getString(cursor.getColumnIndex(TAB_CN)));
				// Only the exact strings "true" and "false" change the status. Any other value
				// leaves the Book's default, unDownload.
				if (cursor.getString(cursor.getColumnIndex(HAS_DOWNLOADED)).equals("true")) {
					book.setStatus(Book.Status.download);
				}else if (cursor.getString(cursor.getColumnIndex(HAS_DOWNLOADED)).equals("false")) {
					book.setStatus(Book.Status.unDownload);
				}
				
				list.add(book);
				cursor.moveToNext();
			}
		}
		// The cursor is closed here after reading, so callers of getBooks never get it back open.
		cursor.close();
		return list;
	}
	
	/**
	 * Loads every row just to find out whether the table has any. Returns true when it has none.
	 */
	public boolean isBooksNull() {
		List<Book> bookList = this.selectAll();
		if (bookList == null || bookList.isEmpty()) {
			return true;
		}
		return false;
	}

	private ContentValues getContentValues(Book book) {
		ContentValues values = new ContentValues();
		values.put(BOOK_ID, book.getBookId());
		values.put(LIMIT, book.getLimit());
		values.put(ENABLE, book.getEnable());
		values.put(ORDER, book.getOrder());
		values.put(BOOK_NAME_EN, book.getBookNameEN());
		values.put(BOOK_NAME_CN, book.getBookNameCN());
		values.put(TAB_CN, book.getTabCN());
		values.put(DOWNLOAD_URL, book.getDownloadUrl());
		values.put(DOWNLOADED_COVER, book.getDownloadedCover());
		values.put(UNDOWNLOAD_COVER, book.getUnDownloadCover());
		// Only download is stored as "true". The other five statuses are all stored as "false" and
		// read back as unDownload.
		if (book.getStatus().equals(Book.Status.download)) {
			values.put(HAS_DOWNLOADED, "true");
		}else {
			values.put(HAS_DOWNLOADED, "false");
		}
		return values;
	}

}
