/*
 * Base signature type; getSignature returns an empty string unless a subclass overrides it.
 */
package com.evledex.thinkmail.lib.signature;

public class SignatureBase {

	public String getSignature(){
		return "";
	}
}
