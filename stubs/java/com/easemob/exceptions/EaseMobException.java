// Stand-in for the easemob chat SDK's checked exception.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	public EaseMobException() {
	}

	public EaseMobException(String message) {
		super(message);
	}
}
