/*
 * Checked exception that carries the AdFetcher that failed and an integer error code alongside the
 * message.
 */
package com.mivorio.dev288282.app273859;

public final class AdLoadException extends Exception {
	private int errorCode;
	final AdFetcher source;
	public AdLoadException(final AdFetcher source, final String msg, final int errorCode) {
		super(msg);
		this.errorCode = 0;
		this.source = source;
		this.errorCode = errorCode;
	}
	public final int getErrorCode() {
		return errorCode;
	}
}
