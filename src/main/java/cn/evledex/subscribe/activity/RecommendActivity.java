/*
 * Shows recommended subscription columns in a grid so the user can choose which ones to subscribe
 * to. initParameter starts a background service by action, asking it to sync only on the first
 * run. initView requests the column list, and the result comes back through onResult. On success
 * with items, a RecommendRefreshRunnable is posted to the UI thread. On failure the screen goes
 * straight to the main screen. selectedIds holds the chosen ids: level-1 items are preselected,
 * grid taps toggle ids in and out, and confirm saves them as subscriptions before opening the main
 * screen.
 */
package cn.evledex.subscribe.activity;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.adapter.ContactsAdapter;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.model.RecommendEntity;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.CacheUtils;
import cn.evledex.subscribe.utils.ColumnListCallback;
import cn.evledex.subscribe.utils.ColumnListFetcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 推荐热词列表
 * 
 */
public class RecommendActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,ColumnListCallback{

	Handler handler = new Handler();
	
	private List<RecommendEntity> recommendList;
	private GridView gridView;
	private TextView confirmView;
	private ArrayList<Integer> selectedIds = new ArrayList<Integer>(); // 保存选择项的id

	@Override
	public void addObserver() {
	}

	@Override
	public void deleteObserver() {
	}

	@Override
	public void initParameter() {
		// setPackage makes the action-based intent explicit, which startService requires on
		// current Android versions.
		Intent svcIntent = new Intent("cn.evledex.mpost.service.OperationAfterLoginService").setPackage(getPackageName());
		// needSync is added only while the first-run flag is set, and setInitDone clears it so
		// later launches start the service without a sync.
		if (CacheUtils.isInit(this)) {
			svcIntent.putExtra("needSync", true);
			CacheUtils.setInitDone(this);
		}
		startService(svcIntent);
	}

	@Override
	public void initView() {
		setContentView(2130903255);
		
		confirmView = (TextView) findViewById(R.id.confirm);
		confirmView.setOnClickListener(this);
		
		gridView = (GridView) findViewById(R.id.grid_contacts);
		gridView.setOnItemClickListener(this);
		
		// 专栏接口
		ColumnListFetcher.fetchColumnList(this,this);
	}

	@Override
	public void onClick(View v) {
		Log.d("oscar", "recommendActvity:onclick");
		switch (v.getId()) {
		case R.id.confirm:
			// An empty selection skips the database write but still navigates to the main screen.
			if (selectedIds.size() > 0) {
				new SubscribeDbAdapter(this).addSubscribes(this,selectedIds, 0L, "", true);
			}
			
			ActivityNavigator.openMainWithFrom(this,"fromRecommend");
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The overlay is hidden when the id was already selected and has now been removed, and
		// shown when the id was just added.
		boolean isRemoved = toggleSelection(position);
		ImageView imageView = (ImageView) view.findViewById(R.id.item_check_img);
		FrameLayout layout = (FrameLayout) view.findViewById(R.id.item_check_bg);
		Log.i("contacts", "onItemClick");
		if (isRemoved) {
			layout.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
		}
	}
	
	private boolean toggleSelection(int position) {
		// position indexes recommendList, the same list given to the adapter, so grid positions
		// and list entries match.
		RecommendEntity param = recommendList.get(position);
		Integer id = param.id;
		boolean isRemoved = selectedIds.contains(id);
		if (isRemoved) {
			// id is an Integer, so this calls remove(Object) and drops that value; an int would
			// remove by index instead.
			selectedIds.remove(id);
		} else {
			selectedIds.add(id);
		}
		return isRemoved;
	}

	@Override
	public void update(Observable observable,Object data) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onResult(boolean success,List<RecommendEntity> result) {
		if (success) {
			// A successful but null or empty result leaves the grid empty and the screen open.
			if (result != null && result.size() > 0) {
				recommendList = result;
				runOnUiThread(new RecommendRefreshRunnable(this));
			}
		} else {
			// 返回失败不显示订阅页面
			ActivityNavigator.openMainWithFrom(this,"fromRecommend");
			finish();
		}
	}

	/**
	 * 布置适配器
	 */
	final void setupAdapter() 
	{
		ContactsAdapter adapter = new ContactsAdapter(this,recommendList);
		gridView.setAdapter(adapter);
		// 默认选中接口返回的 level 为 1 的订阅项目
		for (RecommendEntity entity : recommendList) {
			// For example, with entities of level 1, 2 and 1, two ids start out selected.
			if (entity.level == 1) {
				selectedIds.add(entity.id);
			}
		}
		adapter.notifyDataSetChanged();
	}
	
}
