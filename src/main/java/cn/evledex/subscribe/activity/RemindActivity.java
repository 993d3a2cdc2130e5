/*
 * Shows the reminder list and sends each tap to one of four destinations. initView attaches the
 * click and long-click listeners and puts a RemindAdapter on the list. onResume and every
 * dispatched reminder-update message make that adapter reload and redraw. A tap reaches
 * jumpToPage, which picks the destination by type. For three of the four destinations, prepareItem
 * first resets the unread count for the index before navigating. addObserver and deleteObserver
 * use the same message id that update switches on.
 */
package cn.evledex.subscribe.activity;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.evledex.push.NM;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.adapter.RemindAdapter;
import cn.evledex.subscribe.database.NumberRecordDao;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.RemindUtils;
import cn.evledex.subscribe.view.ListDialog;

import java.util.Observable;

//消息提醒页面
public class RemindActivity extends BaseActivity {



    /**
     * Assigned in initView; refreshList uses it, so refreshList must run only after initView has
     * found the list.
     */
    private ListView listView;

    private NumberRecordDao remindStore;
    /**
     * 列表项对应的适配器
     */
    RemindAdapter adapter;
    /**
     * 列表项点击监听器
     */
    private AdapterView.OnItemClickListener itemClickListener =  new RemindItemClickListener(this);

    /**
     * 列表长按监听器
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener =  new RemindItemLongClickListener(this);



    /**
     * 刷新列表
     */
    private void refreshList() {
        // Keeps one adapter instance, so onResume and update reload the same object the list is
        // showing.
        if (adapter == null) {
            adapter = new RemindAdapter(this);
        }
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 重置对应类型的提醒数据
     * @param type
     */
	private void prepareItem(int type) {
		// Created on first use and kept for later calls.
		if (remindStore == null) {
			remindStore = new NumberRecordDao(this);
		}
		/* 重置数据库 */
		remindStore.resetNumberByColumn(type);
		/*获取不同栏目未读条目*/
		remindStore.getNumberByColumn(type);
		// Logs the count for this column as read right after the reset.
		Log.v("RemindActivity", remindStore.getNumberByColumn(type) + "");


    }

    /**
     * 跳转到不同页面
     * @param type
     * @param index
     */
    void jumpToPage(int type, int index) {
    	// type picks the destination and index is passed through. For example, type 1 with index 5
    	// resets the unread count for 5 and opens the content list for the magazine with id 5.
    	// Types outside 0 to 3 only log.
    	switch (type) {
		// 邮箱
    	case 0:			// 跳转到邮件
			Log.v("RemindActivity", "跳转到邮件");
			// The mailbox path does not use index; it clears the unread count under key 0 through
			// RemindUtils.
			jumpToMailbox(index);
			break;
		case 1:				// 跳转到资讯
			Log.v("RemindActivity", "跳转到资讯");
			jumpToNews(index);
			break;
		case 2:				// 跳转到杂志
			Log.v("RemindActivity", "跳转到杂志");
			jumpToLog(index);
			break;
		case 3:			// 跳转到服务号
			Log.v("RemindActivity", "跳转到服务号");
			jumpToService(index);
			break;
		default:
			Log.v("RemindActivity", "错误类型");
			break;
		} // end of switch
    }
    
    /**
     * 弹出删除提示对话框
     * @param type
     * @param title
     */
    void showDeleteDialog(final int type, final String title) {
        // A single-entry list. RemindTypeClickListener is handed the reminder type and this dialog
        // when an entry is chosen.
        final String[] items = new String[] { "删除" };
        final ListDialog dialog = new ListDialog(this, items);
        dialog.setDialogTitle(title);
        dialog.setOnItemClickListener(new RemindTypeClickListener(this,type,dialog));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 清空通知栏
     */
    final void initPush() {
		NM notifiManager = new NM(this);
		notifiManager.dismiss();// 清空通知栏
	}


    /**
     * 跳转到邮件箱
     */
    private void jumpToMailbox(int index) {
		RemindUtils.clearUnreadCount(this, 0);
		ActivityNavigator.openTKMailMessageList(this);
    }
    
    /**
     * 跳转到资讯
     */
    private void jumpToNews(int index) {
		// 清除未读条数
		prepareItem(index);
    	// 跳转
		ActivityNavigator.openContentList(RemindActivity.this, new SubscribeDbManager(this).getMagazineById(index));
    }
    
    /** 跳转到最新杂志 */
    private void jumpToLog(int index) {
    	prepareItem(index);
    	ActivityNavigator.openMagazineContentListWithUpdate(this, index, false, 0);
    }
    
    /**
     * 跳转到服务号
     */
    private void jumpToService(int index) {
    	// 清除未读条数
		prepareItem(index);
    	// 跳转
    	ActivityNavigator.openBizList(this, index);
    }


	@Override
	public void addObserver() {
		// This id must match the one removed in deleteObserver and the case in update; if they
		// differ, update is never reached for reminders or the activity stays registered.
		MessageDispatcher.getInstance().register(83886080, this); // 提醒更新消息
	}

	@Override
	public void deleteObserver() {
		MessageDispatcher.getInstance().unregister(83886080, this);
	}

	@Override
	public void initParameter() {
	}

	@Override
	public void initView() {
		setContentView(R.layout.remind_activity);
		listView = (ListView) findViewById(R.id.remind_list);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		refreshList();
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Creates the adapter if none exists yet, then reloads reminder data so counts reset by
        // prepareItem before navigating show when the user returns.
        if (adapter == null) {
            adapter = new RemindAdapter(this);
        }
        adapter.reloadReminders();
        adapter.notifyDataSetChanged();
    }
	
	@Override
	public void update(Observable observable, Object data) {
		// data is cast to Message without a check, so anything dispatched to this observer must be
		// a Message.
		Message msg = (Message) data;
		switch (msg.what) {
		case 83886080: // 提醒更新消息
            adapter.reloadReminders();
            adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}
}
