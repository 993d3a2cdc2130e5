/*
 * Lists bills from local storage. onResume reloads the static bills list through MailListUtils,
 * and refreshList either shows the empty-state text or passes the list to a single adapter.
 * initView starts a BillListThread only when the network is connected. Dispatcher message 3145732
 * triggers another local reload, and 3145733 just shows the empty text.
 */
package cn.evledex.subscribe.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.adapter.BillListAdapter;
import cn.evledex.subscribe.database.AccountDao;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.model.NamedEntity;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.utils.MailListUtils;
import cn.evledex.subscribe.utils.SubscribeUtils;
import cn.evledex.subscribe.view.TopBar;

import java.util.List;
import java.util.Observable;

/**
 * 账单列表界面
 */
public class BillListActivity extends BaseActivity {

	private TopBar topBar;
	private TextView emptyView;
	private BillListAdapter adapter;
	private ListView listView;
	/**
	 * Static, so the last loaded list outlives this activity instance and is shared by all
	 * instances.
	 */
	static List<PeriodicalInfo> bills;
	String account;

	private void loadBills() {
		bills = MailListUtils.loadMails(this, -101);
		refreshList();
	}

	private void requestBills() {
		if (isNetworkAvailable()) {
			(new BillListThread(this)).start();
		}
	}

	/**
	 * A null or empty list reveals the empty text and skips the adapter. Otherwise the first call
	 * creates the adapter and sets it on the list, and later calls swap in the new list and notify
	 * the adapter.
	 */
	private void refreshList() {
		if (bills == null || bills.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);// 隐藏空列表提示

			if (adapter == null) {
				adapter = new BillListAdapter(this, bills);
				listView.setAdapter(adapter);
			} else {
				adapter.setBills(bills);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void initParameter() {

	}

	@Override
	public void initView() {
		setContentView(R.layout.bill_list);

		topBar = (TopBar) findViewById(R.id.bill_list_top_bar);
		topBar.setLeftImgOnClickListener(this);

		emptyView = (TextView) findViewById(R.id.empty_tip_text);
		listView = (ListView) findViewById(R.id.billlist);

		listView.setOnItemClickListener(new BillItemClickListener(this));

		loadAccount();

		requestBills();
	}

	/**
	 * account stays null when AccountDao returns no entity; otherwise it takes the entity's title.
	 */
	private void loadAccount() {
		AccountDao accountDao = new AccountDao(this);
		NamedEntity entity = accountDao.getAccount();
		if (entity != null) {
			this.account = entity.getTitle();
		}

	}

	private boolean isNetworkAvailable() {
		return SubscribeUtils.isNetworkConnected(this);
	}

	@Override
	public void addObserver() {
		MessageDispatcher.getInstance().register(3145733, this);
		MessageDispatcher.getInstance().register(3145732, this);
	}

	@Override
	public void deleteObserver() {
		MessageDispatcher.getInstance().unregister(3145733, this);
		MessageDispatcher.getInstance().unregister(3145732, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// Reloading here refreshes the list from local storage each time the screen resumes.
		super.onResume();
		loadBills();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_leftImg:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void update(Observable observable, Object data) {
		Message message = (Message) data;
		if (message.what == 3145732) {
			loadBills();
			if (bills.size() == 0) {

			}
		} else if (message.what == 3145733) {
			emptyView.setVisibility(View.VISIBLE);
		}

	}
}
