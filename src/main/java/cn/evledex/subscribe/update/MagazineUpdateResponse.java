/*
 * Handles the reply to the magazine ColumnOperationRequest. When the parsed result has ReturnCode
 * "0", it logs and dispatches a bare message with code 65554. RssUpdateResponse sends the same
 * code, so receivers cannot tell the two paths apart.
 */
package cn.evledex.subscribe.update;

import android.os.Message;
import android.util.Log;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.framework.e.UploadEntity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.request.ColumnOperationRequest;

import org.json.JSONException;

class MagazineUpdateResponse implements UploadCallback {

    final CheckColumnUpdateTask task;

    MagazineUpdateResponse(CheckColumnUpdateTask task) {
        this.task = task;
    }

    @Override
    public void onFinish(UploadEntity baseRequest) {
    	ColumnOperationRequest request = (ColumnOperationRequest) baseRequest;
        if (request.result != null) {
            try {
                // A null result or any other code sends nothing. If the ReturnCode key is missing,
                // getString throws a JSONException, which is only printed.
                if ("0".equals(request.result.getString("ReturnCode"))) {
                    Log.d(CheckColumnUpdateTask.class.getSimpleName(), String.format("%s", "processMagazineUpdate"));
                    Message message = Message.obtain();
                    message.what = 65554;
                    MessageDispatcher.getInstance().send(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
