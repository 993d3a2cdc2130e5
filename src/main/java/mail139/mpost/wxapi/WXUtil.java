/*
 * Sends text and images to WeChat through an intent round trip. The share methods, callable from
 * any context, start WXEntryActivity with an action string and extras. That activity calls
 * handleIntent, which dispatches by action to the matching send method, and each send method
 * builds a SendMessageToWX request. Images are sent with a thumbnail whose long side is 90 pixels,
 * encoded as JPEG. The install and timeline checks each create a fresh IWXAPI with the same app
 * id.
 */
package mail139.mpost.wxapi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

public class WXUtil {
	
	/**
	 * 处理分享动作，返回表示动作类型的结果码（204799 表示没有动作）
	 */
	public static int handleIntent(Context context,IWXAPI wxApi, Intent intent) {
		// Each known action gets its own code and unknown actions return 200704; wx_image only
		// returns its code and sends nothing.
		String action = intent.getAction();
		if(TextUtils.isEmpty(action)){
			return 204799;
		}

		if (action.equals("wx_text")) {
			sendText(wxApi, intent);
			return 200705;
		} else if (action.equals("wx_image_url")) {
			sendImageUrl(wxApi, intent);
			return 200706;
		} else if (action.equals("wx_image_path")) {
			sendImagePath(wxApi, intent);
			return 200707;
		}else if(action.equals("wx_image")){
			return 200708;
		}
		return 200704;
	}
	
	public static void shareText(Context context,String text,boolean timeline)
	{
		// The application context with FLAG_ACTIVITY_NEW_TASK lets callers that are not activities
		// start it; the action routes handleIntent to sendText and wx_timeline selects the scene.
		Intent intent = new Intent(context.getApplicationContext(),WXEntryActivity.class);
		intent.putExtra("wx_text", text);
		intent.setAction("wx_text");
		intent.putExtra("wx_timeline", timeline);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.getApplicationContext().startActivity(intent);
	}
	
	public static void sendText(IWXAPI wxApi,Intent intent) {
		WXTextObject wxTextObject = new WXTextObject();
		// The wx_text extra fills both the text object and the description; wx_timeline true sets
		// scene 1, otherwise scene 0.
		wxTextObject.text = intent.getStringExtra("wx_text");

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = wxTextObject;
		msg.description = intent.getStringExtra("wx_text");

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = intent.getBooleanExtra("wx_timeline",false) ? 1 : 0;
		wxApi.sendReq(req); 
	}
	

	public static void sendImage(IWXAPI wxApi, Bitmap bmp,
			String localUrl, String serverUrl, boolean timeline) {
		// Sets the local path, the remote URL or both, whichever is non-empty. Afterwards bmp may
		// be recycled and the thumbnail is always recycled after encoding, so callers must not use
		// bmp again.
		WXImageObject wxImageObject = new WXImageObject();
		if (!TextUtils.isEmpty(localUrl)) {
			wxImageObject.setImagePath(localUrl);
		}
		if (!TextUtils.isEmpty(serverUrl)) {
			wxImageObject.imageUrl = serverUrl;
		}

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = wxImageObject;

		int[] thumbSize = computeThumbSize(bmp);
		
		if (thumbSize.length > 1) {
			Bitmap thumb = Bitmap.createScaledBitmap(bmp, thumbSize[0],
					thumbSize[1], true);
			// createScaledBitmap may return the source itself when the size already matches;
			// recycling it then would destroy the thumbnail before encoding.
			if (thumb != bmp) {
				bmp.recycle();
			}
			msg.thumbData = bitmapToBytes(thumb, true);
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = timeline ? 1 : 0;
			wxApi.sendReq(req);
		}
	}

	public static void sendImagePath(IWXAPI wxApi, Intent intent) {
		// Returns without sending if the file named by wx_path is missing or cannot be decoded;
		// otherwise it sends the image with that path as the local path.
		String url = intent.getStringExtra("wx_path");
		File f = new File(url);
		if (!f.exists()) return;
		Bitmap bmp = BitmapFactory.decodeFile(url,
				new BitmapFactory.Options());
		if (bmp == null) return;
		sendImage(wxApi,bmp,url,null,intent.getBooleanExtra("wx_timeline",false));
	}
	
	public static void shareImagePath(Context context,String localUrl,boolean timeline)
	{
		Intent intent = new Intent(context.getApplicationContext(),WXEntryActivity.class);
		intent.putExtra("wx_path", localUrl);
		intent.setAction("wx_image_path");
		intent.putExtra("wx_timeline", timeline);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.getApplicationContext().startActivity(intent);
	}
	

	public static void sendImageUrl(IWXAPI wxApi, Intent intent) {
		// Downloads the image at wx_path and decodes it as RGB_565, which uses half the memory per
		// pixel of ARGB_8888. The URL becomes the remote image URL. Any failure is printed and
		// swallowed, and the stream is closed in finally.
		String imgUrl = intent.getStringExtra("wx_path");
		Log.v("WXUtil",imgUrl);
		InputStream is = null;
		try {		
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			is = new URL(imgUrl).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is, null,opt);
			sendImage(wxApi,bitmap, null, imgUrl, intent.getBooleanExtra("wx_timeline", false));
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}
	
	public static void shareImageUrl(Context context,String imgUrl,boolean timeline)
	{
		Intent intent = new Intent(context.getApplicationContext(),WXEntryActivity.class);
		intent.putExtra("wx_path", imgUrl);
		intent.setAction("wx_image_url");
		intent.putExtra("wx_timeline", timeline);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.getApplicationContext().startActivity(intent);
	}
	
	/**
	 * 判断微信应用是否安装
	 * @param ctx 上下文
	 * @return 微信安装状态
	 */
	public static boolean isWXAppInstalled(Context ctx) {
		final IWXAPI api = WXAPIFactory.createWXAPI(
				ctx.getApplicationContext(), "YOUR_WX_APP_ID", true);
		return api.isWXAppInstalled();
	}
	

	/**
	 * 判断朋友圈是否可用
	 * @param ctx 上下文
	 * @return 朋友圈是否可用
	 */
	public static boolean isTimelineSupported(Context ctx) {
		final IWXAPI api = WXAPIFactory.createWXAPI(ctx
				.getApplicationContext(), "YOUR_WX_APP_ID", true);
		// 支持朋友圈的最低微信 API 版本
		return api.getWXAppSupportAPI() >= 553779201;
	}
	
	/**
	 * 将bitmap转成bytes
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
		// Encodes as JPEG at quality 100 and returns null if that throws; with needRecycle the
		// source is recycled right after compressing, before the bytes are copied out.
		byte[] bytes = null;
		try {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
			if (needRecycle) {
				bitmap.recycle();
			}
			bytes = output.toByteArray();
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}
	
	// 缩略图最长边为 90 像素，保持宽高比
	private static int[] computeThumbSize(Bitmap bitmap) {
		// Divides by the ratio of the longer side to 90. Example: 180x90 gives ratios 2 and 1, so
		// the result is 90x45. Smaller images are scaled up, so 45x30 becomes 90x60. Math.max
		// keeps a very thin side at least 1 pixel.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] size = { 90, 90 };

		double multiple1 = width * 1.0 / 90.0;
		double multiple2 = height * 1.0 / 90.0;
		if (multiple1 >= multiple2) {
			size[1] = Math.max(1, (int) (height / multiple1));
		} else {
			size[0] = Math.max(1, (int) (width / multiple2));
		}
		return size;
	}
	
}
