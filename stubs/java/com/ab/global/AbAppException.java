package com.ab.global;

/**
 * Stand-in for AndBase's request exception: the message that AbHttpUtil hands to a
 * listener's onFailure when a request fails.
 */
public class AbAppException extends Exception {

	public AbAppException(String message) {
		super(message);
	}

	public AbAppException(Throwable cause) {
		super(cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause);
	}
}
