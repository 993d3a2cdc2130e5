/*
 * Hosts the search fragment directly in the content view. The BaseActivity hooks are left empty.
 * The null check adds the fragment only on first creation, because after recreation the fragment
 * manager restores the fragment it already holds, and adding another would stack a duplicate.
 */
package cn.evledex.subscribe.activity;

import android.os.Bundle;
import android.view.View;

import cn.evledex.subscribe.fragment.SearchMainFragment;
import cn.evledex.subscribe.global.BaseActivity;

import java.util.Observable;

public class ContactSearchActivity extends BaseActivity {

	@Override
	public void addObserver() {
	}

	@Override
	public void deleteObserver() {
	}

	@Override
	public void initParameter() {
	}

	@Override
	public void initView() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void update(Observable observable, Object data) {
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            SearchMainFragment contactSearchFragment = new SearchMainFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, contactSearchFragment).commit();
        }
    }
}
