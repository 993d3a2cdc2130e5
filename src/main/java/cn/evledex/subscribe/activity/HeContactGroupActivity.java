/*
 * Lists the contact groups stored in the database, leaving out the one whose groupId is "-1", and
 * attaches item, back and action listeners. It handles no messages, so its observer methods are
 * empty.
 */
package cn.evledex.subscribe.activity;

import android.view.View;
import android.widget.ListView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.contact.hecontact.HeContactGroup;
import cn.evledex.subscribe.contact.hecontact.HeGroupAdapter;
import cn.evledex.subscribe.database.ContactGroupDao;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.view.TopBar;

import java.util.List;
import java.util.Observable;

/**
 * 移动邮箱联系人分组
 */
public class HeContactGroupActivity extends BaseActivity {

	/**
	 * 联系人组列表
	 */
	private ListView listView;
	
	/**
	 * 联系人组
	 */
	private List<HeContactGroup> groups;
	
	/**
	 * 标题栏
	 */
	private TopBar topBar;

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
		setContentView(R.layout.activity_subscribe_contact_group);
		// initView builds the adapter from groups, so they are loaded here first.
		loadGroups();
	}

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.listview_group);
		HeGroupAdapter adapter = new HeGroupAdapter(this, groups);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GroupItemClickListener(this));
	
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setLeftImgOnClickListener(new GroupBackListener(this));
		topBar.setRightImgOnClickListener(new GroupActionListener(this));
	}
	
	/**
	 * 加载组信息，并去掉"-1"分组
	 */
	private void loadGroups() {
		ContactGroupDao dao = new ContactGroupDao(this);
		this.groups = dao.getGroups();
		
		if(groups != null && groups.size() != 0) {
			// remove counts groups up to the first "-1"; for ids ["3","-1","7"] it stops at 1 and
			// that group is removed. With no match it ends at the list size and nothing is
			// removed; only the first "-1" group is dropped.
			int remove = 0;
			for(HeContactGroup group : groups) {
				if("-1".equals(group.groupId)) {
					break;
				}
				remove++;
			}
			if(remove < this.groups.size()) {
				this.groups.remove(remove);
			}
		}
	}

	@Override
	public void onClick(View v) {
		
	}

}
