/*
 * Checked exception whose message is the name of its ExceptionType, which getExType returns; only
 * the constructor taking a cause also writes it to the Android log under the tag AppException.
 */
package com.quavivik.news.old.news.util.book;

import android.util.Log;

public class AppException extends Exception {

	private static final long serialVersionUID = -7294511800719769763L;
	private ExceptionType type;

	public AppException(ExceptionType type, Throwable throwable) {
		super(type.name(), throwable);
		Log.e("AppException", type.name(), throwable);
		this.type = type;
	}

	public AppException(ExceptionType type) {
		super(type.name());
		this.type = type;
	}
	
	public ExceptionType getExType(){
		return type;
	}

}
