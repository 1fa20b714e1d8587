/*
 * Keeps plain-text history files under the app's external cache directory, at cache/dir/filename.
 * save2History creates the file or appends to it, and getHistoryList reads the whole file back and
 * splits it into entries. Both build the path with getFileFullPath and print and swallow every
 * exception.
 */
package com.quavivik.hsutils;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.common.util.FileUtils;

import java.io.File;

/**
 * <p>
 * 读写文本类工具方法，保存在 sd 卡上
 * </p>
 * 
 */
public class TextStorageHelper {

	/**
	 * 将文件的列表写入到指定目录的指定文件
	 * 
	 * @param context
	 * @param dir
	 * @param filename
	 * @param content
	 */
	public static void save2History(Context context, String dir, String filename, String content) {
		String filePath = null;
		try {
			filePath = getFileFullPath(context, dir, filename);
			File contentFile = new File(filePath);
			FileUtils.makeDirs(filePath);
			// A new file gets the content alone. An existing one gets it appended only if it is
			// not already a substring, so saving the same entry twice adds nothing. No separator
			// is added here, so the content must carry the key getHistoryList splits on.
			if (!contentFile.exists()) {
				FileUtils.writeFile(filePath, content, false);
			} else {
				if (!fileContainsContent(contentFile, content)) {
					FileUtils.addContent2File(filePath, content);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取存储的历史记录
	 * 
	 * @param context
	 * @param dir
	 * 
	 * @return
	 */
	public static String[] getHistoryList(Context context, String dir, String filename, String splitKey) {
		String readFilePath = null;
		try {
			readFilePath = getFileFullPath(context, dir, filename);
			File file = new File(readFilePath);
			if (file.exists()) {
				String filecontent = HSFileUtils.readFileToString(file);
				// String.split treats splitKey as a regular expression, so keys such as "|" or "."
				// need escaping, and trailing empty entries are dropped.
				String[] list = filecontent.split(splitKey);
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing file or any failure gives an empty array, never null.
		return new String[] {};
	}

	/**
	 * <p>
	 * 判断文件内容是否包含某个文本
	 * </p>
	 * @param file
	 *            文件
	 * @param contentString
	 *            字符
	 * @return true if file contains contentString
	 */
	private static boolean fileContainsContent(File file, String contentString) {
		try {
			if (file.exists()) {
				String filecontent = HSFileUtils.readFileToString(file);
				// Plain substring test: "ab" counts as present in a file holding "cab".
				return filecontent.contains(contentString);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}

	protected static String getFileFullPath(Context context, String dir, String filename) throws Exception {
		String cachePath = HJStorageHelper.getExternalCachePath(context);
		if (TextUtils.isEmpty(cachePath)) {
			throw new Exception("getExternalCachePath error");
		}

		StringBuilder sb = new StringBuilder();
		sb.append(cachePath).append(File.separator).append(dir).append(File.separator).append(filename);
		return sb.toString();
	}
}
