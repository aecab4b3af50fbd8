/*
 * Checked exception that carries a message and, optionally, the exception that caused it.
 */
package com.quavivik.util;

/**
 * generic utility exception
 */
public class UtilException extends Exception {
	
	private static final long serialVersionUID = -5168742789172761114L;
	
	public UtilException(String msg) {
	    super(msg);
	}
	
	public UtilException(final String detail, final Exception e) {
	    super(detail, e);
	}

}
