/*
 * Unchecked exception for invalid analytics arguments; each of its four constructors only passes
 * the optional message and cause on to RuntimeException.
 */
package com.quavivik.bisdk.analytics;

public class AnalyticsArgumentException extends RuntimeException {

	private static final long serialVersionUID = 5378094020858373597L;

	public AnalyticsArgumentException() {

	}

	public AnalyticsArgumentException(String detailMessage) {
		super(detailMessage);
	}

	public AnalyticsArgumentException(Throwable throwable) {
		super(throwable);
	}

	public AnalyticsArgumentException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
