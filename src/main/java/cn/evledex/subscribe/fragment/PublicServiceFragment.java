/*
 * Service tab built on SubscribeFragment with its filter fixed to FilterType.SERVICE. needsInit is
 * false, so no delayed refresh is posted, and the list is first filled by the base onResume. It
 * registers with the MessageDispatcher singleton for six codes in onCreate and unregisters them in
 * onDestroy. update handles those codes only between onResume and onPause, mostly by reloading the
 * list from the database.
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

public class PublicServiceFragment extends SubscribeFragment {
	/**
	 * Messages that arrive while this is false are dropped; the reload in the base onResume covers
	 * the gap.
	 */
	private boolean resumed = false;

	@Override
	public void addObserver() {
		super.addObserver();
		// Each code here has a matching unregister in deleteObserver. 131074 has no case in update
		// and falls to default.
		MessageDispatcher.getInstance().register(Integer.valueOf(65539), this);
		MessageDispatcher.getInstance().register(Integer.valueOf(65541), this);
		MessageDispatcher.getInstance().register(Integer.valueOf(131074), this);
		MessageDispatcher.getInstance().register(Integer.valueOf(65554), this);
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
		addObserver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// needsInit false stops initParameter from posting SubscribeRefreshTask, so refreshList
		// and onResume are the only loads.
		type = FilterType.SERVICE;
		needsInit = false;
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
		// Cleared before the base pause runs, so messages arriving during or after pausing are
		// ignored.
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
			// Cast without a check; any non-Message data would throw ClassCastException.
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
				Log.d("PublicServiceFragment", "取消订阅栏目完毕");
				// Signals the shared base handler with an empty 65538 message, then reloads the
				// list.
				handler.sendEmptyMessage(65538);
				refreshList();
				break;
			case 65554:
				Log.d("PublicServiceFragment", "栏目更新完毕");
				refreshList();
				break;
			default:
				break;
			}
		}
	}

}
