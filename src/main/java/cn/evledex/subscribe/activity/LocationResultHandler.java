/*
 * Turns a finished location lookup into a search keyword and, the first time one is found,
 * rebuilds LocalNewsActivity's sections and list. It acts only on what code 4661, the code
 * LocationTask sends. In that case it always closes subscribeApi afterwards, whatever the outcome.
 */
package cn.evledex.subscribe.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

class LocationResultHandler extends Handler {
    final LocalNewsActivity activity;

    LocationResultHandler(LocalNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 4661) {
            String currentAddress = this.activity.fppListener.getAddress();
            if (currentAddress != null) {
                // take the province name, else the city name, else the first character
                int provinceIndex = currentAddress.indexOf("省");
                int cityIndex = currentAddress.indexOf("市");
                // Example: for "AB省CD市" the province marker sits at index 2, giving "AB". A marker
                // at index 0 counts as absent.
                if (provinceIndex > 0) {
                    this.activity.searchKeyword = currentAddress.substring(0, provinceIndex);
                }
                if (this.activity.searchKeyword == null && cityIndex > 0) {
                    this.activity.searchKeyword = currentAddress.substring(0, cityIndex);
                }
                // The one-character fallback needs both markers to be absent, and no step
                // overwrites a keyword already set by an earlier message.
                if (this.activity.searchKeyword == null && provinceIndex < 0 && cityIndex < 0) {
                    this.activity.searchKeyword = currentAddress.substring(0, 1);
                }
            }
            // searchMode becomes true after the first successful build, so later results only log
            // and never rebuild the list.
            if (TextUtils.isEmpty(this.activity.searchKeyword) || this.activity.searchMode) {
                Log.d("lena", "定位失败" + currentAddress + " 耗时" + this.activity.lastUpdateTime + "纬度：" + this.activity.fppListener.getLatitude() + "\n经度：" + this.activity.fppListener.getLongitude());
            } else {
                Log.d("lena", "当前的省份是：" + this.activity.searchKeyword + " 耗时" + this.activity.lastUpdateTime);
                this.activity.buildSections();
                this.activity.refreshList();
                this.activity.searchMode = true;
            }
            this.activity.subscribeApi.close();
        }
    }
}
