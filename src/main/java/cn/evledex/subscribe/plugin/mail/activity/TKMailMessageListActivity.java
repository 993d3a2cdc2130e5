/*
 * Shows one account's mail as a list fed by a CursorLoader over EmailProvider, and adds folder
 * switching, text search with field filters, and a multi-select edit mode for marking or deleting
 * mail. onCreate must run initController, initAccount, registerObservers and initViews in that
 * order, because later steps need the controller, the account and the views. applyFolder and
 * applySearchFilter both replace the shared `search` field and then restart loader 0.
 * onCreateLoader turns that search into a SQL selection, and onLoadFinished swaps the resulting
 * cursor into the adapter. Fetching mail from the server goes through AccountController,
 * separately from the loader, via loadMessages and deleteMessages.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evledex.library.util.ImeUtil;
import cn.evledex.push.NM;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.plugin.mail.bubbleview.list.ListEmptyCallback;
import cn.evledex.subscribe.plugin.mail.bubbleview.list.ListRefreshCallback;
import cn.evledex.subscribe.plugin.biz.ui.MMPullDownView;
import cn.evledex.subscribe.plugin.mail.bubbleview.list.MessageListAdapter;
import cn.evledex.subscribe.plugin.mail.bubbleview.list.isDisplayable;
import cn.evledex.subscribe.plugin.mail.bubbleview.list.isDisplayableAlt;
import cn.evledex.subscribe.plugin.mail.callback.DefaultLoadListener;
import cn.evledex.subscribe.plugin.mail.callback.HandlerLoadListener;
import cn.evledex.subscribe.utils.RemindUtils;
import cn.evledex.subscribe.view.PopupMenuFactory;
import cn.evledex.subscribe.view.TopBar;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;
import com.evledex.thinkmail.lib.Folder;
import com.evledex.thinkmail.lib.MessageReference;
import com.evledex.thinkmail.lib.AppConfig.AppContextHolder;
import com.evledex.thinkmail.lib.commonutil.ExceptionHandler;
import com.evledex.thinkmail.lib.controller.AccountController;
import com.evledex.thinkmail.lib.accountsetup.AccountStateListener;
import com.evledex.thinkmail.lib.accountsetup.SyncToggle;
import com.evledex.thinkmail.lib.mail.Flag;
import com.evledex.thinkmail.lib.mail.MailItem;
import com.evledex.thinkmail.lib.provider.EmailProvider;
import com.evledex.thinkmail.lib.search.LocalSearch;
import com.evledex.thinkmail.lib.search.SearchField;
import com.evledex.thinkmail.lib.search.SearchOperator;
import com.evledex.thinkmail.lib.search.SearchQueryBuilder;
import com.evledex.thinkmail.lib.search.SearchSpecification.SearchCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class TKMailMessageListActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        TextWatcher, View.OnClickListener, android.widget.RadioGroup.OnCheckedChangeListener {
    /**
     * Set in initController; loadMessages, refreshFolderList, markMessagesRead and deleteMessages
     * all need it, so it must be set before any of them runs.
     */
    private AccountController controller;

    public RadioButton
    	radioSender, 
    	radioTo, 
    	radioSubject,
    	radioContent;
    /**
     * Together these let a second tap on an already checked filter uncheck it: onCheckedChanged
     * sets checkState to 1 and records checkedId, and onClick then moves checkState to 2 or clears
     * the group.
     */
    public int 
    	checkState, 
    	checkedId;
    /**
     * True when the mail list last passed to refreshUnreadState had an unseen message; the mark
     * button sends it as the SEEN value and then flips it.
     */
    private boolean
        hasUnread;
    /**
     * Null until initAccount runs; onCreateLoader, applyFolder and the compose intent dereference
     * it.
     */
    Account account = null;
    /**
     * Null until the first applyFolder or applySearchFilter call; onCreateLoader then falls back
     * to an inbox search, and getFolderName falls back to "INBOX".
     */
    private LocalSearch search;
    private RelativeLayout 
    	editBar,
    	searchLayout;
    private LinearLayout searchPanel;
    private ImageView
    	readToggleButton,
        clearButton,
        deleteButton,
        topBarMenu;
    private TextView cancelButton;
    private EditText searchInput;
    private TopBar
    	topBar,
    	editTopBar;
    private RadioGroup filterGroup;
    MessageListAdapter adapter;

    ListView mailList;
    /**
     * Receives open-message requests from openMessageAt and refresh results through the
     * HandlerLoadListener that loadMessages(1) creates.
     */
    MessageListHandler2 messageHandler = new MessageListHandler2(this);
    /**
     * When this equals 1, onResume and applyFolder skip the loadMessages(0) fetch and only restart
     * the loader.
     */
    int listMode;
    private View headerView;
    MMPullDownView pullDownView;
    boolean reloadPending = false;
    /** 是否处于搜索状态的标志 */
    boolean searchMode = false;
    int pendingFlag;
    /** 默认显示收件箱内容 */
    private String currentFolder = "INBOX";

    /**
     * Holds the popup returned by PopupMenuFactory.show, so applyFolder can close it after a
     * folder is picked.
     */
    private PopupWindow popupWindow;
    ListView folderList;
    FolderAdapter folderAdapter;
    
    /****************************** 本地函数 **************************************/
    /**
     * 设置列表项的选中背景样式
     * 
     * @param firstView
     *            列表项视图
     * @param selected
     *            为true时取消选中
     */
    void setItemSelectedState(View firstView, boolean selected) {
        // Both casts require the item layout to hold a LinearLayout at message_rl and an ImageView
        // at select_ck; a different view type there throws ClassCastException.
        View bgLayout = (LinearLayout) firstView.findViewById(R.id.message_rl);
        View btnLayout = (ImageView) firstView.findViewById(R.id.select_ck);
        bgLayout.setSelected(!selected);
        btnLayout.setSelected(!selected);
    }
    
    /**
     * 点击文件夹列表中项的共用处理代码
     * 
     * @param folder 被点击的项
     * @param popupSearch 是否在搜索状态被点击
     */
    void applyFolder(Folder folder, boolean popupSearch) {
        // The popup is closed before the hidden check, so tapping a hidden folder only closes the
        // list and leaves search, title and list unchanged.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (!folder.hidden) {
            search = new LocalSearch(folder.name);
            search.addAccountUuid(account.getUuid());
            currentFolder = folder.name;

            // The names are upper-cased before comparison, so "inbox" and "Inbox" both get the
            // inbox title; the starred view adds no allowed folder and filters on FLAGGED equals
            // "1" instead.
            if (currentFolder.toUpperCase().equals("INBOX")) {
                topBar.setTitle("收件箱");
                search.addAllowedFolder(folder.name);
            } else if (currentFolder.toUpperCase().equals("VIP_FOLDER")) {
                topBar.setTitle("VIP邮件");
                search.addAllowedFolder(folder.name);
            } else if (currentFolder.toUpperCase().equals("STAR_FOLDER")) {
                topBar.setTitle("星标邮件");
                search.and(SearchField.FLAGGED, "1", SearchOperator.EQUALS);
            } else {
                topBar.setTitle(currentFolder);
                search.addAllowedFolder(folder.name);
            }
            // Restarting loader 0 makes onCreateLoader rebuild its selection from the new search,
            // which also drops any manual search built by applySearchFilter.
            this.getSupportLoaderManager().restartLoader(0, null, this);
            if (listMode != 1) {
                loadMessages(0);
            }
        }
    }

    /****************************** 回调接口的实现 **************************************/
    @Override
    protected void onResume() {
        // Outside search mode, every resume restarts the loader, fetches the current folder unless
        // listMode is 1, and lists folders without forcing a refresh, so a search in progress is
        // not replaced.
        super.onResume();
        if (!searchMode) {
            reloadList();
            if (listMode != 1) {
                loadMessages(0);
                
            }
            refreshFolderList(false);
        }
        /* 清除未读数 */
        RemindUtils.clearUnreadCount(this, 0);
        /* 清除系统栏未读通知 */
        NM mAlertNotification = new NM(this);
        mAlertNotification.dismiss();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button and the darker background are shown only while the field holds text.
        if (searchInput.getText().toString().equals("")) {
            clearButton.setVisibility(View.GONE);
            searchLayout.setBackgroundResource(R.drawable.mail_searchbar_bg);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            searchLayout.setBackgroundResource(R.drawable.mail_searchbarl2_bg);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode; only a second back press closes the screen.
        if (adapter.isSelectionMode()) {
            showNormalBar();
        } else {
            finish();
        }
    };

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit re-runs the search with the checked filter; with none checked the group
        // returns -1, which applySearchFilter treats as matching any of the four fields.
        applySearchFilter(filterGroup.getCheckedRadioButtonId());

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 重新实现了一下点击单选按钮切换选中状态的功能
     * @param radioGroup
     * @param radio_checked
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int radio_checked) {
        // Example: tapping an unchecked subject button checks it first, so this runs with its id;
        // the button's onClick then sees checkState 1 with a matching id and raises it to 2. A
        // second tap on the same button changes nothing in the group, so onClick sees 2 and clears
        // the check.
        checkState = 1;
        checkedId = radio_checked;
        applySearchFilter(radio_checked);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 邮件列表左上角的菜单按钮
            case R.id.topbar_titleView:
                // A tap on the title is forwarded to the triangle, so both open the folder popup.
                topBarMenu.performClick();
                break;
            // 编辑栏右上角全选按钮
            case R.id.topbar_rightTitle:
                // When selectAll returns false, the title is updated with 0, and
                // updateSelectionTitle then leaves edit mode.
                if (adapter.selectAll()) {
                    updateSelectionTitle(adapter.getCount());
                } else {
                    updateSelectionTitle(0);
                }
                break;
            // 搜索界面的取消按钮
            case R.id.mail_search_cancel_btn:
                // Both clearSearchInput and clearCheck re-run applySearchFilter, so search is left
                // as a manual search with empty text scoped to currentFolder.
                searchMode = false;
                topBar.setVisibility(View.VISIBLE);
                searchPanel.setVisibility(View.GONE);
                clearSearchInput();
                filterGroup.clearCheck();
                ImeUtil.hideKeyboard(TKMailMessageListActivity.this);
                break;
            // 弹出文件夹列表
            case R.id.topbar_triangle:
                popupWindow = PopupMenuFactory.show(folderList, this, topBarMenu, topBar);
                break;
            // 点击撰写新邮件按钮
            case R.id.topbar_rightImgSecond:
                // The compose screen gets the account UUID under the "account" extra, together
                // with an explicit compose action.
                Intent intent = new Intent(this, TKComposeActivity.class);
                intent.putExtra("account", account.getUuid());
                intent.setAction("com.evledex.thinkmail.intent.action.COMPOSE");
                startActivity(intent);
                break;
            // 搜索界面的输入框右边的清空按钮
            case R.id.mail_search_clear:
                clearSearchInput();
                break;
            // 标题栏左上角
            case R.id.topbar_leftImg:
                finish();
                break;
            // 标题栏搜索按钮
            case R.id.topbar_rightImg:
                searchMode = true;
                topBar.setVisibility(View.GONE);
                searchPanel.setVisibility(View.VISIBLE);
                searchInput.requestFocus();
                // Focus is requested before showSoftInput, because the input method only attaches
                // to the focused view.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchInput, 0);
                break;
            // 删除按钮
            case R.id.btn_delete:
                showDeleteDialog();
                break;
            // 标记已读按钮
            case R.id.btn_readOrUnread:
                // Example: with hasUnread true the selected mails get SEEN set to true, hasUnread
                // becomes false, and the icon turns to the sealed image, so the next tap marks
                // them unread.
                markMessagesRead(hasUnread, adapter.getSelectedMessages());
                hasUnread = !hasUnread;
                setReadToggleIcon(hasUnread);
                break;
            // 搜索栏的Filters
            case R.id.mail_search_filter_from_button:
                // Example: the first tap on the sender button checks it through onCheckedChanged
                // and raises checkState to 2 here. A second tap finds checkState 2, clears the
                // group, and resets to 0; clearCheck itself calls onCheckedChanged with -1 before
                // that reset. The three cases below follow the same rule for their own buttons.
                if (checkState == 1 && checkedId == R.id.mail_search_filter_from_button)
                    checkState++;
                else {
                    filterGroup.clearCheck();
                    checkState = 0;
                }
                break;
            case R.id.mail_search_filter_to_button:
                if (checkState == 1 && checkedId == R.id.mail_search_filter_to_button)
                    checkState++;
                else {
                    filterGroup.clearCheck();
                    checkState = 0;
                }
                break;
            case R.id.mail_search_filter_subject_button:
                if (checkState == 1 && checkedId == R.id.mail_search_filter_subject_button)
                    checkState++;
                else {
                    filterGroup.clearCheck();
                    checkState = 0;
                }
                break;
            case R.id.mail_search_filter_message_content_button:
                if (checkState == 1 && checkedId == R.id.mail_search_filter_message_content_button)
                    checkState++;
                else {
                    filterGroup.clearCheck();
                    checkState = 0;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initParameter() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void update(Observable observable, Object data) {
    }

    /****************************** Life Cycle **************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set first because initViews looks up views in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tkmailmessagelist);

        initController();
        initAccount();
        registerObservers();
        initViews();
    }

    /****************************** Observer **************************************/
    @Override
    public void addObserver() {
    }

    public void registerObservers() {
        MailListListener listListener = new MailListListener(this);
        // Both registrations share one MailListListener and pass the current account, so
        // initAccount must have run first.
        SyncToggle.getInstance(this).enable(this, account, 5, listListener);
        SyncToggle.getInstance(this).disable(this, account, 4, listListener);
    }

    @Override
    public void deleteObserver() {
    }

    /**************************  MessageListLoader *******************************************/
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Example: for account UUID "abc" the URI becomes CONTENT_URI plus
        // "/account/abc/messages". The loader id and bundle are ignored, and rows are sorted
        // newest first by internal_date, then by date.
        Account acct = account;
        String accountUuid = acct.getUuid();
        Uri uri = Uri.withAppendedPath(EmailProvider.CONTENT_URI, "account/" + accountUuid + "/messages");
        String[] columns = MessageListAdapter.SHORT_COLUMNS;
        StringBuilder queryBuilder = new StringBuilder();
        final List<String> queryArgs = new ArrayList<String>();
        LocalSearch defSearch = new LocalSearch("INBOX");
        defSearch.addAccountUuid(account.getUuid());
        defSearch.addAllowedFolder("INBOX");
        // The SQL text and its bound arguments are collected separately, and the arguments are
        // passed to the CursorLoader as selectionArgs.
        SearchQueryBuilder.buildWhereClause(acct, search == null ? defSearch.getConditions() : search.getConditions(),
                queryBuilder, queryArgs);
        String selection = queryBuilder.toString();
        String[] selectionArgs = queryArgs.toArray(new String[0]);
        final String sortOrder = "internal_date DESC , date DESC ";
        return new CursorLoader(this, uri, columns, selection, selectionArgs,
                sortOrder);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // The adapter drops the cursor here, so it does not keep using one the loader is about to
        // release.
        adapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Any exception from swapping or notifying goes to ExceptionHandler, and the adapter keeps
        // whatever state it reached.
        try {
            adapter.swapCursor(cursor);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    /****************************** 本地函数 **************************************/
    /**
     * 刷新文件夹列表
     */
    private void refreshFolderList(boolean refresh) {
        // The refresh flag is passed straight through, and results arrive at the folder adapter's
        // own listener; folderAdapter exists only after initViews.
        controller.listFolders(folderAdapter.getAccount(), refresh, folderAdapter.folderListener);
    }

    /**
     * 更新标记已读/未读按钮的显示
     * @param hasUnread
     */
    private void setReadToggleIcon(boolean hasUnread) {
        // The open-envelope image shows while some mail is unread, so tapping the button will mark
        // the mail as read.
        if (hasUnread) {
            readToggleButton.setImageResource(R.drawable.btn_mail_open);
        } else {
            readToggleButton.setImageResource(R.drawable.btn_mail_sealed);
        }
    }
    
    /**
     * 根据邮件中是否有未读邮件更新标记已读/未读按钮的显示
     * @param remoteMailList
     */
    void refreshUnreadState(List<MailItem> remoteMailList){
        // The loop stops at the first unseen mail; an empty list leaves hasUnread false and shows
        // the sealed icon.
        hasUnread = false;
        for (MailItem mailItem : remoteMailList) {
            if (!mailItem.isSet(Flag.SEEN)) {
                hasUnread = true;
                break;
            }
        }
        setReadToggleIcon(hasUnread);
    }

    /**
     * 根据邮件的标记选择标记成已读/未读
     * @param hasUnread
     */
    private void markMessagesRead(boolean hasUnread, List<MailItem> selectedMails) {
        // The folder comes from getFolderName, which reads the search rather than currentFolder,
        // and the selection is passed as an array, which may be empty.
        controller.setFlag(account, getFolderName(), selectedMails.toArray(new MailItem[selectedMails.size()]), Flag.SEEN,
                hasUnread);
    }

    /**
     * 更新多选后的标题栏文字
     * @param selectedCount
     */
    void updateSelectionTitle(int selectedCount) {
        // A count of 0 leaves selection mode instead of showing "0" in the edit title.
        if (selectedCount == 0) {
            showNormalBar();
        } else {
            editTopBar.setLeftTitle(String.format("已选择%s封邮件", selectedCount));
        }
    }

    void deleteMessages(List<MailItem> messages) {
        // This local variable hides the currentFolder field; its value comes from the search's
        // first folder name.
        String currentFolder = this.getFolderName();
        try {
            // 本地文件夹需要特殊处理
            if (currentFolder.equals(account.getLocalFolderName())) {
                boolean removeRow = false;
                for (int i = 0; i < messages.size(); i++) {
                    // A single UID starting with "THINKMAILLOCAL:" is enough to skip deletion of
                    // the whole batch; the folder is reloaded instead, and the method returns.
                    if (messages.get(i).getUid().startsWith("THINKMAILLOCAL:")) {
                        removeRow = true;
                        break;
                    }
                }
                if (removeRow) {
                    // 有本地邮件时重新加载列表
                    controller.listMessages(account, this.getFolderName(), accountStateListener, null);
                    return;
                }
            }
        } catch (Exception e) {
            // If the local-folder check throws, control falls through to the normal delete below.
            ExceptionHandler.handle(e);
        }
        controller.deleteMessages(messages, accountStateListener);
    }

    /**
     * 按所选的过滤条件在当前文件夹中搜索
     * 
     * @param which
     */

    private void applySearchFilter(int which) {
        String txt = searchInput.getText().toString();
        // A fresh search replaces the folder search each time, scoped to this account and to
        // currentFolder by name, or by the FLAGGED flag for the starred view.
        search = new LocalSearch();
        search.setManualSearch(true);
        search.addAccountUuid(account.getUuid());
        SearchCondition scope = currentFolder.toUpperCase().equals("STAR_FOLDER")
                ? new SearchCondition(SearchField.FLAGGED, SearchOperator.EQUALS, "1")
                : new SearchCondition(SearchField.FOLDER, SearchOperator.EQUALS, currentFolder);
        // A checked filter ANDs one CONTAINS condition with the scope. Example: with no filter
        // checked and text "bob", the sender, recipient, subject and content conditions are joined
        // with or, and the scope is added with and.
        switch (which) {
            case R.id.mail_search_filter_from_button:
                search.and(new SearchCondition(SearchField.SENDER,
                        SearchOperator.CONTAINS, txt));
                search.and(scope);
                break;
            case R.id.mail_search_filter_to_button:
                search.and(new SearchCondition(SearchField.TO,
                        SearchOperator.CONTAINS, txt));
                search.and(scope);
                break;
            case R.id.mail_search_filter_subject_button:
                search.and(new SearchCondition(SearchField.SUBJECT,
                        SearchOperator.CONTAINS, txt));
                search.and(scope);
                break;
            case R.id.mail_search_filter_message_content_button:
                search.and(new SearchCondition(SearchField.MESSAGE_CONTENTS,
                        SearchOperator.CONTAINS, txt));
                search.and(scope);
                break;
            default:
                search.or(new SearchCondition(SearchField.SENDER,
                        SearchOperator.CONTAINS, txt));
                search.or(new SearchCondition(SearchField.TO,
                        SearchOperator.CONTAINS, txt));
                search.or(new SearchCondition(SearchField.SUBJECT,
                        SearchOperator.CONTAINS, txt));
                search.or(new SearchCondition(SearchField.MESSAGE_CONTENTS,
                        SearchOperator.CONTAINS, txt));
                search.and(scope);
                break;
        }
        // Restarting loader 0 makes onCreateLoader read the new manual search.
        this.getSupportLoaderManager().restartLoader(0, null, TKMailMessageListActivity.this);
    }
    
    final void openMessageAt(int position) {
        // Position 0 is the header view added in initViews, so it opens nothing, and list position
        // 3 maps to adapter row 2.
        if (position != 0) { 
            MessageReference ref = messageReferenceAt(position - 1);
            ref.listPosition = position - 1;
            messageHandler.sendOpenMessage(ref);
        }
    }

    final MessageReference messageReferenceAt(int position) {
        // The adapter returns its cursor as the item for this row, and the reference records the
        // adapter position and the cursor's total row count.
        Cursor cursor = (Cursor) adapter.getItem(position);
        // Column indexes refer to MessageListAdapter.SHORT_COLUMNS, the projection onCreateLoader
        // passes. Reordering that array changes what 1, 16 and 17 read here and in
        // getAllMessageReferences.
        String accountUuid = cursor.getString(16);

        MessageReference ref = new MessageReference();
        ref.accountUuid = accountUuid;
        ref.folderName = cursor.getString(17);
        ref.uid = cursor.getString(1);
        ref.position = position;
        ref.totalCount = cursor.getCount();
        return ref;
    }

    /**
     * 当前列表中所有邮件的引用，按列表顺序
     */
    final ArrayList<MessageReference> getAllMessageReferences() {
        // There is one reference per adapter row, in list order, so an empty adapter gives an
        // empty list.
        ArrayList<MessageReference> refs = new ArrayList<MessageReference>();
        for (int i = 0; i < adapter.getCount(); i++) {
            refs.add(messageReferenceAt(i));
        }
        return refs;
    }

    /**
     * 显示删除编辑操作条
     */
    final void showEditBar() {
        // Selection mode in the adapter and the edit bars are switched on together; showNormalBar
        // reverses all four steps.
        adapter.setSelectionMode(true);
        topBar.setVisibility(View.GONE);
        editTopBar.setVisibility(View.VISIBLE);
        editBar.setVisibility(View.VISIBLE);
    }

    /** 显示普通的(非删除)操作条 */
    final void showNormalBar() {
        adapter.setSelectionMode(false);
        topBar.setVisibility(View.VISIBLE);
        editTopBar.setVisibility(View.GONE);
        editBar.setVisibility(View.GONE);
    }

    private void showDeleteDialog() {
        // The message count is read once, when the dialog is built. Confirm and cancel go to
        // separate listener classes, and a touch outside the dialog also cancels it.
        final Dialog dialog = new Dialog(this, R.style.AlertDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_two_button, null);
        dialog.setContentView(dialogView);
        TextView title = (TextView) dialogView.findViewById(R.id.tv_title);
        title.setText(R.string.delete_and_report);
        TextView mContent = (TextView) dialogView.findViewById(R.id.tv_content);
        mContent.setText(String.format("确定要删除这%s封邮件吗？", adapter.getSelectedMessages().size()));
        Button dialogBtnOk = (Button) dialogView.findViewById(R.id.btn_dialog_ok);
        Button dialogBtnCancel = (Button) dialogView.findViewById(R.id.btn_dialog_cancel);
        dialogBtnOk.setOnClickListener(new DismissAndLoadClickListener(this, dialog));
        dialogBtnCancel.setOnClickListener(new DialogDismissClickListener(this, dialog));
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * <p>
     * 获取当前的文件夹名称，供多个地方调用时只维护一份代码即可
     * </p>
     * 
     * @return
     */
    private String getFolderName() {
        // Example: with search null, or with a search that has no folder names, the result is
        // "INBOX"; otherwise it is the first folder name in the search.
        String folderName = "INBOX";
        if (search != null && search.getFolderNames() != null && search.getFolderNames().size() > 0) {
            folderName = search.getFolderNames().get(0);
        }
        return folderName;
    }

    /**
     * 清空搜索输入并使清空按钮隐藏，搜索框显示为空时的背景
     */
    private void clearSearchInput() {
        // Setting empty text fires the TextWatcher, which already hides the button and runs
        // applySearchFilter; the next two lines set the same state directly.
        searchInput.setText("");
        clearButton.setVisibility(View.GONE);
        searchLayout.setBackgroundResource(R.drawable.mail_searchbar_bg);
    }
    
    public void initController() {
        // The controller is obtained with the application context, so it does not hold this
        // activity.
        controller = AccountController.getInstance(AppContextHolder.getContext());
        
    }

    /**
     * 按类型加载当前文件夹的邮件
     * 
     * @param type
     */
    public void loadMessages(int type) {
        // Type 0 fetches the folder with a DefaultLoadListener; type 1 refreshes it and reports
        // through messageHandler; any other value does nothing.
        switch (type) {
            case 0:
                controller.listMessages(account, getFolderName(), new DefaultLoadListener(), null);
                break;
            case 1:
                controller.refreshMessages(account, getFolderName(), new HandlerLoadListener(this.messageHandler));
                break;
            default:
                break;
        }
    }

    public void initAccount() {
        // Without an "accountUuid" extra, the repository's default account is used.
        String accountUuid = getIntent().getStringExtra("accountUuid");
        if (accountUuid != null) {
            account = AccountRepository.getInstance(this).getAccount(accountUuid);
        } else {
            account = AccountRepository.getInstance(this).getDefaultAccount();
        }
    }

    /**
     * 查找布局中的各视图并注册监听器
     * 
     */
    public void initViews() {

        topBar = (TopBar) findViewById(R.id.default_topbar_layout);
        topBar.setLeftImgOnClickListener(this);
        topBar.setRightImgOnClickListener(this);
        topBar.setRightImgSecondOnClickListener(this);
        topBar.setTitleOnClickListener(this);
        topBar.showTriangle();
        topBar.getTitleView().setSingleLine();
        // The title is kept to one line of at most four ems, with an ellipsis at the end, so long
        // folder names do not push the top bar buttons aside.
        topBar.getTitleView().setMaxEms(4);
        topBar.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        
        editTopBar = (TopBar) findViewById(R.id.edit_topbar);
        editTopBar.setRightTextOnClickListener(this);
        editTopBar.setLeftImgOnClickListener(new HeaderClickListener(this));
        
        topBarMenu = topBar.getTriangle();

        searchPanel = (LinearLayout) findViewById(R.id.topbar2_search_ll);
        cancelButton = (TextView) findViewById(R.id.mail_search_cancel_btn);
        cancelButton.setOnClickListener(this);

        searchInput = (EditText) findViewById(R.id.mail_search_edittext);
        searchInput.addTextChangedListener(this);

        clearButton = (ImageView) findViewById(R.id.mail_search_clear);
        clearButton.setOnClickListener(this);
        
        deleteButton = (ImageView) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);
        
        readToggleButton = (ImageView) findViewById(R.id.btn_readOrUnread);
        readToggleButton.setOnClickListener(this);

        searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
        editBar = (RelativeLayout) findViewById(R.id.editBar);

        filterGroup = (RadioGroup) findViewById(R.id.mail_search_filter_group);
        filterGroup.setOnCheckedChangeListener(this);
        radioSender = (RadioButton) findViewById(R.id.mail_search_filter_from_button);
        radioSender.setOnClickListener(this);
        radioTo = (RadioButton) findViewById(R.id.mail_search_filter_to_button);
        radioTo.setOnClickListener(this);
        radioSubject = (RadioButton) findViewById(R.id.mail_search_filter_subject_button);
        radioSubject.setOnClickListener(this);
        radioContent = (RadioButton) findViewById(R.id.mail_search_filter_message_content_button);
        radioContent.setOnClickListener(this);

        // The folder list is built in code, not from the layout, because PopupMenuFactory.show
        // displays it in a popup when the triangle is tapped.
        folderList = new ListView(this);
        folderAdapter = new FolderAdapter(this);
        folderList.setAdapter(folderAdapter);
        folderList.setBackgroundColor(Color.WHITE);
        folderList.setOnItemClickListener(new DraftItemClickListener(this));
        topBar.setTriangleOnClickListener(this);

        mailList = (ListView) findViewById(R.id.mail_message_list);
        adapter = new MessageListAdapter(this, account);
        headerView = getLayoutInflater().inflate(R.layout.inbox_list_top, null);
        // The header is added before setAdapter, which older Android versions require; it shifts
        // every list position by one, which openMessageAt corrects for.
        mailList.addHeaderView(headerView);
        mailList.setAdapter(adapter);

        mailList.setOnScrollListener(scrollListener);
        mailList.setOnTouchListener(touchListener);
        mailList.setOnItemClickListener(itemClickListener);
        mailList.setOnItemLongClickListener(itemLongClickListener);
        mailList.setKeepScreenOn(true);
        this.registerForContextMenu(mailList);

        // pullDownView
        pullDownView = (MMPullDownView) findViewById(R.id.listview_pulldownview);
        // 滑到顶部初始化刷新箭头动画
        pullDownView.setTopViewInitialize(true);
        // These settings and the four listeners below connect pull-to-refresh, load-more and the
        // top and bottom edge checks to the listener fields declared at the end of the class.
        pullDownView.setIsCloseTopAllowRefersh(false);
        pullDownView.setHasbottomViewWithoutscroll(false);
        pullDownView.setOnRefreshAdapterDataListener(refreshListener);
        pullDownView.setOnLoadMoreAdapterDataListener(loadMoreListener);
        pullDownView.setOnListViewTopListener(topScrollListener);
        pullDownView.setOnListViewBottomListener(bottomScrollListener);
    }

    public void reloadList() {
        // Restarting, rather than initializing, loader 0 forces a new query with the current
        // search even when a loader already exists.
        this.getSupportLoaderManager().restartLoader(0, null, TKMailMessageListActivity.this);
    }
    
    /**
     * 返回当前列表中所有邮件的引用
     */
    public ArrayList<MessageReference> getMessageReferences() {
        ArrayList<MessageReference> tempRef = new ArrayList<MessageReference>();
        // The do-while reads a row before checking moveToNext, so it requires a non-null cursor
        // with at least one row. Unlike getAllMessageReferences, position here is the cursor's own
        // position.
        Cursor cursor = adapter.getCursor();
        cursor.moveToFirst();
        MessageReference ref;
        do {
            ref = new MessageReference();
            ref.accountUuid = cursor.getString(16);
            ref.folderName = cursor.getString(17);
            ref.uid = cursor.getString(1);            
            ref.position = cursor.getPosition();
            ref.totalCount = cursor.getCount(); 
            tempRef.add(ref);
        } while (cursor.moveToNext());
        return tempRef;
    }
    
    /**************************  ListView回调接口的实现 *******************************************/
    /**
     * 列表滚动状态的监听
     */
    private AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);
    /**
     * 列表触摸事件的监听
     */
    private View.OnTouchListener touchListener = new NoOpTouchListener(this);
    /**
     * 列表点击事件的处理
     */
    private AdapterView.OnItemClickListener itemClickListener = new MessageItemClickListener(this);
    /**
     * 列表长按事件的处理
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new MessageItemLongClickListener(this);
    
    /**
     * 下拉刷新监听器
     */
    private ListRefreshCallback refreshListener = new ListRefreshListener(this);

    /**
     * 列表加载更多
     */
    private ListEmptyCallback loadMoreListener = new ListLoadMoreListener(this);

    /**
     * 滑动到底部监听器
     */
    private isDisplayable bottomScrollListener = new ListBottomChecker(this);

    /**
     * 滑动到顶部监听器
     */
    private isDisplayableAlt topScrollListener = new ListTopChecker(this);
    
    /**
     * deleteMessages passes this listener both to the reload path for local mail and to the normal
     * delete.
     */
    private final AccountStateListener accountStateListener = new FolderSyncListener(this);
}
