/*
 * Lets the user pick attendees from two lists: device contacts, read from the phone and email
 * tables on a worker thread, and a remote address book fetched through CalendarProxy, which can
 * also import contacts on the server. Every result reaches the UI through sendMessage and
 * mHandler, and handleMessage rebuilds the matching list adapter. Each tab keeps a full list and a
 * Temp list that searching refills in place. The list views show the Temp lists, and onItemClick
 * and submit index into them. Selected flags live on the shared contact objects, and submit
 * returns the selected ones as attendees.
 */
package cn.evledex.calendar.ui.contact;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.app.Calendar;
import cn.evledex.calendar.app.CalendarProxy;
import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.comm.callback.RequestEntity;
import cn.evledex.calendar.net.entity.ImportMcloudAddrEntityV2;
import cn.evledex.calendar.net.entity.UserAddrJsonDataEntity;
import cn.evledex.calendar.net.model.request.UserAddrJsonDataRequest;
import cn.evledex.calendar.net.model.response.ImportMcloudAddrResponse;
import cn.evledex.calendar.net.model.response.UserAddrJsonDataResponse;
import cn.evledex.calendar.parsers.ImportMcloudAddrParserV2;
import cn.evledex.calendar.parsers.UserAddrJsonDataParser;
import cn.evledex.calendar.ui.BaseActivtiy;
import cn.evledex.calendar.ui.entity.LocalContact;
import cn.evledex.calendar.util.AttendeeFactory;
import cn.evledex.calendar.util.CalendarValidationUtil;
import cn.evledex.calendar.util.PreferenceHelper;
import cn.evledex.calendar.util.StubNotifier;
import cn.evledex.calendar.util.UiHelper;
import cn.evledex.calendar.widget.PinnedHeaderListView;
import cn.evledex.library.util.ImeUtil;
import cn.evledex.library.util.LogUtil;
import cn.evledex.library.util.StringUtil;
import cn.evledex.subscribe.view.TopBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.impl.client.BasicCookieStore;

public class ContactActivity extends BaseActivtiy implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = "ContactActivity";

	/**
	 * Key of the import entry added in onCreatePopupMenu and matched again in onMenuItemClick.
	 */
	private static final int MENU_IMPORT_ID = 0;

	/**
	 * What-codes for mHandler: each load, import or search result is sent with one of these and
	 * dispatched in handleMessage.
	 */
	private static final int MSG_CONTACT_LIST_SUCCESS = 1;
	private static final int MSG_CONTACT_LIST_FAILURE = 2;

	private static final int MSG_IMPORT_MCLOUD_ADDR_SUCCESS = 3;
	private static final int MSG_IMPORT_MCLOUD_ADDR_FAILURE = 4;

	private static final int MSG_LOCAL_CONTACT_LIST_SUCCESS = 5;
	private static final int MSG_LOCAL_CONTACT_LIST_FAILURE = 6;

	/**
	 * Sent with a filtered remote list; it reuses refreshRemoteAdapter to redraw the remote list
	 * view.
	 */
	private static final int MSG_CONTACT_LIST_SEARCH = 7;

	private static final int TAB_LOCAL = 0;
	private static final int TAB_REMOTE = 1;
	/**
	 * Read by searchContacts, onItemClick and toggleSearchLayout to choose which pair of lists to
	 * work on.
	 */
	private int mCurrentTab = TAB_LOCAL;

	private TopBar topBar;
	private LinearLayout mSearchLayout;

	private StandardArrayAdapter arrayAdapter;
	private StandardArrayAdapter mLocalArrayAdapter;
	private PinnedHeaderListView listView;
	PinnedHeaderListView mLocalListView;
	private SectionListAdapter sectionAdapter;
	private SectionListAdapter mLocalSectionAdapter;
	/**
	 * Items the remote and local adapters were last built from; each refresh builds a new array
	 * rather than editing this one.
	 */
	private SectionListItem[] contactArray;
	private SectionListItem[] mLocalContactArray;
	/**
	 * Shared by both list views as their empty view; searching switches its text between blank and
	 * the no-result message.
	 */
	TextView mEmptyView;

	/**
	 * Full remote list. Null means no fetch has been started yet, which is how selectTab decides
	 * to fetch on the first visit to the remote tab.
	 */
	private List<UserAddrJsonDataResponse.Contact> mContacts;
	/**
	 * Filtered view of mContacts that the remote list shows; it holds the same objects, so
	 * selected flags set through it survive filtering.
	 */
	private List<UserAddrJsonDataResponse.Contact> mContactsTemp = new ArrayList<UserAddrJsonDataResponse.Contact>();

	/**
	 * Full local list, filled only on the main thread by the runnable that getLocalContacts posts.
	 */
	final List<LocalContact> mLocalContacts = new ArrayList<LocalContact>();
	final List<LocalContact> mLocalContactsTemp = new ArrayList<LocalContact>();

	private EditText mSearchEditText;

	/**
	 * Created in init on the main thread, so every message it receives is handled there.
	 */
	private Handler mHandler;

	private ProgressDialog mProgressDialog;

	/**
	 * Wires the top bar and both list views. Each list uses multiple choice, shares mEmptyView,
	 * and gets a pinned header view with its section adapter as scroll listener; the search field
	 * gets textWatcher.
	 */
	private void ensureUi() {
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setLeftImgOnClickListener(this);
		topBar.setRightImgOnClickListener(this);

		mEmptyView = (TextView) findViewById(R.id.contacts_empty);
		listView = (PinnedHeaderListView) findViewById(R.id.contacts_list);
		listView.setFastScrollEnabled(false);
		listView.setChoiceMode(PinnedHeaderListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(this);

		arrayAdapter = new StandardArrayAdapter(this, R.layout.simple_list_item_content, contactArray);
		sectionAdapter = new SectionListAdapter(getLayoutInflater(), arrayAdapter, listView);
		listView.setAdapter(sectionAdapter);
		listView.setOnScrollListener(sectionAdapter);
		listView.setEmptyView(mEmptyView);
		listView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.header_standard_pinned, listView, false));
		mLocalListView = (PinnedHeaderListView) findViewById(R.id.contacts_local);
		mLocalListView.setFastScrollEnabled(false);
		mLocalListView.setChoiceMode(PinnedHeaderListView.CHOICE_MODE_MULTIPLE);
		mLocalListView.setOnItemClickListener(this);

		mLocalArrayAdapter = new StandardArrayAdapter(this, R.layout.simple_list_item_content, mLocalContactArray);
		mLocalSectionAdapter = new SectionListAdapter(getLayoutInflater(), mLocalArrayAdapter, mLocalListView);
		mLocalListView.setAdapter(mLocalSectionAdapter);
		mLocalListView.setOnScrollListener(mLocalSectionAdapter);
		mLocalListView.setEmptyView(mEmptyView);
		mLocalListView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.header_standard_pinned, mLocalListView, false));

		mSearchLayout = (LinearLayout) findViewById(R.id.contacts_search);
		mSearchEditText = (EditText) findViewById(R.id.contacts_search_edit);
		mSearchEditText.addTextChangedListener(textWatcher);
	}

	/**
	 * Re-filters the active tab on every text change; afterwards a non-empty text sets the
	 * no-result message that shows when the filtered list is empty.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			searchContacts(true);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() > 0)
				mEmptyView.setText(R.string.search_no_content_found);
			else
				mEmptyView.setText("");
		}
	};

	/**
	 * Reads phone rows, then email rows, from the device contacts on a worker thread, merges them
	 * into one LocalContact per contact ID, and sorts the result. The progress dialog closes when
	 * the success message is handled.
	 */
	private void getLocalContacts() {
		showProgressDialog(getString(R.string.calendar_loading_data));
		new Thread(null, new Runnable() {
			@Override
			public void run() {
				Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
				// uri, projection,selection(where),selectionArgs,sort order
				String[] phoneProjection = { ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
						ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY };
				Cursor phonesCursor = getContentResolver().query(phoneUri, phoneProjection, null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);

				// Maps a contact ID to its index in contacts, so the several phone rows of one
				// person merge into one entry.
				Map<String, Integer> mIDs = new HashMap<String, Integer>();
				List<LocalContact> contacts = new ArrayList<LocalContact>();
				String phoneNumber;

				if (phonesCursor.moveToFirst()) {
					do {
						String id = phonesCursor.getString(0);
						LocalContact contact;
						if (mIDs.containsKey(id)) {
							contact = contacts.get(mIDs.get(id));
						} else {
							contact = new LocalContact();
							contact.name = phonesCursor.getString(1);
							contact.sortKey = getSortKey(phonesCursor.getString(3));
							contact.phoneGroup = new ArrayList<String>();
							contact.emailGroup = new ArrayList<String>();
							// A contact with an empty name is still filled below but never stored,
							// so its numbers are dropped.
							if (!StringUtil.isEmpty(contact.name)) {
								mIDs.put(id, contacts.size());
								contacts.add(contact);
							}
						}
						// Strips dashes and spaces, e.g. "555-123 4567" becomes "5551234567".
						phoneNumber = phonesCursor.getString(2).replace("-", "").replace(" ", "").trim();
						contact.phoneGroup.add(phoneNumber);
					} while (phonesCursor.moveToNext());
				}
				phonesCursor.close();

				String contactEmail;
				String emailId;
				// 取得联系人的邮箱
				String[] emailProjection = { ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.DATA1, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY };
				Cursor emailCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, emailProjection, null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
				// Email rows merge into the same entries by contact ID; a contact with an email
				// but no phone gets a new entry here.
				while (emailCursor.moveToNext()) {
					emailId = emailCursor.getString(0);
					LocalContact contact;
					if (mIDs.containsKey(emailId)) {
						contact = contacts.get(mIDs.get(emailId));
					} else {
						contact = new LocalContact();
						contact.name = emailCursor.getString(1);
						contact.sortKey = getSortKey(emailCursor.getString(3));
						contact.phoneGroup = new ArrayList<String>();
						contact.emailGroup = new ArrayList<String>();
						if (!StringUtil.isEmpty(contact.name)) {
							mIDs.put(emailId, contacts.size());
							contacts.add(contact);
						}
					}
					contactEmail = emailCursor.getString(2);
					contact.emailGroup.add(contactEmail);
				}

				// Sorting comes after both passes, since email-only contacts are appended at the
				// end.
				Collections.sort(contacts, new LocalContact.LocalContactComparator());
				final List<LocalContact> loaded = contacts;
				// The full and filtered lists are touched only on the main thread. This runnable
				// is queued before the success message below, so both lists are filled by the time
				// handleMessage draws them.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mLocalContacts.addAll(loaded);
						mLocalContactsTemp.addAll(loaded);
					}
				});
				emailCursor.close();

				// Carries the same list object; onLocalContactsChanged builds the local adapter
				// from it.
				sendMessage(CalendarValidationUtil.createMessage(MSG_LOCAL_CONTACT_LIST_SUCCESS, new Object[] { contacts }));
			}
		}, "getLocalContactsThread").start();
	}

	/**
	 * Returns the upper-cased first character of a sort key when it is a letter A to Z, else "#":
	 * "wang" gives "W", "9lives" gives "#".
	 */
	final String getSortKey(String sortKeyString) {
		String key = sortKeyString.substring(0, 1).toUpperCase();
		if (key.matches("[A-Z]")) {
			return key;
		}
		return "#";
	}

	/**
	 * Starts the remote address book fetch for the number stored under "user_number". The listener
	 * routes the result through sendMessage, so handleMessage applies it on the main thread.
	 */
	final void getUserAddrJsonData() {
		showProgressDialog(getString(R.string.calendar_loading_data));
		String userNumber = PreferenceHelper.getInstance(this).getString("user_number", "");
		UserAddrJsonDataParser parser = new UserAddrJsonDataParser();
		final UserAddrJsonDataEntity entity = new UserAddrJsonDataEntity(this, parser, new EntityListener() {
			@Override
			public void onReceive(RequestEntity requestMsg) {
				UserAddrJsonDataEntity entity = (UserAddrJsonDataEntity) requestMsg;
				// Success needs both the success flag and a parsed response; anything else only
				// shows the failure toast.
				if (entity.success && entity.mType != null) {
					UserAddrJsonDataResponse response = (UserAddrJsonDataResponse) entity.mType;
					LogUtil.debug(TAG, response.toString());
					sendMessage(CalendarValidationUtil.createMessage(MSG_CONTACT_LIST_SUCCESS, new Object[] { response }));
				} else {
					sendMessage(CalendarValidationUtil.createMessage(MSG_CONTACT_LIST_FAILURE, new Object[0]));
				}
			}
		});
		entity.setRequestObj(new UserAddrJsonDataRequest(userNumber));
		CalendarProxy calendarProxy = Calendar.getCalendarProxy();
		// A fresh cookie store is set before each request.
		calendarProxy.setAsyncCookieStore(new BasicCookieStore());
		calendarProxy.sendRequest(entity);
		// Set at once to an empty list so selectTab does not start a second fetch while this one
		// runs; onContactDataChanged later replaces it with the response list.
		mContacts = new ArrayList<UserAddrJsonDataResponse.Contact>();

	}

	/**
	 * Runs the UI side of every asynchronous result. Success messages carry their payload as
	 * element 0 of an Object[] in msg.obj, which each case casts back to the type its sender put
	 * there.
	 */
	final void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_CONTACT_LIST_SUCCESS:
			hideProgressDialog();
			onContactDataChanged((UserAddrJsonDataResponse) ((Object[]) msg.obj)[0]);
			break;
		case MSG_CONTACT_LIST_FAILURE:
			UiHelper.showToastSafe(ContactActivity.this, R.string.toast_get_contacts_failed);
			hideProgressDialog();
			break;
		case MSG_IMPORT_MCLOUD_ADDR_SUCCESS:
			UiHelper.showToastSafe(ContactActivity.this, R.string.toast_get_mcloud_addr_success);
			hideProgressDialog();
			// After a successful import, the remote list is fetched again so it reflects the
			// server's new contents.
			getUserAddrJsonData();
			break;
		case MSG_IMPORT_MCLOUD_ADDR_FAILURE:
			UiHelper.showToastSafe(ContactActivity.this, R.string.toast_get_mcloud_addr_failed);
			hideProgressDialog();
			break;
		case MSG_LOCAL_CONTACT_LIST_SUCCESS:
			hideProgressDialog();
			onLocalContactsChanged((List<LocalContact>) ((Object[]) msg.obj)[0]);
			break;
		case MSG_CONTACT_LIST_SEARCH:
			refreshRemoteAdapter((List<UserAddrJsonDataResponse.Contact>) ((Object[]) msg.obj)[0]);
			break;
		// Sent with a 500 ms delay by showContactItemsWindow to close the one-item popup.
		case DISMISS_POPUPWINDOW:
			if (mItemsPopupWindow != null && mItemsPopupWindow.isShowing()) {
				mItemsPopupWindow.dismiss();
			}
			break;
		default:
			break;
		}
	}

	private void hideProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}

	/**
	 * Asks the server to import contacts with the given addrType (0 or 1, see TYPE_MERGE_COVER and
	 * TYPE_MERGE_SKIP); a response counts as success only with resultcode 0.
	 */
	final void importMcloudAddrRequest(int addrType) {
		showProgressDialog(getString(R.string.loading_data));
		ImportMcloudAddrParserV2 parser = new ImportMcloudAddrParserV2();
		final ImportMcloudAddrEntityV2 entity = new ImportMcloudAddrEntityV2(this, parser, new EntityListener() {
			@Override
			public void onReceive(RequestEntity requestMsg) {
				// The cookie store is replaced again when the response arrives, before the
				// response is examined.
				Calendar.getCalendarProxy().setAsyncCookieStore(new BasicCookieStore());
				ImportMcloudAddrEntityV2 entity = (ImportMcloudAddrEntityV2) requestMsg;
				if (entity.success && entity.mType != null) {
					ImportMcloudAddrResponse response = (ImportMcloudAddrResponse) entity.mType;
					LogUtil.debug(TAG, response.toString());
					if (response.resultcode == 0) {
						sendMessage(CalendarValidationUtil.createMessage(MSG_IMPORT_MCLOUD_ADDR_SUCCESS, new Object[] { response }));
					} else {
						sendMessage(CalendarValidationUtil.createMessage(MSG_IMPORT_MCLOUD_ADDR_FAILURE, new Object[0]));
					}
				} else {
					sendMessage(CalendarValidationUtil.createMessage(MSG_IMPORT_MCLOUD_ADDR_FAILURE, new Object[0]));
				}
			}
		}, addrType);

		CalendarProxy calendarProxy = Calendar.getCalendarProxy();
		calendarProxy.setAsyncCookieStore(new BasicCookieStore());

		calendarProxy.sendRequest(entity);
	}

	/**
	 * Must run before ensureUi: it creates the handler that the loading thread posts to and the
	 * empty arrays that ensureUi builds its first adapters from.
	 */
	private void init() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				ContactActivity.this.handleMessage(msg);
			}
		};
		contactArray = new SectionListItem[0];
		mLocalContactArray = new SectionListItem[0];
		getLocalContacts();
	}

	/**
	 * Sorts the response list in place. mContacts keeps that same list, and mContactsTemp is
	 * refilled with its entries.
	 */
	private void onContactDataChanged(UserAddrJsonDataResponse response) {

		Collections.sort(response.contacts, new UserAddrJsonDataResponse.ContactComparator());
		mContacts = response.contacts;
		mContactsTemp.clear();
		mContactsTemp.addAll(mContacts);
		refreshRemoteAdapter(mContactsTemp);
	}

	/**
	 * Turns the list into section items keyed by sort key, filing an empty key under "#", and
	 * swaps in new adapters rather than updating the old ones. Fast scroll is on only when there
	 * is at least one row. A null list leaves the view unchanged.
	 */
	private void onLocalContactsChanged(List<LocalContact> contacts) {
		if (contacts != null) {
			mLocalContactArray = new SectionListItem[contacts.size()];
			for (int i = 0; i < contacts.size(); i++) {
				LocalContact contact = contacts.get(i);
				String sortKey = contact.sortKey;
				if (StringUtil.isEmpty(sortKey))
					sortKey = "#";
				mLocalContactArray[i] = new SectionListItem(contact, sortKey);
			}

			mLocalArrayAdapter = new StandardArrayAdapter(this, R.layout.simple_list_item_content, mLocalContactArray);
			mLocalSectionAdapter = new SectionListAdapter(getLayoutInflater(), mLocalArrayAdapter, mLocalListView);
			mLocalListView.setAdapter(mLocalSectionAdapter);
			if (mLocalSectionAdapter.getCount() != 0)
				mLocalListView.setFastScrollEnabled(true);
			else
				mLocalListView.setFastScrollEnabled(false);
		}
	}

	/**
	 * Same rebuild as onLocalContactsChanged, for the remote list view.
	 */
	private void refreshRemoteAdapter(List<UserAddrJsonDataResponse.Contact> contacts) {
		if (contacts != null) {
			contactArray = new SectionListItem[contacts.size()];
			for (int i = 0; i < contacts.size(); i++) {
				UserAddrJsonDataResponse.Contact contact = contacts.get(i);
				String sortKey = contact.sortKey;
				if (StringUtil.isEmpty(sortKey))
					sortKey = "#";
				contactArray[i] = new SectionListItem(contact, sortKey);
			}

			arrayAdapter = new StandardArrayAdapter(this, R.layout.simple_list_item_content, contactArray);
			sectionAdapter = new SectionListAdapter(getLayoutInflater(), arrayAdapter, listView);
			listView.setAdapter(sectionAdapter);
			if (sectionAdapter.getCount() != 0)
				listView.setFastScrollEnabled(true);
			else
				listView.setFastScrollEnabled(false);
		}
	}

	/**
	 * Filters the active tab's full list into its Temp list in place, matching the search text
	 * case-insensitively as a substring: local entries by name, remote entries by company. E.g.
	 * "li" keeps "Li Lei" and "Julia". An empty keyword keeps every entry. The remote side does
	 * nothing until a fetch has started.
	 */
	final void searchContacts(boolean delay) {
		final String keyword = mSearchEditText.getText().toString();
		if (mCurrentTab == TAB_LOCAL) {
			mLocalContactsTemp.clear();
			for (LocalContact contact : mLocalContacts) {
				String nameValue = contact.name;
				if (nameValue.toLowerCase().contains(keyword.toLowerCase())) {
					mLocalContactsTemp.add(contact);
				}
			}

			if (mLocalContactsTemp.size() == 0) {
				// TODO no content found...
			}
			// Reuses the local success code so the redraw goes through onLocalContactsChanged.
			sendMessage(CalendarValidationUtil.createMessage(MSG_LOCAL_CONTACT_LIST_SUCCESS, new Object[] { mLocalContactsTemp }));
		} else {
			if (mContacts != null) {
				mContactsTemp.clear();
				for (UserAddrJsonDataResponse.Contact contact : mContacts) {
					if (contact.company.toLowerCase().contains(keyword.toLowerCase())) {
						mContactsTemp.add(contact);
					}
				}
				if (mContactsTemp.size() == 0) {
					// TODO no content found...
				}
				sendMessage(CalendarValidationUtil.createMessage(MSG_CONTACT_LIST_SEARCH, new Object[] { mContactsTemp }));
			}
		}
	}

	private void selectTab(int index) {
		// Set first, since searchContacts at the end reads it.
		mCurrentTab = index;
		switch (index) {
		case TAB_LOCAL:
			RadioButton radioButton = (RadioButton) findViewById(R.id.contacts_tab_local);
			radioButton.setChecked(true);
			listView.setVisibility(View.GONE);
			mLocalListView.setVisibility(View.VISIBLE);
			if (mSearchLayout.getVisibility() != View.VISIBLE) // 搜索出来的就不重新加载了
				sendMessage(CalendarValidationUtil.createMessage(MSG_LOCAL_CONTACT_LIST_SUCCESS, new Object[] { mLocalContactsTemp }));
			break;
		case TAB_REMOTE:
			radioButton = (RadioButton) findViewById(R.id.contacts_tab_remote);
			radioButton.setChecked(true);
			listView.setVisibility(View.VISIBLE);
			mLocalListView.setVisibility(View.GONE);
			// The first visit to the remote tab starts the fetch.
			if (mContacts == null)
				getUserAddrJsonData();
			if (mSearchLayout.getVisibility() != View.VISIBLE) // 搜索出来的就不重新加载了
				sendMessage(CalendarValidationUtil.createMessage(MSG_CONTACT_LIST_SEARCH, new Object[] { mContactsTemp }));
			break;
		default:
			break;
		}
		// While the search bar is shown, the filter is re-run for the newly shown tab in place of
		// the unfiltered redraws above.
		if (mSearchLayout.getVisibility() == View.VISIBLE)
			searchContacts(false);
	}

	/**
	 * Queues the message on mHandler; before init has created it, the message is handled at once
	 * on the calling thread.
	 */
	final void sendMessage(final Message msg) {
		if (mHandler != null) {
			mHandler.sendMessage(msg);
		} else {
			handleMessage(msg);
		}
	}

	/**
	 * Popup listing a local contact's numbers and emails; kept so a later tap and the delayed
	 * dismiss message can close it.
	 */
	PopupWindow mItemsPopupWindow;

	/**
	 * Padding in dp, used both as the least room wanted below the row and in the upward shift.
	 */
	private static final int PUPUP_PADDING_BOTTOM = 2;
	/**
	 * Message code kept apart from the load and search codes 1 to 7.
	 */
	private static final int DISMISS_POPUPWINDOW = 8;
	/**
	 * Shows a popup of the tapped local contact's phones followed by its emails, taken from
	 * mLocalContactsTemp at position.
	 */
	private void showContactItemsWindow(final int position, final View view) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		List<String> items = new ArrayList<String>();
		if (position > -1 && position < mLocalContactsTemp.size()) {
			LocalContact contact = mLocalContactsTemp.get(position);
			items.addAll(contact.phoneGroup);
			items.addAll(contact.emailGroup);
		}
		//如果只有一条联系信息
		if (items.size() == 1) {
			// With a single item, the contact is selected at once with that value, and the popup
			// only shows it until DISMISS_POPUPWINDOW closes it 500 ms later.
			String item_value = items.get(0);
			View itemView = getLayoutInflater().inflate(R.layout.content_select_ll_item, null);
			((TextView) itemView.findViewById(R.id.id_tv)).setText(item_value);
			((CheckBox) view.findViewById(R.id.simple_list_item_checkbox)).setChecked(true);
			mLocalListView.setItemChecked(position, true);
			LocalContact mLocalContact = mLocalContactsTemp.get(position);
			mLocalContact.receivedValue = item_value;
			mLocalContact.selected = true;
			layout.addView(itemView);
			mHandler.sendEmptyMessageDelayed(DISMISS_POPUPWINDOW, 500);
		}
		else {
			// With zero items (no phones or emails, or a position outside the list), nothing is
			// added and an empty popup is shown without selecting the contact.
			for (int i = 0; i < items.size(); i++) {
				final String item_value = items.get(i);
				View itemView = getLayoutInflater().inflate(R.layout.content_select_ll_item, null);
				// Each row is tagged with the item count, which the click handler checks is above
				// 1.
				itemView.setTag(Integer.valueOf(items.size()));
				((TextView) itemView.findViewById(R.id.id_tv)).setText(item_value);
				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if ((Integer) v.getTag() > 1) {
							LocalContact mLocalContact = mLocalContactsTemp.get(position);
							// The tapped row's text becomes the value used for this contact.
							mLocalContact.receivedValue = ((TextView) v.findViewById(R.id.id_tv)).getText().toString();
							mLocalContact.selected = true;
							if (mItemsPopupWindow != null && mItemsPopupWindow.isShowing()) {
								mItemsPopupWindow.dismiss();
							}
							((CheckBox) view.findViewById(R.id.simple_list_item_checkbox)).setChecked(true);
							mLocalListView.setItemChecked(position, true);
						}
					}
				});
				layout.addView(itemView);
			}
		}

		mItemsPopupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mItemsPopupWindow.setBackgroundDrawable(new ColorDrawable());
		if (items.size() != 1) { //多条联系信息时才让弹窗获取焦点
			mItemsPopupWindow.setFocusable(true);
		}
		
		// By default the popup sits 250 dp right of the row's left edge and 36 dp up from its
		// bottom.
		int xOff = UiHelper.dpToPx(this, 250);
		int yOff = UiHelper.dpToPx(this, -36);
		if (items.size() > 1) {
			// Room from the row's top to the list's bottom. If the rows would leave less than the
			// padding, the popup opens upward: with 300 px usable, 96 px rows and 4 items, 300 -
			// 384 is below the padding, so yOff becomes -(384 + padding).
			int usableY = mLocalListView.getBottom() - (view.getTop());
			LogUtil.debug(TAG, "usableY: " + usableY);
			int height = getResources().getDimensionPixelSize(R.dimen.single_stacked_list_item_height);
			int heightUsed = items.size() * height;
			if (usableY - heightUsed < UiHelper.dpToPx(this, PUPUP_PADDING_BOTTOM)) {
				yOff = -(heightUsed + UiHelper.dpToPx(this, PUPUP_PADDING_BOTTOM));
			}
		}
		
		mItemsPopupWindow.showAsDropDown(view, xOff, yOff);
	}

	/**
	 * One choice listener goes to both the dialog's items and DialogClickListener, so the OK
	 * button reads the last tapped option: index 0 skips same entries, index 1 covers them.
	 */
	private void showImporTypeSelectDialog() {
		ChoiceOnClickListener choiceListener = new ChoiceOnClickListener(this);
		Dialog dialog = UiHelper.createSingleChoiceDialog(this, getString(R.string.calendar_merge), new String[] { getString(R.string.calendar_skip_same), getString(R.string.calendar_cover_same) }, getString(R.string.calendar_ok), getString(R.string.calendar_cancle), choiceListener, new DialogClickListener(this, choiceListener));
		dialog.show();
	}

	/**
	 * addrType values for importMcloudAddrRequest; DialogClickListener sends 1 for the skip option
	 * and 0 for the cover option.
	 */
	private static final int TYPE_MERGE_COVER = 0;
	private static final int TYPE_MERGE_SKIP = 1;

	private void showProgressDialog(String msg) {
    	mProgressDialog = ProgressDialog.show(this, null, msg);
    	// Cancelable, so the back key closes it even if no result arrives.
    	mProgressDialog.setCancelable(true);
    }
	
	/**
	 * Collects every selected entry of both Temp lists as attendees. With none, the activity
	 * closes without setting a result; otherwise they go back under "attendees" with RESULT_OK.
	 */
	private void submit() {
		ArrayList<Object> attendees = new ArrayList<Object>();
		for (int i = 0; i < mLocalContactsTemp.size(); i++) {
			final LocalContact contact = mLocalContactsTemp.get(i);
			if (contact.selected) {
				Object attendee = AttendeeFactory.createAttendeeFromLocal(contact);
				attendees.add(attendee);
			}
		}
		for (int i = 0; i < mContactsTemp.size(); i++) {
			UserAddrJsonDataResponse.Contact contact = mContactsTemp.get(i);
			if (contact.selected) {
				Object attendee = AttendeeFactory.createAttendeeFromContact(contact);
				attendees.add(attendee);
			}
		}
		if (attendees.isEmpty()) {
			finish();
		} else {
			Intent data = new Intent();
			data.putExtra("attendees", attendees);
			setResult(RESULT_OK, data);

			// notify
			StubNotifier.showErrorId(ContactActivity.this, 4);
			finish();
			LogUtil.debug(TAG, attendees.toString());
		}
	}

	private void toggleSearchLayout() {
		// Hiding the bar: clearing the text also fires the watcher. Both Temp lists are then
		// refilled from the full lists and the current tab redrawn unfiltered. Selected flags
		// survive, since the entries are the same objects.
		if (mSearchLayout.getVisibility() == View.VISIBLE) {
			mSearchLayout.setVisibility(View.GONE);
			mSearchEditText.setText("");
			mLocalContactsTemp.clear();
			mLocalContactsTemp.addAll(mLocalContacts);
			if (mContacts != null) {
				mContactsTemp.clear();
				mContactsTemp.addAll(mContacts);
			}
			if (mCurrentTab == TAB_LOCAL) {
				sendMessage(CalendarValidationUtil.createMessage(MSG_LOCAL_CONTACT_LIST_SUCCESS, new Object[] { mLocalContactsTemp }));
			} else {
				sendMessage(CalendarValidationUtil.createMessage(MSG_CONTACT_LIST_SEARCH, new Object[] { mContactsTemp }));
			}

			if (ImeUtil.isKeyboardActive(ContactActivity.this)) {
				ImeUtil.hideKeyboard(ContactActivity.this);
			}
			mEmptyView.setText("");
			// Runs after the bar is hidden, so selectTab redraws instead of filtering.
			selectTab(mCurrentTab);
		} else {
			// Showing the bar sets the no-result text, so an empty filtered list reads as such.
			mSearchLayout.setVisibility(View.VISIBLE);
			mSearchEditText.requestFocus();
			ImeUtil.toggleKeyboard(this);
			mEmptyView.setText(R.string.search_no_content_found);
		}
	}

	/**
	 * Dispatches clicks by view id from the top bar, the tab buttons and the search button. Both
	 * the image and text buttons on the right open the popup menu anchored to the image button.
	 */
	public void doClick(View v) {
		final int id = v.getId();
		if (id == R.id.left_imgbtn) {
			finish();
		} else if (id == R.id.right) {
			submit();
		} else if (id == R.id.right_imgbtn) {
			showPopupMenu(findViewById(R.id.right_imgbtn));
		} else if (id == R.id.right_text_btn) {
			showPopupMenu(findViewById(R.id.right_imgbtn));
		} else if (id == R.id.contacts_tab_local) {
			selectTab(TAB_LOCAL);
		} else if (id == R.id.contacts_tab_remote) {
			selectTab(TAB_REMOTE);
		} else if (id == R.id.contacts_search_btn) {
			searchContacts(true);
		}
	};
	
	

	@Override
	public void finish() {
		super.finish();
		// The keyboard is hidden after finishing, so it does not stay up over the next screen.
		if (ImeUtil.isKeyboardActive(ContactActivity.this)) {
			ImeUtil.hideKeyboard(ContactActivity.this);
		}
	}

	@Override
	public void onClick(View v) {
		doClick(v);
		Log.i("tester", "doClick=====");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		init();
		ensureUi();
	}

	@Override
	protected void onCreatePopupMenu(Map<Integer, String> menu) {
		super.onCreatePopupMenu(menu);
		menu.put(MENU_IMPORT_ID, getString(R.string.calendar_import_mcloud_contacts));
	}

	/**
	 * The contact's selected flag, not the list's choice state, decides whether a tap selects or
	 * deselects (the list has already turned the row's box over when this runs). The list check is
	 * cleared first and set again only when the row becomes selected.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
		// A new tap closes any popup left open from an earlier row.
		if (mItemsPopupWindow != null && mItemsPopupWindow.isShowing()) {
			mItemsPopupWindow.dismiss();
		}
		final CheckBox cb = (CheckBox) view.findViewById(R.id.simple_list_item_checkbox);

		if (mCurrentTab == TAB_LOCAL) {
			mLocalListView.setItemChecked(position, false);
		} else {
			listView.setItemChecked(position, false);
		}

		if (mCurrentTab == TAB_LOCAL ? mLocalContactsTemp.get(position).selected : mContactsTemp.get(position).selected) {
			cb.setChecked(false);
			if (mCurrentTab == TAB_LOCAL) {
				mLocalContactsTemp.get(position).selected = false;
			} else {
				mContactsTemp.get(position).selected = false;
			}
		} else {
			// Local rows open the popup to choose which phone or email to use; remote rows are
			// selected directly.
			if (mCurrentTab == TAB_LOCAL) {
				showContactItemsWindow(position, view);
			} else {
				listView.setItemChecked(position, true);
				mContactsTemp.get(position).selected = true;
				cb.setChecked(true);
			}
		}
	}

	@Override
	protected void onMenuItemClick(int id) {
		LogUtil.debug(TAG, "菜单id：" + id);
		if (id == MENU_IMPORT_ID) {
			showImporTypeSelectDialog();
		}
	}

}
