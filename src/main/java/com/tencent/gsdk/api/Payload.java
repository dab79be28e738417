/*
 * Wraps the int code that MessageHandler forwards for what code 0.
 */
package com.tencent.gsdk.api;

final class Payload {
	public Payload(GSDKSystem system, int code) {
		this.code = code;
	}

	int code;
}
