package com.quavivik.pushsdk.analytic;

/**
 * The BI event a push report stands for, by its BI event id.
 */
public final class AnalyticType {

	private final String id;

	public AnalyticType(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
