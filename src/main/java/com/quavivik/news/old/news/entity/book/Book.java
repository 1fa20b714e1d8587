/*
 * Describes one downloadable textbook. It holds the catalogue fields that BookDB copies to and
 * from the books table, a download Status, and a progress percentage guarded by the object's
 * monitor. Several methods build file-system locations by plain string concatenation of
 * BookUtil.BOOK_DOWNLOAD_DIR, bookId and the English name. These give the resource package file,
 * the resource folder and the import folder, plus the list and per-lesson files inside the
 * resource folder. Because bookId and bookNameEN feed every path, both must be set before any path
 * method is used.
 */
package com.quavivik.news.old.news.entity.book;

import com.quavivik.news.old.news.util.book.BookUtil;
import com.quavivik.news.old.news.util.book.FileUtil;

import java.io.File;
import java.io.Serializable;

public class Book implements Serializable{
	private static final long serialVersionUID = 4315981508725668966L;
	
	private String bookId;
	
	private String order;
	
	private String limit;
	
	private String enable;

	private String id;
	private String unDownloadCover;
	private String downloadedCover;

	private String downloadUrl;
	private String tabCN;
	private String bookNameEN;
	private String bookNameCN;
	/**
	 * A new Book starts as unDownload, and rows read by BookDB only ever set download or
	 * unDownload.
	 */
	private Status status = Status.unDownload;
	/**
	 * Not part of the values BookDB writes, so it is lost when a Book goes through the table.
	 */
	private int maxLesson;
	/**
	 * Boxed, and read and written only inside synchronized(this) blocks, so a value set on one
	 * thread is seen by another that reads it through the getter.
	 */
	private Integer progressPercent = 0;
	
	public enum Status {
		download, unDownload, importing, downloading, reflashing,deleted
	}

	public int getMaxLesson() {
		return maxLesson;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String getEnable() {
		return enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public void setMaxLesson(int maxLesson) {
		this.maxLesson = maxLesson;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDownloadedCover() {
		return downloadedCover;
	}

	public void setDownloadedCover(String downloadedCover) {
		this.downloadedCover = downloadedCover;
	}

	public String getUnDownloadCover() {
		return unDownloadCover;
	}

	public void setUnDownloadCover(String unDownloadCover) {
		this.unDownloadCover = unDownloadCover;
	}

	public String getTabCN() {
		return tabCN;
	}

	public void setTabCN(String tabCN) {
		this.tabCN = tabCN;
	}

	public String getBookNameEN() {
		return bookNameEN;
	}

	public void setBookNameEN(String bookNameEN) {
		this.bookNameEN = bookNameEN;
	}

	public String getBookNameCN() {
		return bookNameCN;
	}

	public void setBookNameCN(String bookNameCN) {
		this.bookNameCN = bookNameCN;
	}

	/**
	 * 
	 * @方法描述 ：获取课本资源包名
	 * @输入参数：@return
	 * @返回类型：String
	 */
	public String getResName() {
		// Appends ".hj" to the English name: "abc" gives "abc.hj". A null name gives "null.hj" by
		// string concatenation.
		return bookNameEN + ".hj";
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/**
	 * 
	 * @方法描述 ：获取课本资源包
	 * @输入参数：@return
	 * @返回类型：File
	 */
	public File getResFile() {
		// The pieces are joined with no separator added. With BOOK_DOWNLOAD_DIR "d/", bookId "7"
		// and name "abc", the result is "d/7abc.hj".
		return FileUtil.getFile(BookUtil.BOOK_DOWNLOAD_DIR + bookId
		  + getResName());
	}
	
	/**
	 * 
	 * @方法描述 ：获取课本资源文件路径
	 * @输入参数：@return
	 * @返回类型：String
	 */
	public String getResPath() {
		// The same prefix as getResFile without ".hj" ("d/7abc" in the example above).
		// getLessonListFile, getArticleFile and Article.getMp3File all read from this folder.
		return BookUtil.BOOK_DOWNLOAD_DIR +bookId+ getBookNameEN();
	}
	/**
	 * 
	 * @方法描述 ：获取导入文件夹的路径
	 * @返回类型：String
	 */
	public String getImportPath() {
		// Only the directory and bookId: "d/7" in the same example.
		return BookUtil.BOOK_DOWNLOAD_DIR + bookId;
	}
	/**
	 * 
	 * @方法描述 ：获取文章目录文件
	 * @输入参数：@return
	 * @返回类型：File
	 */
	public File getLessonListFile() {
		return FileUtil.getFile("list.bat", getResPath());
	}
	
	/**
	 * 
	 * @方法描述 ：获取指定课文文件
	 * @输入参数：@param position
	 * @输入参数：@return
	 * @返回类型：File
	 */
	public File getArticleFile(int position) {
		// Evaluation runs left to right, so position + 1 is added as numbers before ".dat" is
		// appended. Position 0 gives "1.dat", matching Article's one-based lesson numbers.
		return FileUtil.getFile(position + 1 + ".dat",
		  getResPath());
	}
	public String getNceName() {
		// Returns the part before the first underscore: "abc_def" gives "abc". A name with no
		// underscore comes back whole.
		return bookNameEN.split("_")[0];
	}
	public static String getKey() {
		return "@www.publisher.example";
	}
	
	public int getProgressPercent() {
		// progressPercent starts at 0 and is only ever set from an int, so it is never null.
		synchronized(this){
			return progressPercent;
		}
	}
	
	public void setProgressPercent(int pp) {
		synchronized(this){
			this.progressPercent = pp;
		}
	}
}
