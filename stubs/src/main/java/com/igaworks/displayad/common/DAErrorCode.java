// Stand-in for the IGAWorks display-ad SDK's error code (the ad service is not here).
package com.igaworks.displayad.common;

public class DAErrorCode {
	private final int errorCode;

	public DAErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
