/*
 * Tracks the login state in the static flag loggedIn from the two login messages. After
 * addObserver registers the singleton with MessageDispatcher, update sets the flag from each
 * delivered message. deleteObserver unregisters it and resets the flag to false.
 */
package cn.evledex.subscribe.utils;

import android.os.Message;
import android.util.Log;

import java.util.Observable;

import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.global.ObserverRegistrar;

public class LoginObserver implements ObserverRegistrar {

	private static LoginObserver instance;

	/**
	 * Result of the last login message delivered to update; deleteObserver also resets it.
	 */
	public static boolean loggedIn = false;

	public static LoginObserver getInstance() {
		if (instance == null) {
			instance = new LoginObserver();
		}
		return instance;
	}

	private LoginObserver() {
		
	}

	// 327682: login succeeded, 327683: login failed
	@Override
	public void addObserver() {
		MessageDispatcher.getInstance().register(Integer.valueOf(327682), this);
		MessageDispatcher.getInstance().register(Integer.valueOf(327683), this);
	}

	@Override
	public void deleteObserver() {
		MessageDispatcher.getInstance().unregister(Integer.valueOf(327682), this);
		MessageDispatcher.getInstance().unregister(Integer.valueOf(327683), this);
		loggedIn = false;
	}

	@Override
	public void update(Observable observerable, Object data) {
		Log.i("down1", "LoginObserver  update");
		Message msg = (Message) data;
		// Only 327682 sets true; any other message received here sets false.
		if (msg.what == 327682) {
			loggedIn = true;
		} else {
			loggedIn = false;
		}
	}

}
