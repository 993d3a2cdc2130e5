package cn.evledex.subscribe.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.net.WeiboException;

final class SinaWeiboAuthCallback implements AuthResultCallback {
    final Context context;
    final String accountName;
    final String accountId;

    SinaWeiboAuthCallback(Context context, String accountName, String accountId) {
        super();
        this.context = context;
        this.accountName = accountName;
        this.accountId = accountId;
    }

    @Override
    public void onAuthResult(String token, String secret) {
        // The sinaWeibo flag is written only after postToWeibo returns. A WeiboException skips it
        // and shows the failure toast, so the flag keeps its old value.
        try {
            ShareUtils.postToWeibo(context, accountName, accountId, token, secret);
            // Package name plus "_preferences" is the file Android uses for default shared
            // preferences.
            SharedPreferences sp = SharedPrefsUtil.getPrefs(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
            sp.edit().putInt("sinaWeibo", 1).commit();
        } catch (WeiboException e) {
            e.printStackTrace();
            CacheUtils.showToast(context, "分享失败", false);
        }
    }

}
