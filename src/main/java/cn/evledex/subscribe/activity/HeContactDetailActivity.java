/*
 * Shows one contact's details, using the contact and its list position taken from the intent. A
 * detail request starts on a background thread as soon as the parameters are read. Either of the
 * two message codes handled in update then makes showDetail read the stored detail from
 * ContactDetailDao by contactId and display it. Without a network connection, the stored detail is
 * shown at once instead of waiting.
 */
package cn.evledex.subscribe.activity;

import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.evledex.calendar.util.NetworkUtil;
import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.contact.hecontact.GetHeComboGroupInfoResp;
import cn.evledex.subscribe.contact.hecontact.HeContactDetailInfo;
import cn.evledex.subscribe.contact.hecontact.HeContactDetailLayout;
import cn.evledex.subscribe.contact.hecontact.HeContactInfo;
import cn.evledex.subscribe.contact.hecontact.HeContactUtil;
import cn.evledex.subscribe.database.ContactDetailDao;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.request.ContactDetailRequest;
import cn.evledex.subscribe.view.TopBar;

import java.util.Observable;

/**
 * 移动邮箱联系人详细信息页面
 * 
 *
 */
public class HeContactDetailActivity extends BaseActivity {

	/**
	 * 标题栏
	 */
	private TopBar topBar;
	
	/**
	 * 联系人详情布局
	 */
	private HeContactDetailLayout detailLayout;

	/**
	 * 点击的View的在父类的位置
	 */
	private int position;

	/**
	 * 邮箱联系人信息
	 */
	private HeContactInfo contactInfo;

	
	private ProgressBar progressBar;
	private boolean detailLoaded;
	
	ContactDetailDao detailDao;

	@Override
	public void update(Observable observable, Object data) {
		Message msg = (Message) data;
		// Both codes are handled the same way; the message payload is not read, since the detail
		// is taken from the database.
		switch (msg.what) {
		case 83886100:
			showDetail();
			break;
		case 83886101:
			showDetail();
			break;
		default:
			break;
		}
	}

	@Override
	public void addObserver() {
		MessageDispatcher.getInstance().register(Integer.valueOf(83886100), this);
		MessageDispatcher.getInstance().register(Integer.valueOf(83886101), this);
	}

	@Override
	public void deleteObserver() {
		MessageDispatcher.getInstance().unregister(Integer.valueOf(83886100), this);
		MessageDispatcher.getInstance().unregister(Integer.valueOf(83886101), this);
	}

	@Override
	public void initParameter() {
		setContentView(R.layout.activity_subscribe_detail);
		detailDao = new ContactDetailDao(this);
		// contactInfo must be set before fetchDetail runs, because the request needs its contactId
		// along with the cached BatchId.
		contactInfo = (HeContactInfo) getIntent().getSerializableExtra("data");
		position = getIntent().getIntExtra("position", 0);
		this.fetchDetail();
	}
	
	/**
	 * 抓取联系人详情
	 */
	private void fetchDetail() {
		GetHeComboGroupInfoResp resp = HeContactUtil
				.getHeComboGroupInfoResp(this);
		ContactDetailRequest request = new ContactDetailRequest(this,
				new HeContactDetailCallback(this), resp.BatchId,
				contactInfo.contactId);
		RequestTask task = new RequestTask(request);
		new Thread(new ContactDetailLoadTask(this, task)).start();
	}

	@Override
	public void initView() {
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setLeftImgOnClickListener(new HeContactDetailCloseListener(this));
		
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		
		LinearLayout leftContainer = (LinearLayout) findViewById(R.id.layout_container);
		detailLayout = new HeContactDetailLayout(this, contactInfo, position);
		leftContainer.addView(detailLayout);
		
		if(NetworkUtil.isNetworkConnected(this)) {
			// While online, the layout stays hidden behind the progress bar until a message
			// triggers showDetail.
			detailLayout.setVisibility(View.GONE);
		} else {
			showDetail();
		}

	}
	
	private void showDetail() {
		if(detailLoaded) {
			detailLoaded = true;
		}
		else {
			// When no stored detail exists, the layout keeps the contact info it was built from,
			// but the progress bar is still hidden and the layout made visible.
			HeContactDetailInfo detail = detailDao.getContactDetail(contactInfo.contactId);
			if(detail != null) {
				detailLayout.refReshDetail(detail);
			}
			progressBar.setVisibility(View.GONE);
			detailLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {

	}

}
