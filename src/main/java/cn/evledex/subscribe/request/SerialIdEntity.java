/*
 * Sends a serial id to the serial id URL, building the body with JSONObject so the library handles
 * serialization. isFwh is always sent as the string "0".
 */
package cn.evledex.subscribe.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import cn.evledex.framework.e.UploadCallback;

public class SerialIdEntity extends BaseRequest {
    private int serialId;

    public SerialIdEntity(Context ctx, int serialId, UploadCallback callback) {
        super(ctx, callback);

        this.serialId = serialId;
    }

    @Override
    protected void init() {
        url = ApiUrls.SERIAL_ID_URL;
    }

    @Override
    public String getBody() {
        String sendData = "";
        try{
        	JSONObject jo = new JSONObject();
        	jo.put("SerialID", serialId);
        	jo.put("isFwh", "0");
        	sendData = jo.toString();
        }catch(JSONException e){
        	e.printStackTrace();
        }
        return sendData;
    }

    @Override
    public void onResponse() {
        super.onResponse();
    }

}
