package com.quavivik.pushsdk;

/**
 * Thrown when the push set-up is missing what it needs (e.g. the MiPush app id or key). Unchecked: the
 * Application calls the set-up without catching it.
 */
public class PushSdkProviderException extends RuntimeException {

	public PushSdkProviderException(String message) {
		super(message);
	}
}
