/*
 * Lets the user pick several contacts that have an email address and returns them to the caller.
 * Contacts are loaded from the mail database, filtered, sorted, and grouped into letter sections
 * by the first letter of their pinyin initials. The flat list index of each section header is
 * computed so the pinned-header list and the letter sidebar can jump to it. Confirming puts the
 * selected contacts in the "data" extra with RESULT_OK.
 */
package cn.evledex.subscribe.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.evledex.framework.contacts.ContactItem;
import cn.evledex.subscribe.contact.BladeView;
import cn.evledex.subscribe.contact.GroupedContactAdapter;
import cn.evledex.subscribe.contact.PinnedHeaderListView;
import cn.evledex.subscribe.database.MailDataManager;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.view.TopBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class ContactMultiSelectActivity extends BaseActivity {
	private List<ContactItem> contacts;

	List<String> sections;
	/**
	 * Maps each section letter to its contacts, in sorted order.
	 */
	private Map<String, List<ContactItem>> sectionContacts;
	

	/**
	 * Flat list index of each section header, in section order; each header takes one row ahead of
	 * its contacts.
	 */
	private List<Integer> sectionPositions;

	Map<String, Integer> sectionIndexes;
	PinnedHeaderListView contactListView;
	private BladeView bladeView;
	private GroupedContactAdapter adapter;
	private TopBar topBar;
	Button okButton;

	public void addObserver() {

	}

	public void deleteObserver() {

	}

	public void initParameter() {
		setContentView(2130903081);
		loadContacts();
	}
	
	private void loadContacts() {
		contacts = new MailDataManager(this).getAllEntries();
		removeContactsWithoutEmail();
		// Sorting first means sections are created in the contacts' natural order, and each
		// section's contacts stay sorted.
		Collections.sort(contacts);
		sections = new ArrayList<String>();
		sectionContacts = new HashMap<String, List<ContactItem>>();
		sectionPositions = new ArrayList<Integer>();
		sectionIndexes = new HashMap<String, Integer>();
		for (int i = 0; i < contacts.size(); i++) {
			String initial = contacts.get(i).pinyinInitials;
			// An empty or missing initial leaves head as "", which fails the letter test and puts
			// the contact under "#".
			String head = "";
			if (!TextUtils.isEmpty(initial)) {
				head = initial.substring(0, 1).toUpperCase();
			}
			if (head.matches("^[a-zA-Z].*$")) {
				if (sections.contains(head)) {
					sectionContacts.get(head).add(contacts.get(i));
				} else {
					sections.add(head);
					List<ContactItem> tmp = new ArrayList<ContactItem>();
					tmp.add(contacts.get(i));
					sectionContacts.put(head, tmp);
				}
			} else {
				if (sections.contains("#")) {
					sectionContacts.get("#").add(contacts.get(i));
				} else {
					sections.add("#");
					List<ContactItem> tmp = new ArrayList<ContactItem>();
					tmp.add(contacts.get(i));
					sectionContacts.put("#", tmp);
				}
			}
		}
		// "#" is moved to the end so non-letter contacts always follow the lettered sections.
		if (sections.contains("#")) {
			sections.remove("#");
			sections.add("#");
		}

		// Each header's index equals the number of rows before it. For example, with A holding 2
		// contacts, B 3 and # 1, the headers fall at 0, 3 and 7.
		int section = 0;
		for (int i = 0; i < sections.size(); i++) {
			sectionIndexes.put(sections.get(i), section);
			sectionPositions.add(section);
			section += 1; // for the header
			section += sectionContacts.get(sections.get(i)).size();
		}
	}
	
	/**
	 * Collects the contacts to drop first and removes them afterwards, because removing from the
	 * list while iterating it would throw.
	 */
	private void removeContactsWithoutEmail() {
		List<ContactItem> tmp = new ArrayList<ContactItem>();
		for (ContactItem item : contacts) {
			if (TextUtils.isEmpty(item.email))
				tmp.add(item);
		}
		for (ContactItem item:tmp) {
			contacts.remove(item);
		}
	}

	public void initView() {
		topBar = (TopBar) findViewById(2131230897);
		okButton = (Button) findViewById(2131230900);
		contactListView = (PinnedHeaderListView) findViewById(2131230898);
		bladeView = (BladeView) findViewById(2131230899);
		okButton.setOnClickListener(this);
		topBar.setRightTextOnClickListener(this);
		topBar.setLeftImgOnClickListener(this);
		bladeView.setOnItemClickListener(new ContactLetterListener(this));
		adapter = new GroupedContactAdapter(this,contacts, sections, sectionPositions, sectionContacts);
		adapter.setSelectionListener(new SelectionCountListener(this));
		contactListView.setAdapter(adapter);
	}

	public void update(Observable observable, Object data) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131231726:
			finish();
			break;
		case 2131231733:
			// The confirm label shows the total contact count only when toggleAll reports that
			// everything is now selected and the list is not empty.
			if (adapter.toggleAll() && contacts.size() > 0) {
				okButton.setText(String.format("确定 ( %s )", contacts.size()));
			} else {
				okButton.setText("确定");
			}
			break;
		case 2131230900:
			ContactItem[] selected = adapter.getSelectedContacts();
			// With nothing selected, no result is set, so the caller gets the default canceled
			// result when the screen finishes.
			if (selected.length > 0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", selected);
				intent.putExtras(bundle);
				setResult(Activity.RESULT_OK, intent);
			}
			finish();
			break;
		}
	}
}
