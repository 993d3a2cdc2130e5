/*
 * Displays one bill as HTML in a WebView. The bill is looked up by the "billdetail_mid" extra in a
 * shared SubscribeStore. If its category field is set, it is passed to CacheUtils.readFileToString
 * and the result is shown directly; otherwise a BillDetailLoadThread is started. Dispatcher
 * message 3145730 carries HTML to display, and 3145731 reveals loadingLayout, whose refresh click
 * starts BillDetailLoadThread2. The title is the month before the date given in the
 * "billdetail_tittle" extra.
 */
package cn.evledex.subscribe.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.SubscribeStore;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.manager.SubscribeRepository;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.utils.CacheUtils;
import cn.evledex.subscribe.utils.SubscribeUtils;
import cn.evledex.subscribe.view.TopBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;

/**
 * 账单详情界面
 */
public class BillDetailActivity extends BaseActivity {

	private TopBar topBar;
	private WebView webView;
	private RelativeLayout loadingLayout;
	private Button refreshButton;
	private String billTitle;
	String billMid;
	/**
	 * Static, so one store is built from the first context passed and reused by every later
	 * instance of this activity.
	 */
	private static SubscribeStore billDataCache;

	private static PeriodicalInfo getBillData(Context context, String mid) {
		if (billDataCache == null) {
			billDataCache = new SubscribeStore(context);
		}
		return (PeriodicalInfo) billDataCache.getByName(mid);
	}

	// 由日期计算出对应的账单月份（前一个月），格式为“yyyy年MM月”
	private String formatMonth(String date) {
		// Calendar.add moves the year back when needed, so a January date gives December of the
		// previous year, while a March date gives February of the same year.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
		SimpleDateFormat billf = new SimpleDateFormat("MM");
		Date parse = DateFormatUtils.parseDate(DateFormatUtils.dateMinuteFormat, date, null);
		Calendar instance = Calendar.getInstance();
		instance.setTime(parse);
		instance.add(Calendar.MONTH, -1);
		Date time = instance.getTime();
		String format = DateFormatUtils.formatDate(sdf, time, null);
		return format;
	}

	private void readIntentExtras() {
		billTitle = getIntent().getStringExtra("billdetail_tittle");
		billMid = getIntent().getStringExtra("billdetail_mid");
		// Only a non-null mid is handed to the repository's markUnreadBySource.
		if (billMid != null) {
			new SubscribeRepository(this).markUnreadBySource(billMid);
		}

	}

	// 显示账单到webview
	private void showBill(PeriodicalInfo bill) {
		if (bill != null) {
			String readFileToString = CacheUtils.readFileToString(bill.category);
			// When the file read returns null or an empty string, nothing is loaded and the
			// WebView stays blank.
			if (readFileToString != null
					&& !"".equals(readFileToString)) {
				webView.loadDataWithBaseURL("", readFileToString, "text/html",
						"utf-8", "");
			}
		}
	}

	@Override
	public void initParameter() {

	}

	// 网络检测，检查当前网络是否连接
	private boolean checkNetwork() {
		boolean isNetworkOk = true;
		if (SubscribeUtils.isNetworkConnected(this) == false) {
			Toast.makeText(this, "没有网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
			isNetworkOk = false;
		}
		return isNetworkOk;
	}

	@Override
	public void initView() {
		setContentView(R.layout.bill_detail);
		topBar = (TopBar) findViewById(R.id.bill_detail_top_bar);
		topBar.setLeftImgOnClickListener(this);

		webView = (WebView) findViewById(R.id.billdetailweb);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);

		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout_for_detail);
		loadingLayout.setVisibility(View.GONE);
		refreshButton = (Button) findViewById(R.id.refresh_for_detail);
		refreshButton.setOnClickListener(this);

		readIntentExtras();

		PeriodicalInfo bill = getBillData(this, billMid);
		// An empty category means no cached HTML yet, so the bill must be fetched. A null or empty
		// mid skips fetching and only sets the title.
		if (bill.category == null || "".equals(bill.category)) {

			if (billMid != null && !billMid.equals("")) {
				if (checkNetwork()) {
					(new BillDetailLoadThread(this)).start();
				} else {
					// Offline, loadingLayout is revealed, and the early return skips setting the
					// title.
					loadingLayout.setVisibility(View.VISIBLE);
					return;
				}

			}
		} else {
			showBill(bill);
		}
		topBar.setTitle(formatMonth(billTitle) + "账单");
	}

	@Override
	public void addObserver() {
		MessageDispatcher.getInstance().register(3145730, this);
		MessageDispatcher.getInstance().register(3145731, this);
	}

	@Override
	public void deleteObserver() {
		// removeObserver drops this activity from all of its ids in one call, instead of
		// unregistering the two ids from addObserver one by one.
		MessageDispatcher.getInstance().removeObserver(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_leftImg:
			finish();
			break;
		case R.id.refresh_for_detail:
			(new BillDetailLoadThread2(this)).start();
			// The layout is hidden right after the reload thread starts; a later 3145731 message
			// shows it again.
			loadingLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	@Override
	public void update(Observable observable, Object data) {
		Message message = (Message) data;
		// The HTML arrives as message.obj and is loaded with an empty base URL, the same way
		// showBill loads it.
		if (message.what == 3145730) {
			loadingLayout.setVisibility(View.GONE);
			webView.loadDataWithBaseURL("", (String) message.obj, "text/html",
					"utf-8", "");
		} else if (message.what == 3145731) {
			loadingLayout.setVisibility(View.VISIBLE);
		}

	}

}
