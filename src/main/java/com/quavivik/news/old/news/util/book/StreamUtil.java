package com.quavivik.news.old.news.util.book;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers of the book box.
 */
public class StreamUtil {

	public static void closeIO(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}

	/** Reads the stream to its end in the encoding (UTF-8 when null) and closes it. */
	public static String convertStream2String(InputStream is, String encoding) throws AppException {
		try {
			return new String(readAll(is), encoding == null ? "UTF-8" : encoding);
		} catch (IOException e) {
			throw new AppException(ExceptionType.FILE_ERROR, e);
		}
	}

	/** Reads the stream to its end and closes it; a failed read ends it early. */
	public static byte[] convertInputStream2Bytes(InputStream is) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			copy(is, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeIO(is);
		}
		return out.toByteArray();
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			copy(is, out);
		} finally {
			closeIO(is);
		}
		return out.toByteArray();
	}

	private static void copy(InputStream is, ByteArrayOutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
