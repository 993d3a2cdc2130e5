/*
 * Shows the discovery page: four tappable rows, each with its own listener object that receives
 * this fragment, and badge icons whose visibility follows remind flags in RemindPrefs. The
 * inflated view is cached and reattached, views are looked up in onActivityCreated, and badges are
 * refreshed on every onResume, so flags changed on other screens show when the page returns.
 */
package cn.evledex.subscribe.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.utils.RemindPrefs;

import java.util.Observable;

/**
 * 发现页面
 */
public class DiscoveryFragment extends BaseFragment {
	
	public LinearLayout mailLayout;
	public LinearLayout cloudLayout;
	public LinearLayout noteLayout;
	public ImageView  mailBadge;
	public ImageView  cloudBadge;
	public ImageView  noteBadge;
	
	public SubscribeDbManager dataHelper;
	
	private View cachedView;
	
	/**
	 * The mail badge follows the RSS remind flag and the cloud badge follows the service remind
	 * flag; noteBadge is not changed here.
	 */
	private void updateBadges(){
		if(RemindPrefs.isRssRemind(getActivity())){
    		mailBadge.setVisibility(View.VISIBLE);
    	}
    	else{
    		mailBadge.setVisibility(View.GONE);
    	}
    	if(RemindPrefs.isServiceRemind(getActivity())){
    		cloudBadge.setVisibility(View.VISIBLE);
    	}
    	else{
    		cloudBadge.setVisibility(View.GONE);
    	}
	}
	
	@Override
	public void addObserver() {

	}

	@Override
	public void deleteObserver() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
    	// These lookups go through the activity and must happen before onResume, because
    	// updateBadges reads mailBadge and cloudBadge.
    	mailBadge = (ImageView) getActivity().findViewById(R.id.iv_handle1);
    	cloudBadge = (ImageView) getActivity().findViewById(R.id.iv_handle2);
    	noteBadge = (ImageView) getActivity().findViewById(R.id.iv_handle3);
    	mailLayout = (LinearLayout) getActivity().findViewById(R.id.layout_discovery1);
    	cloudLayout = (LinearLayout) getActivity().findViewById(R.id.layout_discovery2);
    	noteLayout = (LinearLayout) getActivity().findViewById(R.id.layout_discovery3);
    	mailLayout.setOnClickListener(new DiscoveryHelpClickListener(this));
    	cloudLayout.setOnClickListener(new DiscoveryCloseClickListener(this));
    	noteLayout.setOnClickListener(new DiscoveryOpenClickListener(this));
    	
    	LinearLayout labelSquareLayout = (LinearLayout) getActivity().findViewById(R.id.layout_discovery_label);
    	labelSquareLayout.setOnClickListener(new DiscoveryLabelSquareClickListener(this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	
        // getActivity is available here because the fragment is attached before onCreate; the
        // helper is created once per fragment instance.
        dataHelper = new SubscribeDbManager(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The view is cached and detached from any old parent, since a View can belong to only one
		// parent.
		if((cachedView == null)){
			cachedView = inflater.inflate(R.layout.fragment_discovery_main, null);
		}
		ViewGroup parent = (ViewGroup) cachedView.getParent();
		if(parent != null){
			parent.removeView(cachedView);
		}
		
		return cachedView;
	}

	@Override
	public void onResume() {
		super.onResume();
	
		updateBadges();
	}
	
	@Override
	public void update(Observable observable, Object data) {
		
	}
}
