/*
 * Shows the stored mail records as a chat-style list. It loads the newest ten first and puts older
 * pages of ten in front of them when the user pulls at the top. MMPullDownView wraps the list:
 * scrollListener feeds it position flags, and its top and bottom callbacks lead into
 * loadMoreMessages through refreshAdapterListener. New records announced by MessageDispatcher code
 * 20512769 are appended at the bottom in update. Tapping a row opens ReadMailActivity for a
 * result, and onActivityResult then deletes that record or clears the list. initViews must run in
 * onCreate before onResume, which reads mailStore and the views.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evledex.push.NM;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.plugin.biz.ui.MMPullDownView;
import cn.evledex.subscribe.plugin.mail.bubbleview.list.TK_MessageListAdapter;
import cn.evledex.subscribe.plugin.mail.bubbleview.list.isDisplayable;
import cn.evledex.subscribe.plugin.mail.bubbleview.list.isDisplayableAlt;
import cn.evledex.subscribe.plugin.mail.bubbleview.list.ListRefreshCallback;
import cn.evledex.subscribe.plugin.mail.db.MailRecordDao;
import cn.evledex.subscribe.plugin.mail.db.SubscribeMailDao;
import cn.evledex.subscribe.plugin.mail.db.entity.MailInfo;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.RemindUtils;
import cn.evledex.subscribe.view.TopBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class MailMessageActivity extends BaseActivity {

    /**
     * Opened in initViews; its count and paged queries drive the first page, loadMoreMessages,
     * update and the empty check in onResume.
     */
    private MailRecordDao mailStore;
    /**
     * Its data list is what the list shows; loadMoreMessages, update and onActivityResult change
     * that list directly, and each must then notify the adapter.
     */
    TK_MessageListAdapter adapter;
    private TopBar topBar;
    public TextView emptyView;
    View headerView;
    private List<MailInfo> messages;
	MMPullDownView pullDownView;
	ListView listView;
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener()
	{

	    // i is the first visible position, j the visible count and k the total item count, header
	    // included. For example, 0, 5, 12 marks the list as at its top, not at its bottom, and
	    // having rows below the visible area.
	    public void onScroll(AbsListView abslistview, int i, int j, int k)
	    {
	        Log.i("testuser", "onScroll");
	        pullDownView.resetScrollState();
	        pullDownView.getFooterView().setVisibility(View.GONE);
	        boolean flag;
	        boolean flag1;
	        if (i + j < k)
	            flag = true;
	        else
	            flag = false;
	        pullDownView.setHasbottomViewWithoutscroll(flag);
	        pullDownView.setHasHeadView(true);
	        if (i == 0)
	            flag1 = true;
	        else
	            flag1 = false;
	        pullDownView.setIsListViewTop(flag1);
	        if (i + j == k)
	            flag1 = true;
	        else
	            flag1 = false;
	        pullDownView.setIsListViewBottom(flag1);
	    }

	    public void onScrollStateChanged(AbsListView abslistview, int i)
	    {
	    }

	};
	private View.OnTouchListener touchListener = new View.OnTouchListener()
	{

	    public boolean onTouch(View view, MotionEvent motionevent)
	    {
	        // While the long-press menu flag is set, the next ACTION_DOWN only clears that static
	        // flag and is consumed, so the tap does not reach the list as an item click. Returning
	        // false otherwise leaves normal list handling intact.
	        if (TK_MessageListAdapter.longtouchMenuShowing && motionevent.getAction() == MotionEvent.ACTION_DOWN)
	        {
	            TK_MessageListAdapter.longtouchMenuShowing = false;
	            return true;
	        } else
	        {
	            return false;
	        }
	    }

	};
	private ListRefreshCallback refreshAdapterListener = new ListRefreshCallback()
	{

	    // Prepends the next older page; 0 rows added means history is exhausted. The first
	    // selection keeps the list near where it was instead of jumping to the top.
	    public void refreshData()
	    {
	        final int i = loadMoreMessages();
	        System.out.println("top======count==" + i);
	        adapter.notifyDataSetChanged();
	        listView.setSelectionFromTop(i, headerView.getHeight());
	        if (i > 0)
	            listView.post(new Runnable() {

	                public void run()
	                {
	                    // Posted so it runs after the list has been laid out with the new rows. It
	                    // moves position i so that its top sits at the list's bottom minus the
	                    // pull-down view's bottom height; for example, 800 and 100 give an offset
	                    // of 700.
	                    int bottom = listView.getBottom();
	                    int bottomHeight = pullDownView.getBottomHeight();
	                    Log.i("testuser", "#bottom=" + bottom + ",bottomheight=" + bottomHeight);
	                    listView.setSelectionFromTop(i, bottom - bottomHeight);
	                    Log.i("testuser", "offset is:" + pullDownView.getOffset());
	                }
	            });
	    }
	};
	private isDisplayable bottomListener = new isDisplayable()
	{

	    public void onisDisplayable(View view)
	    {
	        // Called at the bottom of the list; it hides the loading indicator inside the view
	        // that the pull-down view passes in.
	        view.findViewById(R.id.msg_loading).setVisibility(View.GONE);
	    }

	};
	private isDisplayableAlt topListener = new isDisplayableAlt()
	{

	    public void onisDisplayableAlt()
	    {
	        // The header's indicator is shown first, then the older page is loaded on this thread
	        // by refreshData.
	        headerView.findViewById(R.id.msg_loading).setVisibility(View.VISIBLE);
	        refreshAdapterListener.refreshData();
	    }

	};
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{

	    public void onItemClick(AdapterView adapterview, View view, int i, long l1)
	    {
	        if (view == null)
	        {
	            Log.e("testuser", "position= " + i + "########v1=.null");
	            return;
	        }
	        // Rows whose view has no message_subject are only logged and open nothing.
	        if (view.findViewById(R.id.message_subject) == null)
	        {
	            Log.e("testuser", "position= " + i + "####v1=.null");
	        } else
	        {
	            Log.e("testuser", "position= " + i + "+++=");
	            // The AdapterView's adapter accounts for the header, so position i is looked up as
	            // given.
	            MailInfo mailInfo = (MailInfo)adapterview.getAdapter().getItem(i);
	            Intent intent = new Intent(MailMessageActivity.this, ReadMailActivity.class);
	            // the list has a header view, so the data index is one less than the position
	            intent.putExtra("deleteIndex", i - 1);
	            intent.putExtra("mailinfo", mailInfo);
	            // Request code 0 selects the deletion branch in onActivityResult.
	            startActivityForResult(intent, 0);
	        }
	    }

	};
    private void initViews() {

        topBar = (TopBar) findViewById(R.id.topBar);
        emptyView = (TextView)findViewById(R.id.mail_message_null);
        
        messages = new ArrayList<MailInfo>();
        listView = (ListView)findViewById(R.id.mail_message_list);
        // The header is inflated without a parent and added before setAdapter further down, the
        // order older ListView versions require.
        headerView = getLayoutInflater().inflate(R.layout.bubble_slider_header_view, null);
        listView.addHeaderView(headerView);
        // set before the scroll listener, which setOnScrollListener calls at once
        pullDownView = (MMPullDownView)findViewById(R.id.mail_message_list_wrap);
        listView.setOnScrollListener(scrollListener);
        // NORMAL transcript mode scrolls to new rows only when the last row is already visible.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        listView.setOnTouchListener(touchListener);
        listView.setOnItemClickListener(itemClickListener);
        listView.setKeepScreenOn(true);
        // Posted to run after the first layout. Because the header holds position 0, position
        // getCount() is the last data row; with 10 rows, rows are at positions 1 to 10 and 10 is
        // selected.
        listView.post(new Runnable() {

            public void run()
            {
                listView.setSelection(adapter.getCount());
                Log.i("testuser", (new StringBuilder("==selection====")).append(adapter.getCount()).toString());
            }
        });
        registerForContextMenu(listView);
        pullDownView.setTopViewInitialize(true);
        pullDownView.setIsCloseTopAllowRefersh(false);
        pullDownView.setHasbottomViewWithoutscroll(false);
        pullDownView.setOnRefreshAdapterDataListener(refreshAdapterListener);
        pullDownView.setOnListViewTopListener(topListener);
        pullDownView.setOnListViewBottomListener(bottomListener);
        mailStore = new MailRecordDao(this);
        // The first page is the last numMax records. With 25 stored, offset is 15; with 4 stored,
        // offset is clamped to 0.
        int i = mailStore.count();
        int numMax = 10;
        int offset = i - numMax;
        if(offset <= 0) offset = 0;
        List mails = mailStore.queryMailsByPage(offset, numMax);
        adapter = new TK_MessageListAdapter(this, mails);
        listView.setAdapter(adapter);
        topBar.setLeftImgOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	exitActivity();
            }
        });
        
        topBar.setRightImgOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	ActivityNavigator.openMailSettings(MailMessageActivity.this);
            }
        });
        
        topBar.setRightImgSecondOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	ActivityNavigator.openTKMailCompose(MailMessageActivity.this);
            }
        });
        
    }

    /**
     * The start is the total minus the rows shown minus one page. With 25 stored and 10 shown, i
     * is 5, so 10 records are read from 5. On the next call i is -5, so 5 records are read from 0.
     * The returned count is what refreshData uses as a list position.
     */
    final int loadMoreMessages() {
        int i = mailStore.count() - adapter.getCount() - 10;
        List list = mailStore.queryMailsByPage(i >= 0 ? i : 0, i >= 0 ?
        		10 : (10 - Math.abs(i)));
        System.out.println((new StringBuilder("addmailMsgList===")).append(list.size()).toString());
        // Older records go in front of the shown ones to keep the list in order. Callers must
        // notify the adapter.
        adapter.getDataList().addAll(0, list);
        return list.size();
    }

    final void exitActivity() {
        // Finishes in every case; the image screen opens first when this is the task's only activity.
        if(RemindUtils.isSingleActivity(this))
            ActivityNavigator.openImageScreen(this);
       this.finish();
    }

	@Override
    public void update(Observable obs, Object data){
		// The data is cast to Message, and only the code registered in addObserver is handled.
		if(((Message)data).what == 20512769) {
            // One record is read at offset count-1, so each notification appends at most one row;
            // with 11 stored, it reads offset 10.
            List<MailInfo> moreMsg = mailStore.queryMailsByPage(mailStore.count() - 1, 1);
            adapter.getDataList().addAll(adapter.getCount(), moreMsg);
            if(moreMsg.size() > 0) {
                adapter.notifyDataSetChanged();
                // Position getCount() is the newly appended last row, because the header holds
                // position 0.
                listView.setSelectionFromTop(adapter.getCount(), headerView.getHeight() + pullDownView.getBottomHeight());
                if(emptyView != null && pullDownView != null)
                {
                	emptyView.setVisibility(View.GONE);
	    			pullDownView.setVisibility(View.VISIBLE);
                }
            } else {
                // With nothing new to show, the view moves to position 1, the first data row.
                listView.setSelectionFromTop(1, pullDownView.getBottomHeight());
            }
		}
		
	}

	@Override
	public void addObserver() {
		// Pairs with deleteObserver; both use the same code so that update receives the
		// notification sent after a new record is stored.
		MessageDispatcher.getInstance().register(20512769, MailMessageActivity.this);
	}
	
	@Override
	public void deleteObserver() {
		MessageDispatcher.getInstance().unregister(20512769, MailMessageActivity.this);
	}

	@Override
	public void initParameter() {
		
	}

	@Override
	public void initView() {
		
	}
	
	@Override
	protected void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        if(intent != null)
            switch(i)
            {
            default:
                break;

            case 0:
                // -1 is the default when no index came back. The index addresses the data list,
                // not list positions. The record goes by its messageId, its attachments by its
                // mailId.
                int k = intent.getIntExtra("deleteIndex", -1);
                if(k != -1)
                {
                    MailInfo mailInfo = adapter.getDataList().get(k);
                    MailRecordDao recordDao = new MailRecordDao(this);
                    recordDao.deleteByKey(mailInfo.messageId);
                    adapter.getDataList().remove(k);
                    adapter.notifyDataSetChanged();
                    (new SubscribeMailDao(this)).deleteMail(mailInfo.mailId);
                }
                break;

            case 1:
                // This result carries the "clean" flag. When it is true, the shown list is emptied
                // and the SubscribeMailDao store is cleared.
                boolean flag = intent.getBooleanExtra("clean", false);
                if(flag)
                {
                    adapter.getDataList().clear();
                    adapter.notifyDataSetChanged();
                    (new SubscribeMailDao(this)).clear();
                }
                break;
            }
    }
	
	@Override
	public void onClick(View v) {
		
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.bubble_slider_container_layout);
        initViews();
    }
	
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

	@Override
	public boolean onKeyDown(int i, KeyEvent keyevent) {
        switch(i) {
            // Super still runs, so the default back handling follows exitActivity.
            case KeyEvent.KEYCODE_BACK:
                exitActivity();
                break;
        }
        return super.onKeyDown(i, keyevent);
    }
	
    @Override
    protected void onResume()
    {
        super.onResume();
        // Each resume resets the unread count and dismisses the notification. It then shows either
        // the empty text or the list, based on the stored count.
        RemindUtils.clearUnreadCount(this, 0);
        new NM(this).dismiss();
        if(mailStore.count() == 0){
        	emptyView.setVisibility(View.VISIBLE);
			pullDownView.setVisibility(View.GONE);
		}
        else
		{
        	emptyView.setVisibility(View.GONE);
			pullDownView.setVisibility(View.VISIBLE);
		}
    }

}
