/*
 * Hosts the contact list and a search screen as child fragments in one container. The top bar's
 * search icon and the search bar's cancel button switch between them. onActivityCreated binds the
 * bars and click handlers first, then initFragments creates or recovers both children and stores
 * fragmentManager, which showSearch and showContacts rely on. Only one child is visible at a time,
 * and the top bar and search bar are toggled together with it.
 */
package cn.evledex.subscribe.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.view.TopBar;

import java.util.Observable;

/**
 * 联系人首页，包含联系人和搜索
 */
public class ContactMainFragment extends BaseFragment implements View.OnClickListener {
	private View searchContainer;
    private TopBar topBar;
    private ContactFragment contactFragment;
    private SearchMainFragment searchFragment;
    private FragmentManager fragmentManager;

    @Override
    public void addObserver() {
    }
    
    @Override
    public void deleteObserver() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	
    	bindViews();
		initFragments();
    }
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_cancel:   //退出搜索
			showContacts();
			break;
		case R.id.iv_search:   //进入搜索
			showSearch();
			break;
		default:
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_contact_main, null);
	}

    @Override
    public void update(Observable observable, Object data) {
    	
    }
    
    /**
     * 绑定控件事件
     */
    private void bindViews(){
    	//搜索标题栏
    	searchContainer = getActivity().findViewById(R.id.header_search);
        //联系人标题栏
        topBar = (TopBar) getActivity().findViewById(R.id.top_bar);
        //退出搜索
        TextView close = (TextView) searchContainer.findViewById(R.id.btn_cancel);
        // The cancel button and the top bar's right image both route to onClick, which switches
        // screens by view id.
        close.setOnClickListener(this);
        //进入搜索
        topBar.setRightImgOnClickListener(this);
    }
    
    /**
     * 初始化Fragment
     */
    private void initFragments(){
    	//添加Fragment
    	fragmentManager = getChildFragmentManager();
		// Children are looked up by tag first, because the child FragmentManager restores them
		// after recreation; this lets existing instances be reused instead of duplicated.
		if(contactFragment == null){
			contactFragment = (ContactFragment) fragmentManager.findFragmentByTag("contact");
		}
		if(searchFragment == null){
			searchFragment = (SearchMainFragment) fragmentManager.findFragmentByTag("search");
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// If either child is missing, both are created and added under their tags into the same
		// container, and show and hide then decide which one is visible.
		if((contactFragment == null) || (searchFragment == null)){
			contactFragment = new ContactFragment();
			searchFragment = new SearchMainFragment();
			transaction.add(R.id.fragment_container, contactFragment, "contact");
			transaction.add(R.id.fragment_container, searchFragment, "search");
			transaction.addToBackStack(null);
		}
		// The starting state is the contact list visible and search hidden.
		transaction.show(contactFragment);
		transaction.hide(searchFragment);
		transaction.commit();
    }
    
    /**
     * 显示搜索框
     */
    private void showSearch(){
    	// The top bar and search container are swapped together with the child fragments;
    	// showContacts reverses each step.
    	topBar.setVisibility(View.GONE);
        searchContainer.setVisibility(View.VISIBLE);
        
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(searchFragment);
        transaction.hide(contactFragment);
        transaction.commit();
    }
    
    /**
     * 关闭搜索框
     */
    private void showContacts(){    	  
    	topBar.setVisibility(View.VISIBLE);
        searchContainer.setVisibility(View.GONE);
        
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(contactFragment);
        transaction.hide(searchFragment);
        transaction.commit();
    }
    
}
