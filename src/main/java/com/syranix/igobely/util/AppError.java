package com.syranix.igobely.util;

/**
 * A failed request, as HttpUtil reports it.
 */
public class AppError extends Exception {

	public AppError(String message) {
		super(message);
	}
}
