/*
 * Shows a paged list of shared schedule messages, lets the user open one in a detail screen, and
 * lets a long press switch into a multi-select mode where checked rows can be deleted on the
 * server. Network requests go through the calendar proxy; their listener callbacks update
 * mMessageData and paging counters and post codes to mHandler, which refreshes the adapter,
 * continues a refresh or shows a toast. mPageIndex and mTempIndex track paging, while
 * mCheckedStates maps each row position to its checkbox state during a multi-select session. Row
 * positions double as activity request codes so a detail screen's result can remove the matching
 * row.
 */
package cn.evledex.calendar.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.app.Calendar;
import cn.evledex.calendar.config.CalendarConstants;
import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.comm.callback.RequestEntity;
import cn.evledex.calendar.net.entity.DelMessageEntity;
import cn.evledex.calendar.net.entity.MessageListEntity;
import cn.evledex.calendar.net.model.request.DelMessageRequest;
import cn.evledex.calendar.net.model.request.MessageListRequest;
import cn.evledex.calendar.net.model.response.MessageListResponse;
import cn.evledex.calendar.net.model.response.MessageListResponse.MessageVar;
import cn.evledex.calendar.net.model.response.OperateCalendarResponse;
import cn.evledex.calendar.parsers.MessageListParser;
import cn.evledex.calendar.parsers.OperateCalendarParser;
import cn.evledex.calendar.util.CalendarUtil;
import cn.evledex.calendar.util.UiHelper;
import cn.evledex.library.base.MessageManager;
import cn.evledex.library.base.MessageObserver;
import cn.evledex.library.util.LogUtil;
import cn.evledex.subscribe.view.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * 日程分享列表
 * 
 */
public class ScheduleShareListActivity extends BaseActivtiy implements
		OnItemClickListener, OnItemLongClickListener {

	/**
	 * 请求成功
	 */
	private static final int RESPONSE_SUCCESS = 11;
	/**
	 * 请求失败
	 */
	private static final int RESPONSE_FAILED = 12;
	/**
	 * 删除成功
	 */
	private static final int MSG_DEL_SUCCESS = 13;
	/**
	 * 删除失败
	 */
	private static final int MSG_DEL_FAILURE = 14;
	/**
	 * 再无新日程了
	 */
	private static final int MSG_NO_MORE = 15;
	/**
	 * 未读状态标识
	 */
	public static final int UNREAD = 0;
	/**
	 * 已读状态标识
	 */
	public static final int READED = 1;
	/**
	 * 主菜单菜单--全选
	 */
	private static final int MENU_KEY_SELETEDALL = 1;

	private static final String TAG = "ScheduleShareListActivity";
	
	/**
	 * ListView数据信息
	 */
	final List<MessageVar> mMessageData = new ArrayList<MessageVar>();
	
	private ImageView mDeleteImgView;
	private ListView mListView;
	/**
	 * Kept as a field so the confirm button's listener can dismiss it after sending the delete
	 * request.
	 */
	Dialog dialog;
	/**
	 * Replaced on each requestData call and dismissed by mHandler whenever it handles a message.
	 */
	ProgressDialog mProgressDialog;
	ScheduleShareListActivity.ShareAdapter mShareAdapter;
	private TextView mTitleView;
	/**
	 * 小三角图标
	 */
	ImageView mTriangleIcon;
	/**
	 * 是否正在刷新数据处理
	 */
	boolean mIsRefreshing;
	/**
	 * 当前控制页码
	 */
	int mPageIndex = 1;
	/**
	 * 正在刷新时使用的页码
	 */
	int mTempIndex;
	/**
	 * 编辑模式
	 */
	boolean mIsMultipleMode = false;
	/**
	 * 多选模式下全部选中的标识
	 */
	private boolean mIsSelectedAll;
	
	/**
	 * 记录ListView中每个Item的选中状态
	 */
	HashMap<Integer, Boolean> mCheckedStates;
	
	/**
	 * Footer button that requests page mPageIndex; hidden once a page comes back shorter than the
	 * batch size.
	 */
	Button mBtnLoadMore;
	
	/**
	 * Title bar container; showPopupMenu anchors the popup to it and centers the popup against its
	 * measured width.
	 */
	private RelativeLayout mCxRv;
	
    /**
     * 删除事件状态, 该状态用于onActivityResult区分是否删除事件
     */
    public static final String DELETE_KEY = "delete_event";
    
	// 处理UI的handler
	Handler mHandler = new Handler() {
		// The handler is created with the activity on the main thread, so this runs on the UI
		// thread; every handled code first dismisses the loading dialog.
		public void handleMessage(android.os.Message msg) {
			mProgressDialog.dismiss();
			if (msg.what == RESPONSE_SUCCESS) {
				if (mIsMultipleMode) {
					// 多选模式下新加载的行默认未选中
					for (int i = 0; i < mMessageData.size(); i++) {
						// Rows appended after multi-select began get a false entry so getView can
						// unbox their state, and a new unchecked row means the selection is no
						// longer complete.
						if (!mCheckedStates.containsKey(i)) {
							mCheckedStates.put(i, false);
							mIsSelectedAll = false;
						}
					}
				}
				mShareAdapter.notifyDataSetChanged();

				if (mIsRefreshing) {
					// mTempIndex already points to the next page, so a refresh reloads pages 1 to
					// mPageIndex - 1. Example: after pages 1 and 2 mPageIndex is 3; refresh
					// requests page 1 (mTempIndex becomes 2), then page 2 (mTempIndex becomes 3)
					// and stops.
					if (mTempIndex < mPageIndex) {
						// 刷新中且未达到原来加载的页码时, 继续请求下一页
						requestData(mTempIndex);
					} else if (mTempIndex == mPageIndex) {
						// 当刷新完成后, 刷新状态恢复
						mIsRefreshing = false;
					}
				}
			} else if (msg.what == RESPONSE_FAILED) {
				// A failed page ends a refresh early, keeping only the pages reloaded so far;
				// mPageIndex is left unchanged.
				mIsRefreshing = false;
				UiHelper.showToastSafe(ScheduleShareListActivity.this, R.string.load_failed);
			} else if (msg.what == MSG_DEL_SUCCESS) {
				// Rows are removed locally only after the server reports the deletion succeeded.
				deleteItems();
				UiHelper.showToastSafe(ScheduleShareListActivity.this, R.string.del_no_none);
			} else if (msg.what == MSG_DEL_FAILURE) {
				UiHelper.showToastSafe(ScheduleShareListActivity.this, R.string.del_no_yes);
			} else if (msg.what == MSG_NO_MORE) {
				// Posted after RESPONSE_SUCCESS when a page is shorter than the batch size, so the
				// footer disappears once the last page is in.
				mBtnLoadMore.setVisibility(View.GONE);
			}
		};
	};

	OnClickListener mClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == mBtnLoadMore) {
				// mPageIndex is the next page not yet loaded, because each successful non-refresh
				// response increments it.
				requestData(mPageIndex);
			}
		}
	};

	/**
	 * 每次登录接口回调的处理
	 */
	private LoginReceiver mLoginReceiver;

	/**
	 * 登录接口监听器
	 */
	private class LoginReceiver implements MessageObserver {

		/**
		 * 加入观察者
		 */
		public void addObserver() {
			// Registers for two message codes, though update acts only on 65536; deleteObserver
			// removes both again in onDestroy.
			MessageManager.getInstance().addOberver(65536, this);
			MessageManager.getInstance().addOberver(65537, this);
		}

		/**
		 * 删除观察者
		 */
		public void deleteObserver() {
			MessageManager.getInstance().deleteOberver(Integer.valueOf(65536), this);
			MessageManager.getInstance().deleteOberver(Integer.valueOf(65537), this);
		}

		@Override
		public void update(Observable observable, Object data) {
			Message msg = (Message) data;
			int what = msg.what;
			// Other codes are ignored, and refreshData itself does nothing if a refresh is already
			// running.
			if (what == 65536) {
				LogUtil.log(TAG, "登录回调....");
				refreshData();
			}
		}

	}

	/**
	 * 适配器
	 * 
	 */
	class ShareAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mMessageData.size();
		}

		@Override
		public Object getItem(int position) {
			return mMessageData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				// A new row view gets its holder once; recycled views reuse the tagged holder so
				// the child lookups are not repeated.
				convertView = getLayoutInflater().inflate(
						R.layout.calendar_schedule_share_item, null);
				holder = getHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			if (position >= mMessageData.size() || position < 0) {
				return convertView;
			}

			if (mIsMultipleMode) { // 多选模式
				holder.sharBox.setVisibility(View.VISIBLE);
				// Unboxing needs an entry for this position. onItemLongClick seeds one for every
				// loaded row when multi-select starts, and RESPONSE_SUCCESS for rows loaded later.
				holder.sharBox.setChecked(mCheckedStates.get(position));
			} else { // 单选模式
				holder.sharBox.setVisibility(View.INVISIBLE);
			}

			MessageVar model = mMessageData.get(position);
			holder.shareUser.setText(model.message);

			String createTime = model.createTime;
			createTime = CalendarUtil.formatDateForDisplay(createTime);
			holder.shareTime.setText(createTime);

			// 显示未读状态标识
			if (model.status == UNREAD) {
				// Only UNREAD shows the marker; onItemClick sets READED before opening the detail,
				// and onActivityResult redraws so the marker disappears.
				holder.readedView.setVisibility(View.VISIBLE);
			} else {
				holder.readedView.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

		private Holder getHolder(View convertView) {
			Holder viewHolder = new Holder();
			viewHolder.sharBox = (CheckBox) convertView
					.findViewById(R.id.check_share);
			viewHolder.shareTime = (TextView) convertView
					.findViewById(R.id.share_time);
			viewHolder.shareUser = (TextView) convertView
					.findViewById(R.id.strTitle);
			viewHolder.readedView = (ImageView) convertView
					.findViewById(R.id.share_state);
			return viewHolder;
		}
		
	}

	class Holder {

		/**
		 * 查看的状态
		 */
		ImageView readedView;
		/**
		 * 单选复选框
		 */
		CheckBox sharBox;
		/**
		 * 分享时间
		 */
		TextView shareTime;
		/**
		 * 分享用户名称
		 */
		TextView shareUser;

	}

	/**
	 * 从列表中移除选中的分享
	 */
	final void deleteItems() {
		// Checked rows are collected as objects first and removed together, so the position keys
		// stay valid while scanning; removing by index inside the loop would shift later rows.
		Iterator<Integer> keys = mCheckedStates.keySet().iterator();
		LogUtil.log(TAG, "选中状态：" + mCheckedStates);
		List<MessageVar> needDel = new ArrayList<MessageVar>();
		while (keys.hasNext()) {
			int key = keys.next();
			if (mCheckedStates.get(key)) {
				needDel.add(mMessageData.get(key));
			}
		}
		mMessageData.removeAll(needDel);

		// mCheckedStates is not cleared here; its old entries are replaced when the next long
		// press starts multi-select.
		backDefaultMode();
	}

	/**
	 * 恢复默认模式
	 */
	private void backDefaultMode() {
		// Hides the delete and menu icons and redraws so checkboxes become invisible; checked
		// states stay in the map.
		mIsMultipleMode = false;
		mIsSelectedAll = false;
		mDeleteImgView.setVisibility(View.GONE);
		mTriangleIcon.setVisibility(View.INVISIBLE);
		mShareAdapter.notifyDataSetChanged();
	}

	@SuppressLint("UseSparseArrays")
	private void init() {
		mCxRv = (RelativeLayout) findViewById(R.id.title);
		mTitleView = (TextView) findViewById(R.id.rc_title_view);
		mTitleView.setText(R.string.now_schedule_share);
		mDeleteImgView = (ImageView) findViewById(R.id.rc_delete);
		mDeleteImgView.setImageResource(R.drawable.rc_ic_more_selector);
		mDeleteImgView.setVisibility(View.GONE);
		mTriangleIcon = (ImageView) findViewById(R.id.rc_triangle_arrow);
		mTriangleIcon.setVisibility(View.INVISIBLE);

		// Keys are row positions in mMessageData, values whether that row is checked in
		// multi-select.
		mCheckedStates = new HashMap<Integer, Boolean>();

		mListView = (ListView) findViewById(R.id.rc_list);
		mListView.setOnItemClickListener(this);
		mListView.setEmptyView(findViewById(R.id.rc_empty));
		mListView.setOnItemLongClickListener(this);
		mShareAdapter = new ShareAdapter();
		View footView = getLayoutInflater().inflate(R.layout.rc_load_more_item, null);
		mBtnLoadMore = (Button) footView.findViewById(R.id.btn_load_more);
		mBtnLoadMore.setOnClickListener(mClickListener);

		// The footer is added before setAdapter, which older ListView versions require.
		mListView.addFooterView(footView);
		mListView.setAdapter(mShareAdapter);

		// 添加登录回调观察者
		mLoginReceiver = new LoginReceiver();
		// Observers registered here are removed in onDestroy.
		mLoginReceiver.addObserver();
		
		// The first load asks for page 1; its success advances mPageIndex to 2.
		requestData(mPageIndex);
	}

	/**
	 * 刷新数据
	 */
	final void refreshData() {
		// Ignored while a refresh runs, so repeated triggers do not restart it. Rows are cleared
		// at once and refilled page by page from page 1 up to the pages loaded before.
		if (!mIsRefreshing) {
			mMessageData.clear();
			mTempIndex = 1;
			mIsRefreshing = true;
			requestData(mTempIndex);
		}
	}
	
	/**
	 * 请求分享列表数据
	 * 
	 * @param index
	 *            页码
	 */
	final void requestData(int index) {
		LogUtil.log(TAG, "requestData: " + index);
		// Only one loading dialog is kept: an open one is dismissed before the field is replaced.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = ProgressDialog.show(this, null,
				getString(R.string.loading));
		// Cancelling closes only the dialog; the request is not cancelled here and its callback
		// still posts to mHandler.
		mProgressDialog.setCancelable(true);
		MessageListParser parser = new MessageListParser();
		MessageListEntity mMessageListEntity = new MessageListEntity(this, parser,
				new MessageListReceiverListener());
		MessageListRequest request = new MessageListRequest(index);
		mMessageListEntity.setRequestObj(request);
		Calendar.getCalendarProxy().sendRequest(mMessageListEntity);
	}

	/**
	 * 消息列表请求回调接口
	 */
	private class MessageListReceiverListener implements EntityListener {

		@Override
		public void onReceive(RequestEntity requestEntity) {
			MessageListEntity result = (MessageListEntity) requestEntity;
			// Both success and a parsed body are required; otherwise the failure path ends any
			// refresh.
			if (result.success && result.mType != null) {
				MessageListResponse response = (MessageListResponse) result.mType;
				LogUtil.log(TAG, response.toString());
				List<MessageVar> list = response.vars;
				if (list != null) {
					// The page counter is advanced before RESPONSE_SUCCESS is posted, so the
					// handler compares the next page number against mPageIndex.
					if (mIsRefreshing) {
						mTempIndex++;
					} else {
						mPageIndex++;
					}
					mMessageData.addAll(list);
					mHandler.sendEmptyMessage(RESPONSE_SUCCESS);
					// A page of exactly the batch size keeps the footer, so one more request may
					// return an empty list, which then hides it.
					if(list.size() < CalendarConstants.defaultBatchSize){
						mHandler.sendEmptyMessage(MSG_NO_MORE);
					}
				} else {
					mHandler.sendEmptyMessage(RESPONSE_FAILED);
				}
			} else {
				mHandler.sendEmptyMessage(RESPONSE_FAILED);
			}
		}

	}
	
	/**
	 * 请求删除分享
	 */
	final void requestDeleteItems() {
		// Joins the seqno values of checked rows with commas and drops the trailing one; for
		// seqnos 7 and 9 the buffer holds 7,9, and msgIds becomes 7,9.
		StringBuffer sb = new StringBuffer();
		Iterator<Integer> keys = mCheckedStates.keySet().iterator();
		List<MessageVar> needDel = new ArrayList<MessageVar>();
		while (keys.hasNext()) {
			int key = keys.next();
			if (mCheckedStates.get(key)) {
				sb.append(mMessageData.get(key).seqno + ",");
			}
		}
		String msgIds = sb.substring(0, sb.length() - 1);
		
		OperateCalendarParser parser = new OperateCalendarParser();
		DelMessageEntity entity = new DelMessageEntity(this, parser,
				new DelMessageReceiverListener());
		DelMessageRequest request = new DelMessageRequest(msgIds);
		entity.setRequestObj(request);
		Calendar.getCalendarProxy().sendRequest(entity);
	}
	
	/**
	 * 删除请求回调
	 */
	private class DelMessageReceiverListener implements EntityListener {

		@Override
		public void onReceive(RequestEntity requestEntity) {
			DelMessageEntity result = (DelMessageEntity) requestEntity;
			// Only the outcome matters here; the response is logged and the rows are removed later
			// by deleteItems through the handler.
			if(result.success && result.mType != null) {
				OperateCalendarResponse response = (OperateCalendarResponse) result.mType;
				LogUtil.log(TAG, response.toString());
				mHandler.sendEmptyMessage(MSG_DEL_SUCCESS);
			} else {
				mHandler.sendEmptyMessage(MSG_DEL_FAILURE);
			}
		}
		
	}
	
	/**
	 * 显示删除分享的提示
	 */
	private void showDeleteMsgsDialog() {
		// Counts checked rows so the confirmation text can state how many will be deleted.
		int count = 0;
		Iterator<Integer> keys = mCheckedStates.keySet().iterator();
		while (keys.hasNext()) {
			int key = keys.next();
			if (mCheckedStates.get(key)) {
				count++;
			}
		}
		String message = String.format(getString(R.string.delete_message_info), count);
		// Confirming sends the delete request and closes the dialog; rows stay in the list until
		// MSG_DEL_SUCCESS arrives.
		dialog = DialogHelper.createMessageDialog(this, 0, message, R.string.ok, R.string.cancel, new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				requestDeleteItems();
				dialog.dismiss();
			}
		});

	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.rc_back:
			// Back in multi-select leaves that mode instead of closing the screen.
			if (mIsMultipleMode) {
				backDefaultMode();
			} else {
				finish();
			}
			break;
		case R.id.rc_delete:
			showDeleteMsgsDialog();
			break;
		case R.id.rc_title_view:
			// Title taps are forwarded to the arrow, so both open the same menu, which appears
			// only in multi-select.
			mTriangleIcon.performClick();
			break;
		case R.id.rc_triangle_arrow:
			if (mIsMultipleMode) {
				showPopupMenu(mTriangleIcon);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is the row position passed in onItemClick; the row is removed only when the
		// detail screen returns DELETE_KEY as true and the position is still inside the list.
		if (data != null) {
			boolean isDelete = data.getBooleanExtra(DELETE_KEY, false);
			if (isDelete) {
				if (requestCode >= 0 && requestCode < mMessageData.size()) {
					mMessageData.remove(requestCode);
				}
			}
		}
		// Redraws even without a deletion, so a row just marked READED loses its unread marker.
		mShareAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_schedule_share_list);
		init();
	}
	
	/**
	 * 创建Popup menu
	 */
	@Override
	protected void onCreatePopupMenu(Map<Integer, String> menus) {
		super.onCreatePopupMenu(menus);
		menus.put(MENU_KEY_SELETEDALL, getString(R.string.seleted_all));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches addObserver in init so this activity stops receiving message callbacks.
		mLoginReceiver.deleteObserver();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LogUtil.log(TAG, position + "");
		if (mIsMultipleMode) {
			CheckBox sharBox = (CheckBox) view.findViewById(R.id.check_share);
			sharBox.toggle();
			// The checkbox on the row view is toggled directly and the map is updated to match, so
			// getView shows the same state on the next redraw.
			mCheckedStates.put(position, !mCheckedStates.get(position)); // 记录点击状态
			// 判断是否有选中的对象
			if (!mCheckedStates.containsValue(true)) {
				// No checked row left ends multi-select; otherwise the select-all flag follows
				// whether every row is checked, which changes the menu label.
				backDefaultMode();
			} else if (!mCheckedStates.containsValue(false)) {
				mIsSelectedAll = true;
			} else {
				mIsSelectedAll = false;
			}
		} else {
			MessageVar model = mMessageData.get(position);
			// Marked read locally before opening, and the position becomes the request code that
			// onActivityResult uses.
			model.status = READED;
			Intent intent = new Intent(this, ScheduleShareDetailActivity.class);
			intent.putExtra("MessageVar", model);
			startActivityForResult(intent, position);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (mIsMultipleMode) {
			// A long press during multi-select is not consumed and changes nothing.
			return false;
		}

		mIsMultipleMode = true;
		// Each loaded row then gets an entry with only the pressed row checked, so getView can
		// unbox every state.
		mCheckedStates.clear(); // 清除之前的选择状态
		for (int i = 0; i < mMessageData.size(); i++) {
			if (i == position) {
				mCheckedStates.put(i, true);
			} else {
				mCheckedStates.put(i, false);
			}
		}

		mDeleteImgView.setVisibility(View.VISIBLE);
		mTriangleIcon.setVisibility(View.VISIBLE);
		mShareAdapter.notifyDataSetChanged();
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back in multi-select is consumed to leave that mode; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mIsMultipleMode) {
			backDefaultMode();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	protected void onMenuItemClick(int menuKey) {
		LogUtil.log(TAG, "菜单id：" + menuKey);
		switch (menuKey) {
		case MENU_KEY_SELETEDALL:
			boolean check = true;
			// Works as a toggle: when all are selected it leaves multi-select and unchecks every
			// row, otherwise it sets the flag and checks every loaded row.
			if (mIsSelectedAll) {
				check = false;
				backDefaultMode();
			} else {
				mIsSelectedAll = true;
				mShareAdapter.notifyDataSetChanged();
			}
			
			for(int i = 0; i < mMessageData.size(); i++) {
				mCheckedStates.put(i, check);
			}
			break;
		}
	}
	
	/**
	 * 准备Popup menu需要显示的内容
	 */
	@Override
	protected void onPreparePopupMenu(Map<Integer, String> menus) {
		// The label follows mIsSelectedAll, so the same key reads as select all or cancel all.
		if(mIsSelectedAll) {
			menus.put(MENU_KEY_SELETEDALL, getString(R.string.cancel_all));
		} else {
			menus.put(MENU_KEY_SELETEDALL, getString(R.string.seleted_all));
		}
		super.onPreparePopupMenu(menus);
	}
	
	/**
	 * 显示Popup menu菜单
	 */
	@Override
	protected void showPopupMenu(View view) {
		Animation ani = AnimationUtils.loadAnimation(this, R.anim.rc_triangle_rotate);
		// Fill-after keeps the arrow rotated while the menu is open; the dismiss listener plays
		// the turn-back animation.
		ani.setFillAfter(true);
		mTriangleIcon.startAnimation(ani);
		// 初始化
		if (mMenulayout == null) {
			// The first call builds the menu; later calls only refresh its labels through
			// onPreparePopupMenu.
			initPopupMenu();
		} else {
			onPreparePopupMenu(mMenus);
		}
		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				Animation ani = AnimationUtils.loadAnimation(ScheduleShareListActivity.this,
						R.anim.rc_triangle_turnback);
				ani.setFillBefore(true);
				mTriangleIcon.startAnimation(ani);
			}
		});
		// Measuring with UNSPECIFIED gives the menu its natural size before it is shown.
		int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mMenulayout.measure(width, height);
		
		// Centers the popup under the title bar; with a 720 px bar and a 300 px menu, x is 210.
		int x = (int) (0.5 * (mCxRv.getMeasuredWidth() - mMenulayout.getMeasuredWidth()));
		
		mPopupWindow.showAsDropDown(mCxRv, x, 0); // 显示位置
		mPopupWindow.update();
	}
	
}
