/*
 * Decrypts book and article files into text. The File and InputStream entry points read every byte
 * into memory, take the key from Book.getKey(), and pass both to the private byte-array method,
 * which runs AES in CBC mode with PKCS5 padding. I/O problems surface as AppException with
 * FILE_ERROR, but a decryption failure is swallowed and gives an empty string.
 */
package com.quavivik.news.old.news.util.book;

import com.quavivik.news.old.news.entity.book.Book;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {
	/**
	 * 根据file输出string
	 * 
	 * @param file
	 * @return
	 * @throws AppException
	 */
	public static String decode(File file) throws AppException {
		// A missing file raises AppException before any stream is opened, which is what lets
		// ContentUtil fall back to its asset copy.
		if (!FileUtil.isExists(file)) {
			throw new AppException(ExceptionType.FILE_ERROR);
		}
		try {
			return decode(new FileInputStream(file));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new AppException(ExceptionType.FILE_ERROR, e);
		}

	}

	/**
	 * 根据ips（书籍文件或者文章文件）输出string
	 * 
	 * @param ips
	 * @return
	 * @throws AppException
	 */
	public static String decode(InputStream ips) throws AppException {
		BufferedInputStream bis = null;
		byte[] buffer = new byte[1024];
		int len;
		String key = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			bis = new BufferedInputStream(ips);
			while ((len = bis.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			key = Book.getKey();
			return decode(baos.toByteArray(), key);
		} catch (IOException e) {
			e.printStackTrace();
			throw new AppException(ExceptionType.FILE_ERROR, e);
		} finally {
			StreamUtil.closeIO(bis);
		}
	}

	/**
	 * The key string becomes bytes through the platform default charset, so for AES it must give
	 * 16, 24 or 32 bytes; any exception from init or doFinal, such as a wrong key or bad padding,
	 * returns "" instead of throwing.
	 */
	private static String decode(byte[] datasource, String key) {
		String retStr;
		try {
			IvParameterSpec iv = new IvParameterSpec(new byte[] { 0, 0, 0, 0,
					0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
			byte[] decrypted = cipher.doFinal(datasource);
			retStr = new String(decrypted);
		} catch (Exception e) {
			e.printStackTrace();
			retStr = "";
		}
		return retStr;
	}
}
