/*
 * Shows mailbox contacts as a list grouped under letter titles. It shows either all contacts or
 * one group's contacts read from the local database. For the all-contacts view it first requests
 * group info on a background thread. Messages received in update then decide whether to request
 * the full contact list or show the stored one, and each case ends in showContacts. showContacts
 * runs groupContacts, which sorts the list and rebuilds the key, group, offset and position fields
 * that a new adapter is built from. addObserver and deleteObserver register and unregister the
 * same four message codes that update handles.
 */
package cn.evledex.subscribe.activity;

import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import cn.evledex.framework.e.a.RequestTask;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.contact.BladeView;
import cn.evledex.subscribe.contact.PinnedHeaderListView;
import cn.evledex.subscribe.contact.hecontact.GetHeComboGroupContactsResp;
import cn.evledex.subscribe.contact.hecontact.GetHeComboGroupInfoResp;
import cn.evledex.subscribe.contact.hecontact.HeContactInfo;
import cn.evledex.subscribe.contact.hecontact.HeContactUtil;
import cn.evledex.subscribe.contact.hecontact.HeContactsAdapter;
import cn.evledex.subscribe.contact.hecontact.HeRequest;
import cn.evledex.subscribe.database.ContactDao;
import cn.evledex.subscribe.database.ContactGroupDao;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.request.ContactGroupRequest;
import cn.evledex.subscribe.request.GroupContactsRequest;
import cn.evledex.subscribe.utils.SubscribeUtils;
import cn.evledex.subscribe.view.TopBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * 移动邮箱联系人列表
 *
 */
public class HeContactActivity extends BaseActivity{

	/**
	 * 字母索引控件
	 */
	private BladeView bladeView;
	
	/**
	 * 联系人列表
	 */
	PinnedHeaderListView listView;
	
	/**
	 * 自定义联系人适配器
	 */
	private HeContactsAdapter adapter;
	
	/**
	 * 标题栏
	 */
	private TopBar topBar;
	
	private ProgressBar progressBar;
	
	/**
	 * 联系人集合
	 */
	private List<HeContactInfo> contacts;
	
	/**
	 * 分组联系人Map
	 */
	private Map<String, List<HeContactInfo>> groupedContacts;
	
	/**
	 * 当前标题位置
	 */
	private List<Integer> groupOffsets;
	
	/**
	 * 联系分组标题
	 */
	List<String> groupKeys;
	
	/**
	 * 分组标题位置
	 */
	Map<String, Integer> groupPositions;
	/**
	 * 标题栏显示的联系组名
	 */
	private String groupName;
	
	/**
	 * Group id from the intent; null selects the all-contacts view with the group header row and a
	 * network fetch, otherwise only that group's stored contacts are shown.
	 */
	String contactGroupId;
	
	@Override
	public void update(Observable observable, Object data) {
		Message msg = (Message) data;
		
		 switch (msg.what) {
		
			case 83886096:
				
				// Stored groups are cleared and replaced only when the response lists at least one
				// group, so an empty group list leaves the previous groups in the database.
				GetHeComboGroupInfoResp resp = (GetHeComboGroupInfoResp) msg.obj;
				if(resp != null) {
					if(resp.userGroups.size() > 0) {
						ContactGroupDao groupDao = new ContactGroupDao(this);
						groupDao.clearGroups();
						groupDao.saveGroups(resp.userGroups);
					}
				}
				
				
				// The cached info is read before saveBatchIdData is called with the new response,
				// so the BatchId check below compares against the value held before this message.
				GetHeComboGroupInfoResp cachedResp = HeContactUtil.getHeComboGroupInfoResp(this);
				
				HeContactUtil.saveBatchIdData(HeContactActivity.this.getBaseContext(), resp.toString());
				
				List<HeContactInfo> localContacts = loadLocalContacts();
				
				// Contacts are requested again when there was no cached info, when its BatchId
				// differs from the new one, or when the database holds no contacts; otherwise the
				// stored contacts are shown without a request.
				if(cachedResp == null || !cachedResp.BatchId.equals(resp.BatchId) || localContacts.size() == 0) {
					fetchGroupInfo();
				}
				else {
					showContacts(localContacts);
				}
				
				break;
			// This code and 83886099 both fall back to the contacts stored in the database.
			case 83886097:
				showContacts(loadLocalContacts());
				break;
			case 83886098:
				GetHeComboGroupContactsResp heComboGroupContactsResp = (GetHeComboGroupContactsResp) msg.obj;
				
				// The contact table is cleared and refilled only for a non-empty result; an empty
				// result is shown, but not stored.
				if(heComboGroupContactsResp != null && heComboGroupContactsResp.Contacts.size() > 0) {
					showContacts(heComboGroupContactsResp.Contacts);
					
					ContactDao contactDao = new ContactDao(this);
					contactDao.clearContacts();
					contactDao.saveContacts(heComboGroupContactsResp.Contacts);
					
				} else {
					showContacts(heComboGroupContactsResp.Contacts);
				}
				
				break;
			case 83886099:
				showContacts(loadLocalContacts());
				break;
			default:
				break;
		 }
	}

	@Override
	public void addObserver() {
		// Every code registered here must also be unregistered in deleteObserver, which lists the
		// same four.
		MessageDispatcher.getInstance().register(Integer.valueOf(83886098), this);
		MessageDispatcher.getInstance().register(Integer.valueOf(83886099), this);
		MessageDispatcher.getInstance().register(Integer.valueOf(83886096), this);
		MessageDispatcher.getInstance().register(Integer.valueOf(83886097), this);
	}


	@Override
	public void deleteObserver() {
		MessageDispatcher.getInstance().unregister(Integer.valueOf(83886098), this);
		MessageDispatcher.getInstance().unregister(Integer.valueOf(83886099), this);
		MessageDispatcher.getInstance().unregister(Integer.valueOf(83886096), this);
		MessageDispatcher.getInstance().unregister(Integer.valueOf(83886097), this);
	}


	@Override
	public void initParameter() {
		setContentView(R.layout.activity_subscribe_contacts);
		groupName = getIntent().getStringExtra("groupName");
		contactGroupId = getIntent().getStringExtra("id");
	}

	@Override
	public void initView() {
		listView = (PinnedHeaderListView) findViewById(R.id.listview_contacts);
		listView.setOnItemClickListener(new HeContactItemClickListener(this));
		
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setLeftImgOnClickListener(new HeContactCloseListener(this));
		topBar.setRightImgOnClickListener(new HeContactActionListener(this));
		
		// 如果是全部邮箱联系人则添加“显示联系人组”
		if(contactGroupId == null) {
			View view = getLayoutInflater().inflate(R.layout.header_group, null);
			listView.addHeaderView(view);
			view.setOnClickListener(new HeContactGroupOpenListener(this));
		} else {
			topBar.setTitle(groupName);
		}
		
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		
		bladeView = (BladeView) findViewById(R.id.bladeview);
		bladeView.setOnItemClickListener(new HeContactIndexListener(this));

		if(contactGroupId == null) {
			// 有网络时请求服务器，否则显示本地联系人
			if(SubscribeUtils.isNetworkConnected(this)) {
				this.fetchContacts();
			} else {
				this.showContacts(loadLocalContacts());
			}
		} else {
			// An id of "0" is looked up as "[0]" in ContactDao; any other id is passed on as
			// received.
			if("0".equals(contactGroupId)){
				contactGroupId = "[0]";
			}
			ContactDao contactDao = new ContactDao(this);
			List<HeContactInfo> list = contactDao.getContactsByGroup(contactGroupId);
			this.showContacts(list);
		}
		
	}

	
	/**
	 * Builds a new adapter on every call, so each message replaces the whole list rather than
	 * adding to it.
	 */
	private void showContacts(List<HeContactInfo> contacts) {
		progressBar.setVisibility(View.GONE);
		
		// 设置适配器
		this.groupContacts(contacts);
		adapter = new HeContactsAdapter(this, this.contacts, this.groupKeys,
				this.groupOffsets, this.groupedContacts);
		
		listView.setAdapter(adapter);
		
		
	}
	
	/**
	 * 抓取联系人
	 */
	private void fetchContacts() {
		ContactGroupRequest request = new ContactGroupRequest(this,
				new HeGroupInfoCallback(this));
		RequestTask task = new RequestTask(request);
		new Thread(new HeGroupInfoRequestRunnable(this, task)).start();
	}
	
	
	private void fetchGroupInfo() {
		GetHeComboGroupInfoResp resp = HeContactUtil.getHeComboGroupInfoResp(this);
		
		// Uses the cached group info for both the contact count, computed by HeContactUtil, and
		// the BatchId; the result comes back through HeGroupContactsCallback.
		HeRequest provider = new HeRequest(1, HeContactUtil.getAllContactCount(resp), "-1", resp.BatchId);
		GroupContactsRequest request = new GroupContactsRequest(this, new HeGroupContactsCallback(this), provider);
		RequestTask task = new RequestTask(request);
		new Thread(new HeGroupContactsRequestRunnable(this, task)).start();
	}

	/**
	 * 联系人分组
	 */
	private void groupContacts(List<HeContactInfo> contacts){
	
		// The list passed in is sorted in place and kept as the activity's contacts; all four
		// grouping collections are recreated, so nothing from an earlier call remains.
		this.contacts = contacts;
		Collections.sort(this.contacts);
		
		this.groupKeys = new ArrayList<String>();
		this.groupedContacts = new HashMap<String, List<HeContactInfo>>();
		this.groupOffsets = new ArrayList<Integer>();
		this.groupPositions = new HashMap<String, Integer>();

		for (int i = 0; i < this.contacts.size(); i++) {
			String firstnameword = this.contacts.get(i).firstnameword;
			
					// A firstnameword starting with an ASCII letter becomes a group key exactly as
					// it is, so "a" and "A" form separate groups; anything else, including an
					// empty string, goes under "#".
					if (firstnameword.matches("^[a-zA-Z].*$")) {
						if (this.groupKeys.contains(firstnameword)) {
							this.groupedContacts.get(firstnameword).add(this.contacts.get(i));
						} else {
							this.groupKeys.add(firstnameword);
							List<HeContactInfo> temp = new ArrayList<HeContactInfo>();
							temp.add(this.contacts.get(i));
							this.groupedContacts.put(firstnameword, temp);
						}
					}else {
						if (this.groupKeys.contains("#")) {
							this.groupedContacts.get("#").add(this.contacts.get(i));
						} else {
							this.groupKeys.add("#");
							List<HeContactInfo> temp = new ArrayList<HeContactInfo>();
							temp.add(this.contacts.get(i));
							this.groupedContacts.put("#", temp);
						}
					}
			
		}

		// String sorting places "#" before letters, so it is moved to the end afterwards.
		Collections.sort(this.groupKeys);
		// 将#放到末尾
		if (this.groupKeys.contains("#")) {
			this.groupKeys.remove("#");
			this.groupKeys.add("#");
		}
		int offset = 0;

		// Each group takes its member count plus one position. With A holding 2 contacts, B 1 and
		// # 1, the offsets are A=0, B=3, #=5.
		for (int i = 0; i < this.groupKeys.size(); i++) {
			this.groupPositions.put(this.groupKeys.get(i), offset);
			this.groupOffsets.add(offset);
			offset += this.groupedContacts.get(this.groupKeys.get(i)).size() + 1;
		}
	}
	
	/**
	 * Reads every stored contact; used when offline and by the two fallback message codes.
	 */
	private List<HeContactInfo> loadLocalContacts() {
		ContactDao dao = new ContactDao(this);
		List<HeContactInfo> list = dao.getContacts();
		return list;
	}
	
	@Override
	public void onClick(View v) {

	}

}
