/*
 * Unchecked exception whose four constructors pass message and cause straight to RuntimeException,
 * so throwers need no throws clause.
 */
package com.quavivik.exception;

public class SdkException extends RuntimeException
{
	private static final long serialVersionUID = 7972126303816120616L;

	public SdkException() {
		super();
	}
	
	public SdkException(String msg) {
		super(msg);
	}
	
	public SdkException(Throwable e) {
		super(e);
	}
	
	public SdkException(String msg, Throwable t) {
		super(msg, t);
	}
}
