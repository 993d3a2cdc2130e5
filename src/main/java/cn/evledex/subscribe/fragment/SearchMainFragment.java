/*
 * Search screen that filters subscriptions by pinyin as the user types. onCreateView inflates the
 * layout, and onActivityCreated looks up the views through the activity and then attaches
 * listeners, in that order because binding uses the found views. On each text change an empty box
 * hides the results and the clear button; any other text runs PinyinSearchUtils and installs a new
 * ContactSectionAdapter over the matches. The clear button empties the box, the back button
 * finishes the host activity, and the observer methods do nothing.
 */
package cn.evledex.subscribe.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.contact.ContactSectionAdapter;
import cn.evledex.subscribe.contact.PinnedHeaderListView;
import cn.evledex.subscribe.model.ContactComparator;
import cn.evledex.subscribe.utils.PinyinSearchUtils;

import java.util.List;
import java.util.Observable;

public class SearchMainFragment extends BaseFragment implements TextWatcher,
		View.OnClickListener {

	private EditText searchEdit;
	private ImageView clearButton;
	private PinnedHeaderListView resultList;
	private RelativeLayout searchBar;
	private View backButton;

	/**
	 * Uses the activity's findViewById, so it works only once the fragment view is attached, as it
	 * is by onActivityCreated.
	 */
	private void findViews() {
		searchEdit = (EditText) getActivity().findViewById(
				R.id.contact_search_edittext);
		clearButton = (ImageView) getActivity().findViewById(
				R.id.contact_search_clear);
		resultList = (PinnedHeaderListView) getActivity().findViewById(
				R.id.search_list);
		searchBar = (RelativeLayout) getActivity().findViewById(
				R.id.contact_search_bar);
		backButton = getActivity().findViewById(R.id.contact_search_back);
	}

	/**
	 * Builds a fresh adapter on every call instead of updating one, so typing "ab" runs two full
	 * searches, for "a" and then "ab".
	 */
	private void searchContacts(String word) {
		List<ContactComparator> mFilterList = PinyinSearchUtils
				.searchSubscribeByPinyin(word, getActivity());
		ContactSectionAdapter mSectionAdapter = new ContactSectionAdapter(
				getActivity(), mFilterList);
		resultList.setAdapter(mSectionAdapter);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		searchEdit.addTextChangedListener(this);
		// Item clicks go to SearchItemClickListener, which receives this fragment.
		resultList.setOnItemClickListener(new SearchItemClickListener(this));
	}

	private void clearSearch() {
		// setText("") itself fires onTextChanged with empty text, which also hides both views and
		// restores the top background; the two lines below repeat the hiding.
		searchEdit.setText("");
		clearButton.setVisibility(View.GONE);
		resultList.setVisibility(View.GONE);
	}

	@Override
	public void addObserver() {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void deleteObserver() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViews();
		bindListeners();
	}

	@Override
	public void onClick(View v) {
		// Clicks on any other view id are ignored.
		switch (v.getId()) {
		case R.id.contact_search_clear:
			clearSearch();
			break;
		case R.id.contact_search_back:
			getActivity().finish();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.contact_search, null);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the box rather than s, though both hold the new text here. Deleting the last
		// character returns to the empty state, with results hidden and the top background
		// restored.
		if (searchEdit.getText().toString().equals("")) {
			clearButton.setVisibility(View.GONE);
			resultList.setVisibility(View.GONE);
			searchBar.setBackgroundResource(R.drawable.cottondayseat_top);
		} else {
			resultList.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.VISIBLE);
			searchBar.setBackgroundResource(R.drawable.cottondayseat_bottom);
			searchContacts(s.toString());
		}
	}

	@Override
	public void update(Observable observable, Object data) {

	}

}
