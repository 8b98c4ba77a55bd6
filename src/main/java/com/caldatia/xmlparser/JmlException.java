/*
 * An exception type for this package that carries a message, a cause, or both.
 */
package com.caldatia.xmlparser;

public class JmlException extends Exception {

	public JmlException(String message) {
		super(message);
	}

	public JmlException(Throwable t) {
		super(t);
	}

	public JmlException(String message, Throwable t) {
		super(message, t);
	}
}
