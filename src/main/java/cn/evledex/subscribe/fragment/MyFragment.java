/*
 * Personal-centre page with six rows, two badges, a nickname, an unread count and a status line.
 * onActivityCreated looks up views, starts the nickname load and, when the calendar remind flag is
 * set, starts the single BacklogCountThread. onResume refreshes badges and starts a new
 * unread-count thread each time. Four message codes, registered through the base class, drive
 * later changes: the unread text, the sync badge, another start of the backlog thread, and a
 * success flag. While the loading dialog from the mail row is showing, that success flag closes
 * the dialog and opens the mail list. Logout unbinds the push alias and then clears history on a
 * background thread.
 */
package cn.evledex.subscribe.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evledex.pns.client.PushClient;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.AccountDao;
import cn.evledex.subscribe.database.NumberRecordDao;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.model.NamedEntity;
import cn.evledex.subscribe.plugin.mail.fetch.MailLoginManager;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.AnalyticsReporter;
import cn.evledex.subscribe.utils.RemindPrefs;
import cn.evledex.subscribe.utils.RemindUtils;
import cn.evledex.subscribe.view.LoadingProgressDialog;

import java.util.List;
import java.util.Observable;

/**
 * 个人中心
 * 
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

	private View rootView;

	private RelativeLayout accountRow;
	private RelativeLayout mailRow;
	private RelativeLayout syncRow;
	private RelativeLayout backupRow;
	private RelativeLayout clearRow;
	private RelativeLayout logoutRow;
	TextView nameView;
	TextView unreadView;
	private ImageView mailBadge;
	private ImageView syncBadge;
	TextView statusView;

	String nickname;
	BacklogCountHandler headerLoader;
	/**
	 * Created once with the fragment. It is started from onActivityCreated or message 83886088,
	 * each time only when it is not alive and syncing is false.
	 */
	Thread syncThread = new BacklogCountThread(this);
	boolean syncing = false;
	private ProgressDialog progressDialog;

	private void bindViews() {
		mailBadge = (ImageView) getActivity().findViewById(R.id.mail_badge);
		syncBadge = (ImageView) getActivity().findViewById(R.id.sync_badge);

		// The field names do not match the ids: accountRow holds row_logout, which opens the
		// logout confirmation, and logoutRow holds row_msg, which opens settings. onClick switches
		// on the id, not the field.
		accountRow = (RelativeLayout) getActivity().findViewById(R.id.row_logout);
		mailRow = (RelativeLayout) getActivity().findViewById(R.id.row_mail);
		syncRow = (RelativeLayout) getActivity().findViewById(R.id.row_sync);
		backupRow = (RelativeLayout) getActivity().findViewById(R.id.row_backup);
		clearRow = (RelativeLayout) getActivity().findViewById(R.id.row_clear);
		logoutRow = (RelativeLayout) getActivity().findViewById(R.id.row_msg);

		nameView = (TextView) getActivity().findViewById(R.id.nickname_tv);
		unreadView = (TextView) getActivity().findViewById(R.id.mail_tv);
		statusView = (TextView) getActivity().findViewById(R.id.sync_summary);

		// The loader is created before loadNickname, which may start a thread that receives this
		// fragment.
		headerLoader = new BacklogCountHandler(this);
		loadNickname();
	}

	private void bindClicks() {
		accountRow.setOnClickListener(this);
		mailRow.setOnClickListener(this);
		syncRow.setOnClickListener(this);
		backupRow.setOnClickListener(this);
		clearRow.setOnClickListener(this);
		logoutRow.setOnClickListener(this);
	}

	private void openSettings() {
		ActivityNavigator.openSetting(getActivity());
		//上报统计信息
		AnalyticsReporter.reportEnterSettings(getActivity());
	}

	/**
	 * Each of these handlers clears the remind flag behind one indicator before opening its
	 * screen. The update flag backs mailBadge, the post card flag backs syncBadge and the calendar
	 * flag backs statusView, so the indicator is gone when onResume runs on return.
	 */
	private void toggleNotification() {
		RemindPrefs.setUpdateRemind(getActivity(), false);
		ActivityNavigator.openOfflineDownload(getActivity());
	}

	private void toggleAutoSync() {
		RemindPrefs.setPostCardRemind(getActivity(), false);
		ActivityNavigator.openPostcard(getActivity());
	}

	private void toggleWifiSync() {
		RemindPrefs.setCalendarRemind(getActivity(), false);
		ActivityNavigator.openMonth(getActivity());
	}

	/**
	 * Resets the unread count of type 0 and opens the mail message list; it is used both when the
	 * mail row is tapped while logged in and after a successful 83886089.
	 */
	private void toggleCache() {	
		RemindUtils.clearUnreadCount(getActivity(), 0);
		ActivityNavigator.openMailMessageListAlt(getActivity());
	}

	/**
	 * 注销确认
	 */
	private void confirmRemoveAccount() {
		showConfirmDialog();
	}

	private void showConfirmDialog() {
		final Dialog dialog = new Dialog(getActivity(), R.style.self_dialog_different_theme);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.view_dialog, null);
		dialog.setContentView(view);
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		TextView content = (TextView) view.findViewById(R.id.dialog_content);
		title.setText(R.string.logout);
		content.setText(R.string.logout_content);
		Button doit = (Button) view.findViewById(R.id.dialog_commit);
		Button cancle = (Button) view.findViewById(R.id.dialog_cancel);
		doit.setOnClickListener(new MyLogoutDialogOkListener(this, dialog));
		cancle.setOnClickListener(new MyDialogDismissListener(this, dialog));
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * 清空历史数据
	 */
	final void clearHistory() {
		// The push account is unbound before the local history cleanup starts. Its name is the
		// alias sign-in bound: the account title followed by the apns_alias_name string.
		NamedEntity account = new AccountDao(getActivity()
				.getApplicationContext()).getAccount();
		PushClient.getInstance().unbindAccount(
				getActivity().getApplicationContext(),
				account.title
						+ getActivity().getApplicationContext().getString(
								R.string.apns_alias_name));
		// After the unbind, a loading dialog is shown and passed with this fragment to the cleanup
		// runnable.
		final LoadingProgressDialog progress = LoadingProgressDialog.showLoading(
				getActivity(), "正在删除帐号的历史数据", "");
		Thread cleanupThread = new Thread(new MyLogoutRunnable(this, progress));
		cleanupThread.start();
	}

	/**
	 * 删除帐号
	 */
	final void removeAccount() {
		AccountDao accountDao = new AccountDao(getActivity());
		List<String> accounts = accountDao.getAccountNames();
		Thread removeThread = new Thread(new MyFileCleanupRunnable(this, accounts));
		removeThread.start();
		// clearMessages runs on the calling thread while the file cleanup thread may still be
		// running.
		accountDao.clearMessages();
	}

	private void updateMailBadge() {
		if (RemindPrefs.isUpdateRemind(getActivity())) {
			mailBadge.setVisibility(View.VISIBLE);
		} else {
			mailBadge.setVisibility(View.GONE);
		}
	}

	private void updateSyncBadge() {
		if (RemindPrefs.isPostCardRemind(getActivity())) {
			syncBadge.setVisibility(View.VISIBLE);
		} else {
			syncBadge.setVisibility(View.GONE);
		}
	}

	private void updateStatusText() {
		// statusView is only ever hidden here, never shown again, once the calendar flag is
		// cleared.
		if (!RemindPrefs.isCalendarRemind(getActivity())) {
			statusView.setVisibility(View.GONE);
		}
	}

	private void startSync() {
		MyUnreadCountThread unreadCountThread = new MyUnreadCountThread(this);
		unreadCountThread.start();
	}

	private void loadNickname() {
		// A known nickname is shown directly; otherwise a load thread is started. That local
		// syncThread shadows the field of the same name.
		if (nickname != null) {
			nameView.setText(nickname);
		} else {
			MyAccountLoadThread syncThread = new MyAccountLoadThread(this);
			syncThread.start();
		}
	}

	/**
	 * One dialog is reused: it is created on the first call and shown again if it was hidden.
	 */
	private Dialog showProgress() {
		if (progressDialog == null) {
			progressDialog = LoadingProgressDialog.showLoading(getActivity(), "正在加载", "");
		} else if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		return progressDialog;
	}

	private void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void addObserver() {
		// The same four codes must be unregistered in deleteObserver and are the cases handled in
		// update.
		MessageDispatcher.getInstance().register(20512769, this);
		MessageDispatcher.getInstance().register(83886086, this);
		MessageDispatcher.getInstance().register(83886088, this);
		MessageDispatcher.getInstance().register(83886089, this);
	}

	public int getUnreadCount() {
		// Reads the sum fresh on every call, so update queries it twice when the count is
		// positive.
		NumberRecordDao dao = new NumberRecordDao(getActivity());
		return dao.sumByType(0);
	}

	@Override
	public void deleteObserver() {
		MessageDispatcher.getInstance().unregister(20512769, this);
		MessageDispatcher.getInstance().unregister(83886086, this);
		MessageDispatcher.getInstance().unregister(83886088, this);
		MessageDispatcher.getInstance().unregister(83886089, this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		bindViews();
		bindClicks();
		// The backlog thread starts only when the calendar remind flag is set.
		if(RemindPrefs.isCalendarRemind(getActivity())){
			if((!syncThread.isAlive())&&(!syncing)){
				syncThread.start();
			}
		}
	}

	@Override
	public void onClick(View view) {

		switch(view.getId()){
		case R.id.row_mail:    
			// When not logged in, the loading dialog is shown and a fetch thread is started only
			// if MailLoginManager.sending is false. The list is opened later by message 83886089.
			if (!MailLoginManager.isLoggedIn(getActivity())) {
				Log.i("zhangsan", "没登录 不准进入");
				showProgress();
				if (!MailLoginManager.sending) {
					AccountDao accountDao = new AccountDao(getActivity());
					NamedEntity account = accountDao.getAccount();
					Thread getFetch = new Thread(new MyMailFetchRunnable(this,
							account));
					getFetch.start();
				}
			} else {
				toggleCache();
			}
			break;
		case R.id.row_sync:
			toggleWifiSync();
			break;
		case R.id.row_backup:
			toggleAutoSync();
			break;
		case R.id.row_clear:
			toggleNotification();
			break;
		case R.id.row_logout:
			confirmRemoveAccount();
			break;
		case R.id.row_msg:
			openSettings();
			break;
		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The root view is cached and detached from any old parent, since a View can belong to
		// only one parent.
		if((rootView == null)){
			rootView = inflater.inflate(R.layout.fragment_my_main, null);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(parent != null){
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Badges and status are re-read from RemindPrefs on each resume, and a new unread-count
		// thread is started every time.
		updateMailBadge();
		startSync();
		updateSyncBadge();
		updateStatusText();
	}

	@Override
	public void update(Observable observable, Object data) {

		Message msg = (Message) data;
		switch (msg.what) {
		case 20512769:
			// unreadView stays null until bindViews runs, so an unread message that arrives after
			// registration in onCreate but before onActivityCreated is ignored.
			if (unreadView != null) {
				if (getUnreadCount() > 0) {
					unreadView.setVisibility(View.VISIBLE);
					unreadView.setText("" + getUnreadCount());

				} else {
					unreadView.setVisibility(View.GONE);
				}
			}
			break;
		case 83886086:
			if (syncBadge != null) {
				syncBadge.setVisibility(View.VISIBLE);
			}
			break;
		case 83886088:
			if ((!syncThread.isAlive())&&(!syncing)) {
				syncThread.start();
			}
			break;
		case 83886089:
			// msg.obj must hold a Boolean; a null value would throw when unboxed.
			boolean isSuccess = (Boolean) msg.obj;
			if (isSuccess) {
				// On success, the list opens only if the loading dialog is still showing; if it
				// was already closed, the result does nothing.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					toggleCache();
				}
			} else {
				hideProgress();
			}
			break;
		default:
			break;
		}
	}
}
