/*
 * JavaScript bridge object exposed to a WebView payment page. startPay stores the payment
 * parameters and either launches an external pay app by intent action or, when that package is
 * missing, copies a bundled APK from assets to external storage and shows an install prompt
 * handled by InstallClickListener and CancelClickListener. requestOrder runs a transaction status
 * request on an OrderThread, and PayResultCallback passes the result back to the page. The title,
 * close and launch methods cast the context to Activity, so it must be one.
 */
package cn.evledex.subscribe.plugin.biz.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.request.TransactionStatusRequest;
import cn.evledex.subscribe.utils.SessionUserPrefs;
import cn.evledex.subscribe.view.TopBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PayObject {
	
	/**
	 * Name of the bundled asset, also used as the file name under external storage.
	 */
	private final String apkName = "mobilepay.apk";
	final String payPackageName = "com.uns.pay";
	private final String payAction = "com.uns.pay.PAY";
	
	// webview
	WebView webView;

	Context context;
	//安装apk所在路径
	String apkPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/" + apkName;
	
	TopBar topBar;
	File payFile;
	/**
	 * Created and registered by InstallClickListener when the user confirms installation.
	 */
	android.content.BroadcastReceiver installReceiver;
	
	/**
	 * Set by startPay with "&mode=00" appended, then read by launchPayApp as the "para" extra; it
	 * is null until startPay runs.
	 */
	private String params;

	public PayObject(Context context, TopBar topBar,WebView webView) {
		super();
		this.context = context;
		this.topBar = topBar;
		this.webView = webView;

	}

	 
	/**
	 * Builds a full-screen dialog from layout_dialog and reuses its two buttons as install and
	 * cancel; both listeners get this object and the dialog so they can dismiss it.
	 */
	private void showInstallDialog() {
		
		final Dialog dalog = new Dialog(context,
				R.style.Dialog_Fullscreen);
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_dialog, null);
		dalog.setContentView(view);
		TextView titleTV = (TextView) view
				.findViewById(R.id.layout_pop_attention_detail_cancel_follow_text);
		titleTV.setText("提示");
		TextView contentTV = (TextView) view
				.findViewById(R.id.layout_pop_attention_detail_cancel_follow_content);
		contentTV.setText("你要安装银生宝app才可完成支付，立即安装？");

		Button button2 = (Button) view
				.findViewById(R.id.layout_pop_attention_detail_cancel_follow_button);
		Button button1 = (Button) view
				.findViewById(R.id.layout_pop_attention_detail_cancel_cancel_button);
		button2.setText("安装");

		button2.setOnClickListener(new InstallClickListener(this, dalog));
		button1.setOnClickListener(new CancelClickListener(this, dalog));
		dalog.show();
		dalog.setCanceledOnTouchOutside(true);
	}

	/**
	 * 判断支付程序是否已安装
	 * @param targetPackage 支付程序包名
	 * @return true已安装
	 */
	private boolean isPackageInstalled(String targetPackage) {
		// Collects the package name of every installed package and checks membership; a null list
		// yields false.
		PackageManager pm = context.getPackageManager();
		
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		//已安装的Apk包名集合
		List<String> pnames = new ArrayList<String>();
		
		if (packages != null) {
			for (int i = 0; i < packages.size(); i++) {
				pnames.add(packages.get(i).packageName);
			}
		}
		
		return pnames.contains(targetPackage);
	}
	
	/**
	 * 复制文件
	 *
	 * @param inFile
	 *            被复制文件
	 * @param outFile
	 *            目标文件
	 * @return true复制成功
	 */
	private boolean copyAssetToFile(String inFile, String outFile) {
		// Streams the asset in 1 KB chunks. createNewFile does nothing if the file exists, and
		// FileOutputStream then truncates it, so an earlier copy is overwritten. Any IOException
		// returns false, and startPay then shows no dialog.
		try {
			InputStream in = context.getAssets().open(inFile);
			File outfile = new File(outFile);
			outfile.createNewFile();
			FileOutputStream out = new FileOutputStream(outfile);
			// 复制数据
			byte[] buffer = new byte[1024];
			int readBytes = 0;
			while ((readBytes = in.read(buffer)) > 0) {
				out.write(buffer, 0, readBytes);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Request code 0 is the value PayResultHandler.handleActivityResult accepts, so the result
	 * reaches the page only if the Activity passes it there.
	 */
	final void launchPayApp() {
		Uri u = Uri.parse("unspay://pay");
		Intent it = new Intent(payAction, u);
		it.putExtra("para", params);
		((Activity) context).startActivityForResult(it, 0);
	}
	
	/**
	 * 更新标题
	 */
	@JavascriptInterface
	public void changeTitle(String title) {
		((Activity) context).runOnUiThread(new TitleUpdater(this, title));
	}

	@JavascriptInterface
	public void close() {
		((Activity) context).finish();
	}
	
	/**
	 * The result code is set before finish, so the Activity that started this one receives it.
	 */
	@JavascriptInterface
	public void close(int resultCode) {
		((Activity) context).setResult(resultCode);
		((Activity) context).finish();
	}
	
	@JavascriptInterface
	public String getMobile() {
		return SessionUserPrefs.getSessionUserName(context);
	}

	@JavascriptInterface
	public void requestOrder(String order) {
		Log.i("PayOrder","orderCode==="+order);  
		Log.i("PayOrder","orderCode==="+order);  
		// A null or empty order code is ignored; otherwise the status request is built with a
		// PayResultCallback that posts the response into the page.
		if(!TextUtils.isEmpty(order)){
			
			TransactionStatusRequest request = new TransactionStatusRequest(context,order,new PayResultCallback(this));
			final RequestTask task = new RequestTask(request);
			
			// The task gets its own thread so the request does not block the bridge thread that
			// called this method.
			new OrderThread(this, task).start();
		}
	}
	
	/**
	 * 启动支付
	 * @param params 支付参数
	 */
	@JavascriptInterface
	public void startPay(String params) {
		// Example: params "a=1" becomes "a=1&mode=00"; a null params becomes "null&mode=00"
		// through string concatenation.
		this.params = params + "&mode=00";
		Log.i("PayStart", "params:" + PayObject.this.params);
		if(isPackageInstalled(payPackageName)) {
			launchPayApp();
		} else {
			// If the package is missing and the asset copy fails, the user sees nothing.
			if (copyAssetToFile(apkName, apkPath)) {
				payFile = new File(apkPath);
				showInstallDialog();
			}
		}
	}
	
}
