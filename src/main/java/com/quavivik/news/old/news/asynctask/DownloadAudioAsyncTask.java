/*
 * Downloads one audio file into a fixed directory on external storage and publishes whole-percent
 * progress as bytes arrive. The constructor fixes the target path, and doInBackground takes the
 * URL as params[0]. A file already at that path is not fetched again. The result is 0 on error or
 * when no storage card is present, 2 when cancelled during the copy, and 1 otherwise, including
 * when the file already existed.
 */
package com.quavivik.news.old.news.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.quavivik.news.old.news.util.FileAccess;
import com.quavivik.news.old.news.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class DownloadAudioAsyncTask extends AsyncTask<String, Integer, Integer> {

	protected String outFilename = "";
	private boolean isCancelled = false;
	public DownloadAudioAsyncTask(String str){
		// Only the text after the last '/' becomes the file name, so ".../x/b.mp3" gives
		// "/sdcard/HJApp/HJNews/Audio/b.mp3".
		outFilename = "/sdcard/HJApp/HJNews/Audio/"+str.substring(str.lastIndexOf("/")+1);
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		String httpUrl = params[0];
		int result = 0;
		if (Utils.getSDCardExist()) {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream out = null;
			try { 
				File path = new File(outFilename);
				if (!path.exists()) {
					FileAccess.makeDir("/sdcard/HJApp/HJNews/Audio/");
					String tempStr = httpUrl.substring(httpUrl.indexOf("://")+3);
					String[] tempArray = tempStr.split("/");
					StringBuffer sb = new StringBuffer();
			        sb.append("http://");
					for(int i=0;i<tempArray.length;i++){
						if(i==tempArray.length-1){
							sb.append(URLEncoder.encode(tempArray[i]).replaceAll("\\+", "%20"));
						}else{
							sb.append(URLEncoder.encode(tempArray[i])).append("/");
						}
					}
					URL url = new URL(sb.toString());// 打开网络文件
					conn = (HttpURLConnection) url.openConnection(); 
					int length = conn.getContentLength();
					is = conn.getInputStream();
					if (length != -1) {
						out = new FileOutputStream(outFilename);
						byte[] buffer = new byte[8192];
						int destPos = 0;
						int currentPercent = 0;
						while (true) {
							int readLen = is.read(buffer); // 读文件
							if (readLen == -1) {
								break;
							}
							
							// Cancellation is checked once per 8192-byte chunk, both through the
							// flag set in onCancelled and through the task's own state; the
							// partial file is then deleted.
							if (isCancelled || isCancelled()) {
								out.flush();
								out.close();
								is.close();
								path.delete();
								return 2;
							}

							out.write(buffer, 0, readLen);
							destPos += readLen;
							// Progress is published only when the whole-number percent rises; for
							// example, length 1000 after 250 bytes gives 25, and a later total of
							// 259 still gives 25, so nothing is sent.
							int percent = destPos * 100 / length;
							if (percent > currentPercent) {
								currentPercent = percent;
								publishProgress(percent);
							}
						}
						out.flush();
						out.close();
					}
					is.close();
				}
			} catch (Exception e) {
				Log.e("error", e.toString());
				// A non-null stream means the target file was already created, so the partial file
				// is removed before returning 0.
				if (out != null) {
					new File(outFilename).delete();
				}
				return 0;
			} finally {
				// Runs on every exit path, including the cancel return, and closing an
				// already-closed stream does no harm here.
				try { if (out != null) out.close(); } catch (IOException e) { }
				try { if (is != null) is.close(); } catch (IOException e) { }
				if (conn != null) conn.disconnect();
			}
			result = 1;
		} 
		return result;
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		isCancelled = true;
	}
	

}
