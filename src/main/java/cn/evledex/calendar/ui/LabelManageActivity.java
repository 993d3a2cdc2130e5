/*
 * Shows the account's labels as a sectioned list and keeps the local label table in step with the
 * server. requestLabels shows a loading dialog and sends a fetch. The response moves to the UI
 * thread and replaces the stored rows, and mDealLabelRunnable regroups mLabels into titles, a
 * create button and labels before posting LABEL_DATA_SUCCESS. UI outcomes go through mHandler,
 * which dismisses the dialog and then updates the adapter or shows a toast; these include delete
 * and cancel-subscribe results from mOnOperateListener and child-activity results. A successful
 * deletion also asks the sync service, bound in onCreate, to sync.
 */
package cn.evledex.calendar.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.app.Calendar;
import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.comm.callback.RequestEntity;
import cn.evledex.calendar.database.dao.LabelDao;
import cn.evledex.calendar.database.model.Label;
import cn.evledex.calendar.net.entity.BaseEntity;
import cn.evledex.calendar.net.entity.CancelSubscribeLabelEntity;
import cn.evledex.calendar.net.entity.LabelsEntity;
import cn.evledex.calendar.net.model.request.LabelsRequest;
import cn.evledex.calendar.net.model.response.LabelsResponse;
import cn.evledex.calendar.net.model.response.LabelsResponse.LabelVar;
import cn.evledex.calendar.parsers.LabelsParser;
import cn.evledex.calendar.sync.ServiceManager;
import cn.evledex.calendar.sync.ServiceManagerCallBack;
import cn.evledex.calendar.sync.ServiceRequest;
import cn.evledex.calendar.sync.ServiceUtil;
import cn.evledex.calendar.util.PreferenceHelper;
import cn.evledex.calendar.util.UiHelper;
import cn.evledex.library.database.DaoManagerFactory;
import cn.evledex.library.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LabelManageActivity extends BaseActivtiy implements AdapterView.OnItemClickListener {

	/**
	 * Message codes for mHandler: the first two report the label fetch, and the rest report
	 * deleting a label or cancelling a subscription.
	 */
	private static final int LABEL_DATA_SUCCESS = 0;
	private static final int LABEL_DATA_FAILED = 1;
	private static final int DEL_LABEL_SUCCESS = 10;
	private static final int DEL_LABEL_FAILDED = 11;
	private static final int CANCEL_SUB_LABEL_FAILDED = 12;
	private static final String TAG = "LabelManageActivity";

	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; LABEL is the key
	 * string used for an extra.
	 */
	public static final int CREATE_LABEL_CODE = 0;
	public static final int LABEL_DETAIL_CODE = 1;
	public static final String LABEL = "LABEL_ID";
	public static final int LABEL_SQUARE_CODE = 2;

	/**
	 * Backing list of the adapter; after regrouping it mixes section-title Strings, the
	 * create-button View and Label rows, hence the Object element type.
	 */
	final List<Object> mLabels = new ArrayList<Object>();
	private ListView mLabelsView;

	String mAccount;

	ProgressDialog mProgressDialog;

	LabelAdapter mLabelAdapter;

	/**
	 * The label that the next DEL_LABEL_SUCCESS message removes from mLabels.
	 */
	Label mDealingLabel;

	private ServiceManager mServiceManager;

	/**
	 * Stays null until the sync service connects; syncNow checks for that.
	 */
	ServiceRequest mServiceRequest;
	
	/**
	 * Runs after a delete or cancel-subscribe request and only posts to mHandler, so list and
	 * toast changes happen on the Handler's thread. A failed CancelSubscribeLabelEntity gets its
	 * own message; every other failure counts as a failed delete.
	 */
	OperateLabelUtil.OnOperateListener mOnOperateListener = new OperateLabelUtil.OnOperateListener() {
		
		@Override
		public void onOperate(RequestEntity request, Label label) {
			final BaseEntity baseEntity = (BaseEntity) request;
			final boolean success = baseEntity.success;
			if (success) {
				mDealingLabel = label;
				mHandler.sendEmptyMessage(DEL_LABEL_SUCCESS);
			} else {
				if (request instanceof CancelSubscribeLabelEntity ) {
					
					mHandler.sendEmptyMessage(CANCEL_SUB_LABEL_FAILDED);
					
				}else{
					mHandler.sendEmptyMessage(DEL_LABEL_FAILDED);
				}
			}
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.label_manage);
		// The manager created here is closed in onDestroy.
		registerSyncServiceManager();
		// setContentView above has already run onContentChanged, so the adapter is bound to
		// mLabels before any response can fill it.
		requestLabels();
		mAccount = PreferenceHelper.getInstance(this).getString(
				"account", null);
	}

	@Override
	protected void onDestroy() {
		if (mServiceManager != null) {
			mServiceManager.close();
		}
		super.onDestroy();
	}

	private void initTitle() {
		((TextView) findViewById(R.id.title_name))
				.setText(R.string.calendar_manage);
		findViewById(R.id.create_date).setVisibility(View.GONE);
	}

	private void registerSyncServiceManager() {
		mServiceManager = new ServiceManager(this, new ServiceManagerCallBack() {

			@Override
			public void serviceConnected(ServiceRequest serviceRequest) {
				mServiceRequest = serviceRequest;
			}
		});
	}

	/**
	 * Clears the account's stored labels before the fresh server copy is inserted.
	 */
	final void removeLocalLabels(String account) {
		DaoManagerFactory.getDaoManager()
				.getDataHelper(LabelDao.class, Label.class)
				.deleteLabelRecord(mAccount);
	}

	/**
	 * Converts server rows to Label records and stores them when there are any. It then makes
	 * mLabels hold only these Labels, which is the shape mDealLabelRunnable expects. An exception
	 * here is caught and logged by received, which still regroups.
	 */
	final void addLabelsOnLocal(List<LabelVar> labelVars, String account) {
		List<Label> labels = ServiceUtil.converToLabelCollection(labelVars, account);
		if (labels == null || labels.size() == 0) {
		} else {
			DaoManagerFactory.getDaoManager()
					.getDataHelper(LabelDao.class, Label.class)
					.batchInsert(labels);
		}
		
		mLabels.clear();
		mLabels.addAll(labels);
	}

	private void requestLabels() {
		// The dialog stays up until mHandler handles its next message, since handleMessage
		// dismisses it for every code.
		mProgressDialog = ProgressDialog.show(this, null,
				getString(R.string.loading));
		mProgressDialog.setCancelable(true);
		LabelsParser labelsParser = new LabelsParser();
		EntityListener receiverListener = new LabelsReceiverListener();
		LabelsEntity labelsEntity = new LabelsEntity(this, labelsParser,
				receiverListener);
		LabelsRequest labelsRequest = new LabelsRequest();
		labelsEntity.setRequestObj(labelsRequest);

		// Sent asynchronously; the outcome arrives at LabelsReceiverListener.onReceive.
		Calendar.getCalendarProxy().sendRequest(labelsEntity);
	}

	public void doClick(View view) {
		if (view.getId() == R.id.title_bar_back) {
			finish();
		}
	}

	/**
	 * setContentView calls this, so views are looked up and the adapter is wired here rather than
	 * in onCreate.
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		initTitle();
		mLabelsView = (ListView) findViewById(R.id.labels);
		mLabelAdapter = new LabelAdapter(this, mLabels);
		mLabelsView.setAdapter(mLabelAdapter);
		mLabelsView.setOnItemClickListener(this);
	}
	
	class LabelsReceiverListener implements EntityListener {

		LabelsReceiverListener() {
		}

		// Called on the request's pool thread; mLabels is the adapter's list, so it changes only on
		// the UI thread.
		@Override
		public void onReceive(final RequestEntity requestEntity) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					received(requestEntity);
				}
			});
		}

		/**
		 * On success with a parsed body, replaces the local rows and rebuilds the grouped list;
		 * any other outcome posts LABEL_DATA_FAILED.
		 */
		void received(RequestEntity requestEntity) {
			final LabelsEntity mLabelsEntity = (LabelsEntity) requestEntity;
			final boolean success = mLabelsEntity.success;
			if (success && mLabelsEntity.mType != null) {
				LabelsResponse labelsResponse = (LabelsResponse) mLabelsEntity.mType;
				removeLocalLabels(mAccount);
				try {
					addLabelsOnLocal(labelsResponse.labels,
							mAccount);
				} catch (Exception e) {
					LogUtil.error(TAG, e);
				}
				// The adapter is notified through mHandler.
				mDealLabelRunnable.run();
			} else {
				mHandler.sendEmptyMessage(LABEL_DATA_FAILED);
			}

		}
	}
	
	/**
	 * Turns the flat Label list into sections. Each entry is cast to Label, so this must run only
	 * while mLabels holds Labels alone. For cal_types 1, 4 and 3 the result is: custom title,
	 * create button, the type 1 label, subscribe title, the type 4 label, handset title, the type
	 * 3 label. The handset title is dropped when no type 3 label exists, but the other two titles
	 * are always added.
	 */
	Runnable mDealLabelRunnable = new Runnable() {

		@Override
		public void run() {
			List<Label> customs = new ArrayList<Label>();
			List<Label> subscribes = new ArrayList<Label>();
			List<Label> handseds = new ArrayList<Label>();
			Label label;
			// group by cal_type: 3 = handset, 4 = subscribed, others = custom
			for (int i = 0; i < mLabels.size(); i++) {
				label = (Label) mLabels.get(i);
				if (label.getCal_type() == 3) {
					handseds.add(label);
				}else if(label.getCal_type() == 4){
					subscribes.add(label);
				}else{
					customs.add(label);
				}
				
			}
			mLabels.clear();
			mLabels.add(getString(R.string.label_custom));
			// A fresh button View is inflated on each regrouping; its click opens
			// LabelCreateActivity, and an OK result from it refetches the list.
			final View buttonView = LayoutInflater.from(LabelManageActivity.this).inflate(R.layout.label_manage_item_create, null);
			buttonView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(LabelManageActivity.this, LabelCreateActivity.class);
					startActivityForResult(intent, CREATE_LABEL_CODE);
				}
			});
			mLabels.add(buttonView);
			mLabels.addAll(customs);
			
			mLabels.add(getString(R.string.label_subscribe));
			mLabels.addAll(subscribes);
			if (handseds.size() != 0) {
				mLabels.add(getString(R.string.label_handseds));
			}
			mLabels.addAll(handseds);

			mHandler.sendEmptyMessage(LABEL_DATA_SUCCESS);
		}
		
	};

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every message ends the loading dialog, including deletion messages, so each path
			// dismisses it if it is still shown.
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			if (msg.what == LABEL_DATA_FAILED) {
				UiHelper.showToastSafe(LabelManageActivity.this,
						R.string.server_not_response_try_later);
			} else if (msg.what == LABEL_DATA_SUCCESS) {
				findViewById(R.id.sync_label).setVisibility(View.VISIBLE);
				mLabelAdapter.notifyDataSetChanged();
			} else if (msg.what == DEL_LABEL_FAILDED) {
				UiHelper.showToastSafe(LabelManageActivity.this,
						R.string.label_update_dialog_try_later);
			} else if (msg.what == DEL_LABEL_SUCCESS) {
				// A confirmed deletion asks the sync service to sync, then drops mDealingLabel;
				// remove matches by equals and leaves the list unchanged when nothing matches.
				syncNow();
				mLabels.remove(mDealingLabel);
				mLabelAdapter.notifyDataSetChanged();
			} else if (msg.what == CANCEL_SUB_LABEL_FAILDED) {
				UiHelper.showToastSafe(LabelManageActivity.this,
						R.string.label_cancel_subscribe_error);
			}
		}

	};

	/**
	 * Does nothing until serviceConnected has delivered a ServiceRequest.
	 */
	final void syncNow() {
		if (mServiceRequest == null) {
			return;
		}
		mServiceRequest.syncNow();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Creating a label or returning OK from the label square refetches everything; an OK from
		// the detail screen is handled as a deletion of mDealingLabel.
		if (requestCode == CREATE_LABEL_CODE && resultCode == RESULT_OK) {
			requestLabels();
		}else if (requestCode == LABEL_DETAIL_CODE && resultCode == RESULT_OK) {
			mHandler.sendEmptyMessage(DEL_LABEL_SUCCESS);
		}else if (requestCode == LABEL_SQUARE_CODE && resultCode == RESULT_OK) {
			requestLabels();
		}
	}

	/**
	 * Lets callers name the label that a later LABEL_DETAIL_CODE result removes.
	 */
	public void setDealingLabel(Label label) {
		mDealingLabel = label;
	}
	
	
}
