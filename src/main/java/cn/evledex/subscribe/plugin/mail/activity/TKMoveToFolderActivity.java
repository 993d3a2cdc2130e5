/*
 * Lets the user pick a folder and returns its name to the caller under the "move" extra with
 * RESULT_OK. onCreate reads the current folder from the "folder_name" extra and wires the top bar.
 * initView builds the list and hands that name to FolderListAdapter as parentPath. Each resume
 * asks AccountController to list folders into the adapter's listener. The right top bar button
 * then returns the checked folder.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.plugin.mail.bubbleview.list.FolderListAdapter;
import cn.evledex.subscribe.view.TopBar;

import com.evledex.thinkmail.lib.FolderInfo;
import com.evledex.thinkmail.lib.AppConfig.AppContextHolder;
import com.evledex.thinkmail.lib.controller.AccountController;

import java.util.Observable;
import java.util.Set;

/**
 * 文件夹列表
 */
public class TKMoveToFolderActivity extends BaseActivity {
    /**
     * Passed to the adapter as parentPath in initView.
     */
    public String folderName;
    
    public TopBar topBar;

    ListView folderList;
    FolderListAdapter folderAdapter;
    private View headerView;
    private TextView headerTitle;

    /**
     * Only lists folders, without moving anything; reload is passed through to the controller, and
     * onResume passes false.
     */
    private void moveMessages(boolean reload) {
        AccountController.getInstance(AppContextHolder.getContext()).listFolders(folderAdapter.getAccount(), reload,
                folderAdapter.syncListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        moveMessages(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_leftImg:
                finish();
                break;
            case R.id.topbar_rightImg:
                int key = -1;
                // The loop keeps the last key it visits, so the order of the checked-state map
                // decides which folder is chosen if several are checked.
                Set<Integer> set = folderAdapter.getCheckedStates().keySet();
                for (int str : set) {
                    key = str;
                }
                // With no checked entry, key stays -1, no result is set, and the caller gets the
                // default canceled result.
                if (key != -1) {
                    // The key is used as the adapter's own index; the adapter does not count the
                    // header row added in initView.
                    FolderInfo folder = (FolderInfo) folderAdapter.getItem(key);
                    Intent intent = new Intent();
                    intent.putExtra("move", folder.name);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The folder passed in as "folder_name" is the one the mail is in; initView leaves it out
        // of the adapter's targets.
        Intent intent = getIntent();
        if (intent != null) {
            folderName = intent.getStringExtra("folder_name");
        }
        setContentView(R.layout.pop_folder_list);
        topBar=(TopBar) findViewById(R.id.topbar_one);
        topBar.setLeftImgOnClickListener(this);
        topBar.setRightImgOnClickListener(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initParameter() {
    }

    @Override
    public void initView() {
        // The header is added before setAdapter, so every list position is one more than the
        // adapter index.
        headerView = getLayoutInflater().inflate(R.layout.folder_list_top, null);
        headerTitle = (TextView) headerView.findViewById(R.id.folderTitle);
        headerTitle.setText("文件夹");
        folderList = (ListView) findViewById(R.id.folders_list);
        folderAdapter = new FolderListAdapter(this);
        folderAdapter.parentPath = folderName;
        
        folderList.addHeaderView(headerView);
        folderList.setAdapter(folderAdapter);
        folderList.setOnItemClickListener(new FolderPickerItemClickListener(this));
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
    
}
