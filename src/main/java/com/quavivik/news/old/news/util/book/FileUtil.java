package com.quavivik.news.old.news.util.book;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Files of the book box on the SD card: the downloaded packages, their covers and the unpacked
 * lessons.
 */
public class FileUtil {

	public interface ProgressCallback {
		void onPercentChange(int percent);
	}

	public static boolean isExists(File file) {
		return file != null && file.exists();
	}

	public static File getFile(String name, String dir) {
		return new File(dir, name);
	}

	public static File getFile(String path) {
		return new File(path);
	}

	public static boolean hasSDCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The SD card's root, ending with "/". */
	public static String getSDCardPath() throws AppException {
		if (!hasSDCardMounted()) {
			throw new AppException(ExceptionType.SD_ERROR_UNAVAILABLE);
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}

	/** The bytes free for this app on the SD card. */
	public static long getAvailaleSize() {
		return Environment.getExternalStorageDirectory().getUsableSpace();
	}

	/** A size in bytes as B, KB or MB for the user. */
	public static String getCapacity(long size) {
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return String.format(Locale.US, "%.1fKB", size / 1024.0);
		}
		return String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024.0));
	}

	public static void deleteFile(String path) {
		deleteFile(new File(path));
	}

	/** Deletes the file, or the directory with all it holds. */
	public static void deleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}

	/** Writes the stream to file (making its directory) and closes the stream. */
	public static void saveFile(InputStream is, File file) throws AppException {
		OutputStream out = null;
		try {
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			throw new AppException(ExceptionType.FILE_ERROR, e);
		} finally {
			StreamUtil.closeIO(out);
			StreamUtil.closeIO(is);
		}
	}

	public static File saveFile(byte[] data, File file) throws AppException {
		OutputStream out = null;
		try {
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			out.write(data);
		} catch (IOException e) {
			throw new AppException(ExceptionType.FILE_ERROR, e);
		} finally {
			StreamUtil.closeIO(out);
		}
		return file;
	}

	/**
	 * Unpacks the zip into destDir, telling the callback the percent of entries done.
	 */
	public static void unZip(File zip, String destDir, ProgressCallback callback) throws AppException {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zip);
			int total = zipFile.size();
			int done = 0;
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(destDir, entry.getName());
				String destPath = new File(destDir).getCanonicalPath();
				String targetPath = target.getCanonicalPath();
				if (!targetPath.equals(destPath) && !targetPath.startsWith(destPath + File.separator)) {
					throw new AppException(ExceptionType.FILE_ERROR);
				}
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					saveFile(zipFile.getInputStream(entry), target);
				}
				done++;
				if (callback != null) {
					callback.onPercentChange(done * 100 / total);
				}
			}
		} catch (IOException e) {
			throw new AppException(ExceptionType.FILE_ERROR, e);
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
