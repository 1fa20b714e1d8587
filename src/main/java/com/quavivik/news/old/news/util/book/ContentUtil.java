/*
 * Reads a book's decrypted text and turns it into lesson titles or an Article. Each method first
 * decodes the book's own file. Only when that raises AppException does it try the app asset under
 * the book id folder, and it rethrows the first error if the asset cannot be opened.
 */
package com.quavivik.news.old.news.util.book;

import android.content.Context;

import com.quavivik.news.old.news.entity.book.Article;
import com.quavivik.news.old.news.entity.book.Book;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;

public class ContentUtil {
	public static String TAG = "ContentUtil";

	/**
	 * 取得所有lesson list
	 * 
	 * @param context
	 *            应用程序默认上下文
	 * @param b
	 *            图书实体
	 * @return lesson list
	 * @throws AppException
	 */
	public static ArrayList<String> getLessonsTitle(Context context, Book b)
			throws AppException {
		ArrayList<String> lessonTitles = null;
		String lessonTitle = null;
		try {
			lessonTitle = AES.decode(b.getLessonListFile());
		} catch (AppException e) {
			try {
				lessonTitle = AES.decode(context.getAssets().open(
						b.getBookId() + "/list.bat"));
			} catch (IOException e1) {
			}
			if (lessonTitle == null) {
				throw e;
			}
		}
		// Titles are one per line; a decryption failure gives "", and so a list holding one empty
		// title.
		if (lessonTitle != null) {
			lessonTitles = new ArrayList<String>(Arrays.asList(lessonTitle
					.split("\n")));
		}
		return lessonTitles;
	}

	/**
	 * 取得文章内容
	 * 
	 * @param context
	 *            应用程序默认上下文
	 * @param b
	 *            图书实体
	 * @param lessonNumber
	 *            课程序号
	 * @return 文章实体
	 */
	public static Article getArticleContent(Context context, Book b, int lessonNumber)
			throws AppException {
		Article art = new Article(lessonNumber);
		art.setBook(b);
		art.setImagePath(b.getResPath());
		art.setTabCN(b.getTabCN());
		StringBuilder lessonContent = null;
		String line = null;
		String articleContent = null;
		try {
			articleContent = AES.decode(b.getArticleFile(lessonNumber));
		} catch (AppException e) {
			try {
				// Asset article names are one-based: lesson 0 reads "1.dat".
				articleContent = AES.decode(context.getAssets().open(
						b.getBookId() + "/" + (lessonNumber+1)+ ".dat"));
			} catch (IOException e1) {
			}
			if (articleContent == null) {
				throw e;
			}
		}
		lessonContent = new StringBuilder();

		BufferedReader br = null;

		try {
			br = new BufferedReader(new StringReader(articleContent));
			while ((line = br.readLine()) != null) {
				// A line starting with * and longer than one character names a tab, star included,
				// and a lone * closes the block collected so far; for example the lines "*Read",
				// "Hi", "You", "*" store tab "*Read" and content Hi and You joined by a newline,
				// while lines after the last lone * are never stored.
				if (line.trim().startsWith("*")) {
					if (line.trim().length() > 1) {
						art.putTabEN(line.trim());
					} else {
						art.putTabContent(lessonContent.toString());
						lessonContent = new StringBuilder();
					}
				} else {
					if (lessonContent.length() > 0) {
						lessonContent.append("\n");
					}
					lessonContent.append(line);
				}
			}
		} catch (IOException e) {
			throw new AppException(ExceptionType.FILE_ERROR, e);
		} finally {
			StreamUtil.closeIO(br);
		}
		// The title comes from decoding the lesson list again; a lessonNumber past its end throws
		// IndexOutOfBoundsException.
		art.setTitle((getLessonsTitle(context, b)).get(lessonNumber));
		return art;

	}

}
