/*
 * Subscription tab built on SubscribeFragment's grid and database loading. It fixes the filter to
 * FilterType.SUBSCRIBE and sets needsInit, so the base posts a delayed first refresh. It registers
 * with the MessageDispatcher singleton for a fixed set of codes in onCreate and unregisters the
 * same codes in onDestroy. Messages arrive in update, which acts only while the resumed flag is
 * true; most handled codes reload the list from the database, and one starts a column update
 * check.
 */
package cn.evledex.subscribe.fragment;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.model.FilterType;

import java.util.Observable;

public class NewspaperFragment extends SubscribeFragment {
	/**
	 * Set true in onResume and false in onPause. Messages that arrive while it is false are
	 * dropped, not queued; the base onResume reloads the list on return anyway.
	 */
	private boolean resumed = false;

	@Override
	public void addObserver() {
		super.addObserver();
		// Each code registered here has a matching unregister in deleteObserver, so keep the two
		// lists in step. Codes 131074, 65561 and 65560 have no case in update, so they reach the
		// default branch and do nothing.
		MessageDispatcher.getInstance().register(Integer.valueOf(65539), this);
		MessageDispatcher.getInstance().register(Integer.valueOf(65541), this);
		MessageDispatcher.getInstance().register(Integer.valueOf(131074), this);
		MessageDispatcher.getInstance().register(Integer.valueOf(65554), this);
		MessageDispatcher.getInstance().register(Integer.valueOf(65561), this);
		MessageDispatcher.getInstance().register(Integer.valueOf(65560), this);
		MessageDispatcher.getInstance().register(Integer.valueOf(65540), this);
		MessageDispatcher.getInstance().register(Integer.valueOf(65536), this);
	}

	@Override
	public void deleteObserver() {
		super.deleteObserver();
		MessageDispatcher.getInstance().unregister(Integer.valueOf(65539), this);
		MessageDispatcher.getInstance().unregister(Integer.valueOf(65541), this);
		MessageDispatcher.getInstance().unregister(Integer.valueOf(131074), this);
		MessageDispatcher.getInstance().unregister(Integer.valueOf(65554), this);
		MessageDispatcher.getInstance().unregister(Integer.valueOf(65561), this);
		MessageDispatcher.getInstance().unregister(Integer.valueOf(65560), this);
		MessageDispatcher.getInstance().unregister(Integer.valueOf(65540), this);
		MessageDispatcher.getInstance().unregister(Integer.valueOf(65536), this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tying registration to onCreate and onDestroy keeps it for the whole fragment lifetime,
		// while the resumed flag gates handling by visibility.
		addObserver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Both fields must be set before the base builds its adapter in initParameter, which runs
		// later from onActivityCreated. needsInit true makes that step post SubscribeRefreshTask
		// after 200 ms.
		type = FilterType.SUBSCRIBE;
		needsInit = true;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		deleteObserver();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		// Cleared before the base pause runs, so no message is handled from here on.
		resumed = false;
		super.onPause();
	}

	@Override
	public void onResume() {
		resumed = true;
		super.onResume();
	}

	@Override
	public void update(Observable observable, Object data) {
		// dispatcher messages are only handled while the fragment is resumed
		if (resumed == true) {
			// Every handled message is cast to android.os.Message; data of any other type would
			// throw ClassCastException here.
			Message msg = (Message) data;
			switch (msg.what) {
			case 65536:
				refreshList();
				break;
			case 65539:
				refreshList();
				break;
			case 65540:
				loadData();
				break;
			case 65541:
				Log.d("NewspaperFragment", "取消订阅栏目完毕");
				// Posts an empty 65538 to the shared base handler before reloading the list from
				// the database.
				handler.sendEmptyMessage(65538);
				refreshList();
				break;
			case 65554:
				Log.d("NewspaperFragment", "栏目更新完毕");
				refreshList();
				break;
			default:
				break;
			}
		}
	}

}
