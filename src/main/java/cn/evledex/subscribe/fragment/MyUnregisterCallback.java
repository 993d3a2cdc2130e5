/*
 * Callback for the account deletion started by MyLogoutRunnable. It only logs, under the tag
 * "tester", whether the result code was success or anything else, and changes no state.
 */
package cn.evledex.subscribe.fragment;

import android.util.Log;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.accountsetup.ActionCallback;
import com.evledex.thinkmail.lib.accountsetup.ResultCode;

class MyUnregisterCallback extends ActionCallback {
    final MyLogoutRunnable owner;

    MyUnregisterCallback(MyLogoutRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ResultCode result, Account account, Exception e) {
        if (result == ResultCode.RESULTCODE_SUCCESS) {
            Log.i("tester", "注销账户成功");
        } else {
            Log.i("tester", "注销账户失败");
        }
    }
}
