package cn.evledex.subscribe.plugin.qrcode;

import android.app.Activity;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码扫描：相机预览的每一帧交给 ZXing 解码，识别出内容后响一声、停止预览并显示结果；
 * 网址可以在内置浏览器中打开。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private static final String TAG = "CaptureActivity";

	// 识别出的内容
	String r;

	private Camera camera;
	private SurfaceHolder surfaceHolder;
	private boolean hasSurface;
	private final MultiFormatReader reader = new MultiFormatReader();
	private MediaPlayer beepPlayer;
	private TextView resultView;
	private Button openButton;
	private View resultPanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		reader.setHints(hints);

		FrameLayout root = new FrameLayout(this);
		SurfaceView preview = new SurfaceView(this);
		root.addView(preview);

		LinearLayout panel = new LinearLayout(this);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(0xCC000000);
		resultView = new TextView(this);
		resultView.setTextColor(Color.WHITE);
		resultView.setText("将二维码放入取景框内，即可自动扫描");
		panel.addView(resultView);
		LinearLayout buttons = new LinearLayout(this);
		Button backButton = new Button(this);
		backButton.setText("返回");
		backButton.setOnClickListener(new FinishClickListener(this));
		buttons.addView(backButton);
		openButton = new Button(this);
		openButton.setText("打开");
		openButton.setOnClickListener(new OpenUrlClickListener(this));
		openButton.setVisibility(View.GONE);
		buttons.addView(openButton);
		panel.addView(buttons);
		resultPanel = panel;
		root.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);

		surfaceHolder = preview.getHolder();
		surfaceHolder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (r == null) {
			openCamera();
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (beepPlayer != null) {
			beepPlayer.release();
			beepPlayer = null;
		}
		super.onDestroy();
	}

	private void openCamera() {
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			Log.e(TAG, "camera open failed", e);
		}
		if (camera == null) {
			resultView.setText("无法打开相机");
			return;
		}
		if (hasSurface) {
			startPreview();
		}
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
		} catch (IOException e) {
			Log.e(TAG, "preview display failed", e);
		}
		camera.startPreview();
		camera.setOneShotPreviewCallback(this);
	}

	private void closeCamera() {
		if (camera != null) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * 预览帧为 NV21 格式，前 width*height 个字节是亮度，ZXing 只用亮度
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		if (!decodeFrame(data, size.width, size.height) && camera != null) {
			// 没有识别出来，等下一帧
			camera.setOneShotPreviewCallback(this);
		}
	}

	/**
	 * 解码一帧，识别出内容时显示结果并返回 true
	 */
	boolean decodeFrame(byte[] yuv, int width, int height) {
		Result result = null;
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height,
					0, 0, width, height, false);
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// 本帧中没有二维码
		} finally {
			reader.reset();
		}
		if (result == null) {
			return false;
		}
		handleResult(result.getText());
		return true;
	}

	private void handleResult(String text) {
		r = text;
		closeCamera();
		playBeep();
		resultView.setText(text);
		resultPanel.setVisibility(View.VISIBLE);
		String lower = text.toLowerCase();
		// 只有网址才能在浏览器中打开
		openButton.setVisibility(lower.startsWith("http://") || lower.startsWith("https://")
				? View.VISIBLE : View.GONE);
	}

	private void playBeep() {
		AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audio == null || audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			return;
		}
		if (beepPlayer == null) {
			beepPlayer = MediaPlayer.create(this,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			if (beepPlayer == null) {
				return;
			}
			beepPlayer.setOnCompletionListener(new ReplayOnCompletionListener(this));
		}
		beepPlayer.start();
	}
}
