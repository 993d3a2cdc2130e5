// Stand-in for com.tencent.mm.sdk.openapi.n, the obfuscated WXAPIFactory of the WeChat SDK (no registry serves this
// version).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class n {

    public static e a(Context context, String appId, boolean checkSignature) {
        return new e(appId);
    }
}
