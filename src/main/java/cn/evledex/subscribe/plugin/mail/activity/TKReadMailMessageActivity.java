/*
 * Hosts a TKReadMailMessageFragment for one message and lets the user step through a list of
 * message references passed in the intent. loadArguments reads the starting reference, the list
 * and clickIndex before onCreate builds the first fragment from them. clickIndex records which
 * list entry is on screen; the three ReadMailState methods replace the fragment with a
 * neighbouring entry and move clickIndex to match. isLoading also removes the current entry before
 * choosing what to show next, so the list and clickIndex stay in step. The back key goes through
 * exitActivity.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import cn.evledex.subscribe.global.ActivityInitializer;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.plugin.mail.fragment.ReadMailState;
import cn.evledex.subscribe.plugin.mail.fragment.TKReadMailMessageFragment;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.AnalyticsReporter;
import cn.evledex.subscribe.utils.RemindUtils;

import com.evledex.thinkmail.lib.MessageReference;

import java.util.ArrayList;
import java.util.Observable;

public class TKReadMailMessageActivity extends BaseActivity implements ActivityInitializer, ReadMailState {
	public MessageReference messageReference;
	public ArrayList<MessageReference> messageReferences;
	/**
	 * Index into messageReferences of the message on screen; -1 when the intent carries no
	 * "clickIndex" extra.
	 */
	public int clickIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("mailreader", "TKReadMailMessageActivity1 onCreate=======");
		loadArguments();
		Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // A fragment is only added when none is attached yet, so a recreated activity keeps the
        // fragment the FragmentManager restored instead of stacking a second one on top.
        if (fragment == null) {
            fragment = TKReadMailMessageFragment.newInstance(messageReference);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
	}

	@Override
	public void initParameter() {
		
	}

	@Override
	public void initView() {
		AnalyticsReporter.reportStartReadMail(this);
	}

	@Override
	public void addObserver() {
		
	}
	
	@Override
	public void deleteObserver() {
		
	}
	
	@Override
	public void update(Observable observable, Object data) {
		
	}

	@Override
	public void onClick(View v) {
		
	}
	
	private void loadArguments() {
		final Intent intent = getIntent();
        messageReference = intent.getParcelableExtra("messageReference");
        messageReferences = intent.getParcelableArrayListExtra("listMessageReferences");
        // The list and index are read independently of messageReference, so they are not checked
        // to agree with it here.
        clickIndex = getIntent().getIntExtra("clickIndex", -1);
	}
	
	private void exitActivity() {
		// When RemindUtils reports this as the only activity, the image screen is opened before
		// finishing.
		if(RemindUtils.isSingleActivity(this)) {
			ActivityNavigator.openImageScreen(this);
		}
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(KeyEvent.KEYCODE_BACK == keyCode) {
			Log.i("mailreader", "keyCode==KeyEvent.KEYCODE_BACK");
			// exitActivity finishes the activity, and super.onKeyDown is still called afterwards
			// for the same key.
			exitActivity();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean isAdded() {
		Log.i("mailreader", "showPreviousMessage==============clickIndex====" + clickIndex);
		// Goes back one entry when one exists. With clickIndex 3, entry 2 replaces the fragment
		// and clickIndex becomes 2. With clickIndex 0 or -1 nothing changes and false is returned.
		if(clickIndex - 1 < 0) {
			return false;
		} else {
			TKReadMailMessageFragment fragment = TKReadMailMessageFragment.newInstance(messageReferences.get(clickIndex - 1));
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(android.R.id.content, fragment);
			ft.commitAllowingStateLoss();
			// The index only moves after the replacement has been committed, so it always names
			// the entry now shown.
			clickIndex = clickIndex - 1;
			return true;
		}
	}

	@Override
	public boolean isReadyToLoad() {
		Log.i("mailreader", "showNextMessage=================clickIndex====" + clickIndex);
		// Goes forward one entry when one exists. With 5 references and clickIndex 4, 5 > 4 and
		// false is returned. With clickIndex 2, entry 3 is shown and clickIndex becomes 3.
		if(clickIndex + 1 > messageReferences.size() - 1) {
			return false;
		} else {
			TKReadMailMessageFragment fragment = TKReadMailMessageFragment.newInstance(messageReferences.get(clickIndex + 1));
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(android.R.id.content, fragment);
			ft.commit();
			clickIndex = clickIndex + 1;
			return true;
		}
	}

	@Override
	public boolean isLoading() {
		Log.i("mailreader", "showNextMessage=================clickIndex====" + clickIndex);
		// Removes the current entry and shows a neighbour, always returning false. If it was the
		// only entry, the activity finishes instead. If it was the last of [a,b,c] at index 2, c
		// is removed and b at index 1 is shown. Otherwise, for example index 1 of [a,b,c], b is
		// removed and c, which has shifted into index 1, is shown with clickIndex unchanged.
		if(clickIndex + 1 > messageReferences.size() - 1) {
			if(clickIndex - 1 < 0) {
				finish();
			} else {
				// The entry is removed before the neighbour is fetched, so clickIndex - 1 is read
				// from the shortened list.
				messageReferences.remove(clickIndex);
				TKReadMailMessageFragment fragment = TKReadMailMessageFragment.newInstance(messageReferences.get(clickIndex - 1));
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.replace(android.R.id.content, fragment);
				ft.commitAllowingStateLoss();
				clickIndex = clickIndex - 1;
			}
		} else {
			// After removal the following entry occupies clickIndex, which is why the index is not
			// incremented here.
			messageReferences.remove(clickIndex);
			TKReadMailMessageFragment fragment = TKReadMailMessageFragment.newInstance(messageReferences.get(clickIndex));
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(android.R.id.content, fragment);
			ft.commit();
		}
		return false;
	}
}
