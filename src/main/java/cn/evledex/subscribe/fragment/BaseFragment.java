/*
 * Base for fragments that take part in the observer registry: onCreate calls addObserver and
 * onDestroy calls deleteObserver, both supplied by each subclass, so a registration lasts from
 * creation to destruction. The other lifecycle overrides only forward to the superclass.
 */
package cn.evledex.subscribe.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evledex.subscribe.global.ObserverRegistrar;

public abstract class BaseFragment extends Fragment implements ObserverRegistrar {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//注册观察者。
		addObserver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		//移除观察者。
		deleteObserver();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {

		super.onResume();
	}

}
