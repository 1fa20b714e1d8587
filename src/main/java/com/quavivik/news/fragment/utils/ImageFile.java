/*
 * Downloads article images into a per-article folder of the image loader's cache directory and
 * announces finished files by local broadcast. Each file's path is the cache dir, then the content
 * id, then an MD5-based name built from its URL. saveImage writes to a temp file beside that path
 * and moves it into place only when the copy ends within the time limit, so a half-written image
 * never appears under the final name.
 */
package com.quavivik.news.fragment.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.quavivik.news.EngNewsApp;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class ImageFile {

	private static final ImageFile inst = new ImageFile();
	private static Md5FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();
	private static final int EOF = -1;

	private ImageFile() {

	}

	public static ImageFile getInstance() {
		return inst;
	}

	public static String getImageCacheDirPath(final Context context, String contentId) {
		final String cacheDir = StorageUtils.getCacheDirectory(context).getAbsolutePath();

		// For content id 42 this gives cacheDir/42/ with a trailing separator, ready for a file
		// name to be appended.
		return cacheDir + File.separator + contentId + File.separator;
	}

	public static String generateFileName(String url) {
		return fileNameGenerator.generate(url);
	}


    public static String getGenerateFilePath(final Context context, String contentId, String url){
        return getImageCacheDirPath(context, contentId) + generateFileName(url);
    }

	public static void sendMessage(String remote, String local) {
		Intent intent = new Intent("download_image_complete");
		intent.putExtra("remote", remote);
		intent.putExtra("local", local);
		LocalBroadcastManager.getInstance(EngNewsApp.sApp).sendBroadcast(intent);
	}

	public static void saveImage(HttpClient httpClient, String url, String localPath, String tmpSuffix) {
		try {
				File tmpFile = new File(localPath + tmpSuffix);
				File srcFile = new File(localPath);
				// An existing final file means the image was already saved, so no request is made
				// and no broadcast is sent.
				if(!srcFile.exists()){
					HttpGet get = new HttpGet();
					// 重建URI，让非法字符被转义
					URL Url = new java.net.URL(url);
					java.net.URI uri = new java.net.URI(Url.getProtocol(),
							Url.getUserInfo(), Url.getHost(), Url.getPort(),
							Url.getPath(), Url.getQuery(), Url.getRef());
					get.setURI(uri);
					HttpResponse response = httpClient.execute(get);
					int status = response.getStatusLine().getStatusCode();
					if (status < 200 || status >= 300) {
						// Consuming the body of a rejected response frees the connection for the
						// client's next request.
						if (response.getEntity() != null) {
							response.getEntity().consumeContent();
						}
						return;
					}
					copyInputStreamToFile(response.getEntity().getContent(),
							tmpFile, srcFile);
					sendMessage(url, localPath);
				}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static long copyInputStreamToFile(InputStream input, File tmp, File src) throws IOException {
		try {
			long start = System.currentTimeMillis();
			long end = start;
			FileOutputStream output = FileUtils.openOutputStream(tmp);
			int n = 0;
			try {
				byte[] buffer = new byte[1024 * 4];
				long count = 0;
				// The 3000 ms limit covers the whole transfer, not a single read: with start at 0,
				// a chunk written at 3100 ms makes the next check fail, and the temp file is then
				// dropped.
				while (EOF != (n = input.read(buffer))
						&& !Thread.currentThread().isInterrupted()
						&& (end - start) < 3000) {
					output.write(buffer, 0, n);
					count += n;
					end = System.currentTimeMillis();
				}
				return count;
			} finally {
				IOUtils.closeQuietly(output);
				// If 3000 ms or more passed, or an interrupt came before end of stream, the temp
				// file is deleted. Otherwise it is moved to src. An interrupt after the last read
				// (n == -1) still keeps the file.
				if ((end - start) >= 3000
						|| (Thread.currentThread().isInterrupted() && n != -1)) {
					FileUtils.deleteQuietly(tmp);
				} else {
					getInstance().moveFile(tmp, src);
				}
			}
		} finally {
			IOUtils.closeQuietly(input);
		}

	}

	/**
	 * Synchronized on the single instance, so the exists check and the move act as one step for
	 * all callers; if src appeared meanwhile, the temp copy is discarded.
	 */
	public synchronized void moveFile(File tmp, File src) throws IOException{
		if (!src.exists()) {
			FileUtils.moveFile(tmp, src);

		} else {
			FileUtils.deleteQuietly(tmp);
		}
	}

}
