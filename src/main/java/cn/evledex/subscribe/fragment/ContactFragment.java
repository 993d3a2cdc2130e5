/*
 * Shows contacts sorted and grouped by the first letter of their pinyin initials in a
 * pinned-header list, with a header row of three shortcut buttons and a letter index bar.
 * onActivityCreated first runs loadContacts, which fills the section titles, the per-section lists
 * and the list position of each section header. setupListView then passes those structures to
 * ContactAdapter. The inflated view and the adapter outlive view recreation, and loading and
 * adapter creation are skipped when data is already present, so returning to the page reuses
 * earlier results.
 */
package cn.evledex.subscribe.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evledex.framework.contacts.ContactItem;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.contact.BladeView;
import cn.evledex.subscribe.contact.ContactAdapter;
import cn.evledex.subscribe.contact.PinnedHeaderListView;
import cn.evledex.subscribe.database.MailDataManager;
import cn.evledex.subscribe.utils.ActivityNavigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * 联系人页面，分类列表展示，根据字母索引快速定位
 * 
 */
public class ContactFragment extends BaseFragment implements View.OnClickListener {

	private ContactAdapter adapter;
	PinnedHeaderListView listView;
	private List<ContactItem> contacts;
	List<String> sectionTitles;
	private Map<String, List<ContactItem>> sectionContacts;
	/**
	 * List position of each section header, in sectionTitles order, counting one row per header
	 * plus every contact of the sections before it.
	 */
	private List<Integer> sectionPositions;
	/**
	 * The same header positions as sectionPositions, keyed by section title and filled in the same
	 * loop.
	 */
	Map<String, Integer> sectionIndexes;
	private BladeView bladeView;
	/**
	 * Kept across onCreateView calls so the inflated layout is built only once per fragment
	 * instance.
	 */
	private View cachedView;

	@Override
	public void addObserver() {

	}

	@Override
	public void deleteObserver() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// loadContacts must run first, because the adapter is built from the lists it fills.
		loadContacts();
		setupListView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.magazine:
			ActivityNavigator.openMyMagazine(getActivity());
			break;
		case R.id.monitor:
			ActivityNavigator.openMyService(getActivity());
			break;
		case R.id.contact:
			ActivityNavigator.openHeContact(getActivity());
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// A View can have only one parent, so the cached view is detached from its previous
		// container before it is returned; adding it again while still attached would throw
		// IllegalStateException.
		if((cachedView == null)){
			cachedView = inflater.inflate(R.layout.fragment_contact, null);
		}
		ViewGroup parent = (ViewGroup) cachedView.getParent();
		if(parent != null){
			parent.removeView(cachedView);
		}
		return cachedView;
	}

	@Override
	public void update(Observable observable, Object data) {

	}

	/**
	 * 初始化联系人分类列表
	 */
	private void setupListView() {
		listView = (PinnedHeaderListView) getActivity().findViewById(R.id.contact_listview);
		// 头部
		View header = getActivity().getLayoutInflater().inflate(R.layout.header_contact, null);
		View magazine = header.findViewById(R.id.magazine);
		View monitor = header.findViewById(R.id.monitor);
		View contact = header.findViewById(R.id.contact);
		magazine.setOnClickListener(this);
		monitor.setOnClickListener(this);
		contact.setOnClickListener(this);
		// The cached list view keeps its header, so this guard stops a second header being added
		// when setupListView runs again.
		if (listView.getHeaderViewsCount() == 0) {
			listView.addHeaderView(header);
		}

		// 字母索引
		bladeView = (BladeView) getActivity().findViewById(R.id.contact_blade_view);
		bladeView.setOnItemClickListener(new ContactIndexListener(this));

		// 初始化数据
		if((adapter == null)||(adapter.getCount() == 0)){
			adapter = new ContactAdapter(getActivity(), contacts, sectionTitles, sectionPositions, sectionContacts);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ContactItemListener(this));
	}

	/**
	 * 加载联系人，分类
	 */
	private void loadContacts() {
		// On the first run adapter is null, so contacts.size() is only evaluated after contacts
		// has been loaded.
		if ((adapter == null) || (contacts.size() <= 0)) {
			// 获取联系人数据
			MailDataManager manager = new MailDataManager(getActivity());
			contacts = manager.getAllEntries();
			Collections.sort(contacts);

			// 按字母索引分类
			sectionTitles = new ArrayList<String>();
			sectionContacts = new HashMap<String, List<ContactItem>>();
			sectionPositions = new ArrayList<Integer>();
			sectionIndexes = new HashMap<String, Integer>();
			for (int i = 0; i < contacts.size(); i++) {
				// The section title is the uppercase first character of the initials. For example,
				// "zs" gives "Z", while a null, empty or non-letter value such as "1a" falls into
				// the "#" section.
				String pinyinInitials = contacts.get(i).pinyinInitials;
				String title = "";
				if (!TextUtils.isEmpty(pinyinInitials)) {
					title = pinyinInitials.substring(0, 1).toUpperCase();
				}
				if (title.matches("^[a-zA-Z].*$")) {
					if (sectionTitles.contains(title)) {
						sectionContacts.get(title).add(contacts.get(i));
					} else {
						sectionTitles.add(title);
						// This local list shadows the field, which is why the source contact is
						// read through this.contacts.
						List<ContactItem> contacts = new ArrayList<ContactItem>();
						contacts.add(this.contacts.get(i));
						sectionContacts.put(title, contacts);
					}
				} else {
					if (sectionTitles.contains("#")) {
						sectionContacts.get("#").add(contacts.get(i));
					} else {
						sectionTitles.add("#");
						List<ContactItem> contacts = new ArrayList<ContactItem>();
						contacts.add(this.contacts.get(i));
						sectionContacts.put("#", contacts);
					}
				}
			}

			// 字母分类索引
			Collections.sort(sectionTitles);
			if (sectionTitles.contains("#")) {
				sectionTitles.remove("#");
				sectionTitles.add("#");
			}
			// For example, if A has 2 contacts and B has 3, the header of A is at 0, the header of
			// B is at 3 (0 + 1 + 2), and a third section would start at 7.
			int serialNumber = 0;
			for (int i = 0; i < sectionTitles.size(); i++) {
				sectionIndexes.put(sectionTitles.get(i), serialNumber);
				sectionPositions.add(serialNumber);
				serialNumber += 1;
				serialNumber += sectionContacts.get(sectionTitles.get(i)).size();
			}
		}

	}
}
