/*
 * Side navigation drawer. Its rows open other screens and report analytics, a logout row asks for
 * confirmation, and a text badge shows the unread count. onCreateView inflates a fresh view each
 * time, wires the rows, sizes the scroll area to 87.5% of the screen width and shows the logged-in
 * account. The unread badge is refreshed in onResume and whenever message 20512769 arrives; the
 * fragment stays registered for that message from creation to destruction through the base class.
 * clearHistory and removeAccount start background threads whose runnables receive this fragment.
 */
package cn.evledex.subscribe.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.AccountDao;
import cn.evledex.subscribe.database.NumberRecordDao;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.model.NamedEntity;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.AnalyticsReporter;
import cn.evledex.subscribe.view.LoadingProgressDialog;

import java.util.List;
import java.util.Observable;

/**
 * 左侧导航栏
 * 
 */
public class LeftFragment extends BaseFragment implements View.OnClickListener {
	
	private View rootView = null;
	private Context context;

	private TextView emailView;
	private TextView badgeView;
	
	/**
	 * 显示账号信息
	 */
	private void showAccountInfo() {
		// The reminder text is null-checked because the layout may not contain it; it shows the
		// account title followed by the has_logged string.
		TextView remindText = (TextView) rootView.findViewById(R.id.header_remind_tv);
		AccountDao dao = new AccountDao(context);
		NamedEntity account = dao.getAccount();
		if (remindText != null) {
			remindText.setText(account.title + getString(R.string.has_logged));
		}
		// The logout row gets its listener here, not with the other rows in onCreateView, so it is
		// handled by onClick's drawer_bottom_logout case.
		View logoutBtn = rootView.findViewById(R.id.drawer_bottom_logout);
		logoutBtn.setOnClickListener(this);
	}
	
	/**
	 * 清空历史信息
	 */
	final void clearHistory() {
		// The loading dialog is shown on the calling thread and passed, together with this
		// fragment, to the runnable started next.
		final LoadingProgressDialog progress = LoadingProgressDialog.showLoading(
				getActivity(), "正在删除帐号的历史数据", "");

		// The cleanup runs on a separate thread, so clearHistory returns right after starting it.
		Thread cleanupThread = new Thread(new LeftLogoutRunnable(this, progress));
		cleanupThread.start();
	}

	/**
	 * 注销确认
	 */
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
		doit.setOnClickListener(new LeftLogoutDialogOkListener(this, dialog));
		cancle.setOnClickListener(new LeftDialogDismissListener(this, dialog));
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * 删除账户
	 */
	final void removeAccount() {
		// Account names are read before the thread starts. clearMessages then runs on the calling
		// thread and can overlap the file cleanup thread.
		AccountDao accountDao = new AccountDao(getActivity());
		List<String> accounts = accountDao.getAccountNames();
		Thread removeThread = new Thread(new LeftFileCleanupRunnable(this, accounts));
		removeThread.start();

		accountDao.clearMessages();
	}
	
	public void refreshHeader() {
		
	}

	@Override
	public void addObserver() {
		// The code registered here must match the one unregistered in deleteObserver and the case
		// handled in update.
		MessageDispatcher.getInstance().register(20512769, this);
	}

	public void updateUnreadBadge() {
		
		NumberRecordDao dao = new NumberRecordDao(getActivity());
		// Sums the records of type 0. For example, 150 shows "99+", 7 shows "7", and 0 or a
		// negative total shows empty text.
		int count =  dao.sumByType(0);
		if(count > 99){
			badgeView.setText("99+");
		}
		else if(count <= 0){
			badgeView.setText("");
		}
		else{
			badgeView.setText(String.valueOf(count));
		}	
	}
	
	/**
	 * 更新用户信息
	 */
	public void refresh() {
		refreshHeader();
		updateUnreadBadge();		
	}

	@Override
	public void deleteObserver() {
		MessageDispatcher.getInstance().unregister(20512769, this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View view) {
		
		switch(view.getId()){
		case R.id.drawer_top_mail:
			//打开邮箱
			ActivityNavigator.openTKMailMessageList(getActivity());
			//上报统计信息
			AnalyticsReporter.reportEnterMailCenter(getActivity());
			break;
		case R.id.drawer_top_firm:
			//打开明信片
			ActivityNavigator.openPostcard(getActivity());
			break;
		case R.id.drawer_top_account:
			//打开账户列表
			ActivityNavigator.openAccountManager(getActivity());
			//上报统计信息
			AnalyticsReporter.reportEnterSocialBound(getActivity());
			break;
		case R.id.drawer_bottom_logout:
			//注销
			showConfirmDialog();
			break;
		case R.id.drawer_bottom_setting:
			//设置
			ActivityNavigator.openSetting(getActivity());
			//上报统计信息
			AnalyticsReporter.reportEnterSettings(getActivity());
			break;
		case R.id.draw_bottom_download:
			//打开下载列表
			ActivityNavigator.openOfflineDownload(getActivity());
			//上报统计信息
			AnalyticsReporter.reportEnterOfflineDlSettings(getActivity());
			break;
		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// context must be set before showAccountInfo, which builds its AccountDao from it.
		context = getActivity();
		rootView = inflater.inflate(R.layout.fragment_left_main, null);
		emailView = (TextView) rootView.findViewById(R.id.email_tv);
		badgeView = (TextView) rootView.findViewById(R.id.mailbox_unread_tv);
		
		//邮件
		rootView.findViewById(R.id.drawer_top_mail).setOnClickListener(this);
		//明信片
		rootView.findViewById(R.id.drawer_top_firm).setOnClickListener(this);
		//账户信息
		rootView.findViewById(R.id.drawer_top_account).setOnClickListener(this);
		//下载
		rootView.findViewById(R.id.draw_bottom_download).setOnClickListener(this);
		//设置
		rootView.findViewById(R.id.drawer_bottom_setting).setOnClickListener(this);
		
		ScrollView scrollView= (ScrollView)rootView.findViewById(R.id.scroll_size);
		//分辨率
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
		// The scroll area gets 87.5% of the display width; for example, 1080 pixels give 945.
		layoutParams.width=(int)(displayMetrics.widthPixels*0.875);
		layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
		scrollView.setLayoutParams(layoutParams);

		// This runs after rootView and context are set, since showAccountInfo reads both.
		showAccountInfo();
		
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		refresh();
		// The email text is cleared on every resume.
		emailView.setText("");
	}

	@Override
	public void update(Observable observable, Object data) {

		// Expects data to be an android.os.Message; only what 20512769 leads to a badge refresh.
		Message msg = (Message) data;
		switch (msg.what) {
		case 20512769:
			updateUnreadBadge();
			break;
		default:
			break;
		}
	}

}
