/*
 * Supplies the default signature text stored under the signdefault_richmail string key.
 */
package com.evledex.thinkmail.lib.signature;

import com.evledex.thinkmail.lib.AppConfig;

public class RichMailSignature extends SignatureBase{

	@Override
	public String getSignature() {
		return AppConfig.AppContextHolder.getStringValue("signdefault_richmail");
	}
}
