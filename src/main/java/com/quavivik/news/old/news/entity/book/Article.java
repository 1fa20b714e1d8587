/*
 * Holds one lesson's text as parsed from a book: a title, a Chinese tab, an image path and two
 * ordered string lists that are filled by append calls and read back by index. An index outside a
 * list gives null instead of throwing. The lesson number is stored one higher than the constructor
 * argument. getMp3File resolves the audio under the owning Book's resource path, so setBook must
 * be called before it.
 */
package com.quavivik.news.old.news.entity.book;

import com.quavivik.news.old.news.util.book.FileUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 *
 * @方法描述 文章实体类
 */
public class Article implements Serializable{
	private static final long serialVersionUID = -5936995609941914118L;
	private int lesson;// 文章序号
	private String title;// 标题
	private String tabCN;// 中文tab
	private String ImagePath;// 配图路径
	private List<String> tabEN = new ArrayList<String>();// 英文tab
	private List<String> tabContent = new ArrayList<String>();// 文章正文的各个文章tab
	private Book book;

	public Article(int lesson) {
		// The argument is zero-based and the stored value is one-based: Article(0) stores lesson
		// 1, which getMp3File turns into "1.hjmp3".
		this.lesson = lesson + 1;
	}


	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getLesson() {
		return lesson;
	}
	
	/**
	 * 
	 * @方法描述 ：添加文章的大题
	 * @输入参数：String
	 * @返回类型：void
	 */
	public void putTabContent(String string) {
		tabContent.add(string);
	}
	
	/**
	 * 
	 * @方法描述 ：获取文章的大题
	 * @输入参数：@param position
	 * @输入参数：@return
	 * @返回类型：String
	 */
	public String getTabContent(int position) {
		// Any position below 0 or at or past the size gives null. With two entries,
		// getTabContent(2) and getTabContent(-1) both return null.
		if (tabContent.size()>position&&position>=0) {
			return tabContent.get(position);
		}else {
			return null;
		}
	}
	public int tabContentSize() {
		return tabContent.size();
	}
	public String getTabCN() {
		return tabCN;
	}
	public void setTabCN(String tabCN) {
		this.tabCN = tabCN;
	}
	public String getImagePath() {
		return ImagePath;
	}
	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}
	public Book getBook() {
		return book;
	}
	public void setBook(Book book) {
		this.book = book;
	}
	public void putTabEN(String tab) {
		tabEN.add(tab);
	}
	public String getTabEN(int position) {
		if (tabEN.size()>position&&position>=0) {
			return tabEN.get(position);
		}else {
			return null;
		}
	}
	/**
	 * Returns the field itself rather than a copy, so a caller that changes the list changes this
	 * article's tabs.
	 */
	public List<String> getTabEN() {
		return tabEN;
	}
	/**
	 * 
	 * @方法描述 ：获取课文音频文件
	 * @输入参数：@return
	 * @返回类型：File
	 */
	public File getMp3File() {
		// The file name comes from the one-based lesson: lesson 3 gives "3.hjmp3" inside
		// book.getResPath().
		return FileUtil.getFile(lesson + ".hjmp3",
		  book.getResPath());
	}
}
