/*
 * Lists one account's messages, read from the mail library's EmailProvider through a support
 * CursorLoader, newest first. onCreate picks the account from the "accountUuid" extra or the
 * default, sets SyncToggle flags and wires the views through initView. Each onResume then starts
 * the loader, asks AccountController to list messages through the FolderAdapter's listener, and
 * syncs. onLoadFinished swaps each new cursor into MessageListAdapter. Every listener is a
 * separate class built with this activity.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.plugin.biz.ui.MMPullDownView;
import cn.evledex.subscribe.plugin.mail.bubbleview.list.MessageListAdapter;
import cn.evledex.subscribe.plugin.mail.bubbleview.list.ListEmptyCallback;
import cn.evledex.subscribe.plugin.mail.bubbleview.list.ListRefreshCallback;
import cn.evledex.subscribe.plugin.mail.bubbleview.list.isDisplayable;
import cn.evledex.subscribe.plugin.mail.bubbleview.list.isDisplayableAlt;
import cn.evledex.subscribe.view.TopBar;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;
import com.evledex.thinkmail.lib.AppConfig;
import com.evledex.thinkmail.lib.accountsetup.AccountStateListener;
import com.evledex.thinkmail.lib.accountsetup.SyncToggle;
import com.evledex.thinkmail.lib.commonutil.ExceptionHandler;
import com.evledex.thinkmail.lib.controller.AccountController;
import com.evledex.thinkmail.lib.provider.EmailProvider;
import com.evledex.thinkmail.lib.search.SearchSqlBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class MessageListActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>{

	private LayoutInflater inflater;
	ImageView imageView;
	ListView listView;
	private Account account = null;
	public FolderAdapter headerView;
	MMPullDownView pullDownView;
	public int oldNum;
	private AccountController mailController;
	MessageListAdapter messageAdapter;
	MessageListHandler loaderCallbacks = new MessageListHandler(this);
	public TopBar topBar;
	View.OnClickListener clickListener = new MessageListClickListener(this);
	private final AccountStateListener syncListener = new MessageListSyncListener(this);
	private AbsListView.OnScrollListener scrollListener = new MessageListScrollListener(this);
	private View.OnTouchListener touchListener = new MessageListTouchListener(this);
	private ListEmptyCallback refreshAdapterListener = new MessageListEmptyCallback(this);
	private ListRefreshCallback bottomAdapterListener = new MessageListRefreshCallback(this);
	private isDisplayable bottomListener = new MessageListBottomChecker(this);
	private isDisplayableAlt topListener = new MessageListTopChecker(this);
	private AdapterView.OnItemClickListener itemClickListener = new MessageListItemClickListener(this);

	/**
	 * Syncs only the chosen account when there is one, otherwise every account in the repository.
	 * The bound check at the top of the loop returns at once for an empty array.
	 */
	@SuppressWarnings("static-access")
	private void syncAccounts(){
		 Account arraccounts[];
	     if(account != null)
	         arraccounts = (new Account[] {
	             account
	         });
	     else
	         arraccounts = AccountRepository.getInstance(MessageListActivity.this).getAccounts();
	     int i = 0;
	     int j = arraccounts.length;
	     do
	    {
	         if(i >= j)
	             return;
	         Account account1 = arraccounts[i];
	         mailController.syncAccount(MessageListActivity.this, account1, null);
	         i++;
	     } while(true);
	}

	void showMessage(String msg){
		Log.i("ThinkmailLib", msg);
		Toast.makeText(MessageListActivity.this, msg, Toast.LENGTH_SHORT).show();
	}
	
	private void initLoader()
	{
		LoaderManager lm = getSupportLoaderManager();
		setRefreshing(true);
		// Loader id 0 with this activity as callbacks. On later resumes LoaderManager reuses the
		// existing loader and delivers its data again instead of creating a new one.
		lm.initLoader(0, null, this);
	}
	private void fetchMessages(boolean flag)
    {
		AccountController controller = AccountController.getInstance(AppConfig.AppContextHolder.getContext());
        // The account and result listener come from the FolderAdapter, so initView must already
        // have run with a non-null account.
        controller.listMessages(headerView.getAccount(), flag, headerView.listener);
    }
	public void setRefreshing(boolean refreshing) {
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The query targets the account's messages path. SearchSqlBuilder fills the where clause
		// and its arguments, and rows are ordered by internal_date and then date, both descending.
		String uuid = account.getUuid();
        Uri messageUri = Uri.withAppendedPath(EmailProvider.CONTENT_URI, "account/" + uuid + "/messages");
        String colums[] = MessageListAdapter.SHORT_COLUMNS;
        StringBuilder query = new StringBuilder();
        List queryArgs = new ArrayList();
        SearchSqlBuilder.buildWhereClause(account, null, query, queryArgs);
        String queryString = query.toString();
        // The collected arguments are turned into the String array that CursorLoader takes.
        String selectionArgs[] = (String[])queryArgs.toArray(new String[0]);
        return new CursorLoader(this, messageUri, colums, queryString, selectionArgs, "internal_date DESC , date DESC ");
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		Log.i("testuser", "onLoaderReset=====");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		Log.i("testuser", "onLoadFinished=====");
		try
        {
            // Any exception from swapping or notifying goes to ExceptionHandler instead of
            // escaping the callback. The toast with oldNum follows every finished load.
            messageAdapter.swapCursor(cursor);
            messageAdapter.notifyDataSetChanged();
        }
        catch(Exception e)
        {
            ExceptionHandler.handleException(e);
        }
        showMessage("oldnum==" + oldNum);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_list);
        inflater = LayoutInflater.from(this);
        mailController = AccountController.getInstance(AppConfig.AppContextHolder.getContext());
		// A missing "accountUuid" extra falls back to the repository's default account.
		String uuid = getIntent().getStringExtra("accountUuid");
        if(uuid != null)
        {
        	Log.i("testuser", "accountUuid!=null");
            account = AccountRepository.getInstance(this).getAccount(uuid);
        }
        else
        {
        	Log.i("testuser", "accountUuid==null");
            account = AccountRepository.getInstance(this).getDefaultAccount();
        }
        
        // One callback is used for both SyncToggle calls, which pass 2 to enable and 4 to disable
        // for this account.
        MessageListOperationCallback listener = new MessageListOperationCallback(this);
        SyncToggle.getInstance(this).enable(MessageListActivity.this, account, 2, listener);
        SyncToggle.getInstance(this).disable(MessageListActivity.this, account, 4, listener);
        initView();
        setRefreshing(true);
    }
    
    

    @Override
    public void onResume() {
        super.onResume();
        // Each resume with an account reattaches the loader and refetches the list; every resume syncs again, in that order.
        if (account != null) {
            initLoader();
            fetchMessages(false);
        }
        syncAccounts();
    }
	
	@Override
	public void update(Observable observable, Object data) {
		
	}

	@Override
	public void addObserver() {
		
	}

	@Override
	public void deleteObserver() {
		
	}

	@Override
	public void initParameter() {
		
	}

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.mail_message_list);
		// BaseActivity.onCreate calls this before the layout and the account are set; onCreate calls it again after
		if (listView == null || account == null) {
			return;
		}
		// Rebuilt on every call that gets past the guard; fetchMessages reads its account and
		// listener.
		headerView = new FolderAdapter(this, account);
		messageAdapter = new MessageListAdapter(this, account);
		listView.setAdapter(messageAdapter);
		pullDownView = (MMPullDownView) findViewById(R.id.listview_pulldownview);
		listView.setOnScrollListener(scrollListener);
		listView.setOnTouchListener(touchListener);
		listView.setOnItemClickListener(itemClickListener);
		// The ListRefreshCallback is registered as the refresh listener and the ListEmptyCallback
		// as the load-more listener.
		pullDownView.setOnRefreshAdapterDataListener(bottomAdapterListener);
		pullDownView.setOnLoadMoreAdapterDataListener(refreshAdapterListener);
		pullDownView.setOnListViewTopListener(topListener);
		pullDownView.setOnListViewBottomListener(bottomListener);
	}

	@Override
	public void onClick(View view) {
	}

}
