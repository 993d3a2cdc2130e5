/*
 * Builds the request that reports the device's screen size for postcards: the constructor reads
 * the display's pixel width and height, init points the request at the postcard device-params URL,
 * and getBody serializes deviceType 1 with both sizes as a JSON string.
 */
package cn.evledex.subscribe.plugin.postcard.model;

import android.content.Context;
import android.util.DisplayMetrics;

import cn.evledex.framework.e.UploadCallback;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.request.ApiUrls;
import cn.evledex.subscribe.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceParamsRequest extends BaseRequest {
	
	private String postcardId;
	private SubscribeDbManager storage;
	private JSONObject params;
	/**
	 * The 480 and 800 defaults are replaced in the constructor by the display metrics.
	 */
	private int screenWidth = 480;
    private int screenHeight = 800;
	
	public DeviceParamsRequest(Context context, String postcardId, UploadCallback callback) {
		super(context, callback);
		this.postcardId = postcardId;
		
		storage = new SubscribeDbManager(context);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	    screenWidth = metrics.widthPixels;
	    screenHeight = metrics.heightPixels;
	}
	
	@Override
	protected void init() {		
		this.url = ApiUrls.POSTCARD_DEVICE_PARAMS;
	}

	@Override
	public String getBody() {
		// A new object is built on each call, so the body always reflects the stored sizes.
		this.params = new JSONObject();
		try {
			this.params.put("deviceType", 1);
			this.params.put("screenW", screenWidth); 
			this.params.put("screenH", screenHeight);
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return this.params.toString();
	}

	@Override
	public void onResponse() {
		super.onResponse();
	}
	
	
}
