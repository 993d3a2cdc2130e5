/*
 * Shows calendar categories in a left list and the calendars of the selected category in a right
 * list. Categories come first from the local CLabel table and then from the server. The server
 * list replaces the adapter and reselects the previous index. Clicking a category shows cached
 * LabelSquare rows for its seq number, then fetches that category's calendars and swaps in the
 * result on the UI thread. Subscribe and cancel listeners set a static flag that makes finish
 * return RESULT_OK.
 */
package cn.evledex.calendar.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.evledex.calendar.R;
import cn.evledex.calendar.app.CalendarSDK;
import cn.evledex.calendar.database.dao.CLabelDao;
import cn.evledex.calendar.database.dao.LabelSquareDao;
import cn.evledex.calendar.database.model.CLabel;
import cn.evledex.calendar.database.model.LabelSquare;
import cn.evledex.calendar.net.model.response.CalendarSquareCalendarResponse;
import cn.evledex.calendar.net.model.response.CalendarSquareCategoryResponse;
import cn.evledex.calendar.net.model.response.CalendarSquareCategoryResponse.CalendarCategory;
import cn.evledex.calendar.square.CalendarSquareCalendarListener;
import cn.evledex.calendar.square.CalendarSquareCategoryListener;
import cn.evledex.calendar.square.CancelSubscribeListener;
import cn.evledex.calendar.square.SubscribeLabelListener;
import cn.evledex.library.database.DaoManagerFactory;
import cn.evledex.subscribe.view.TopBar;

import java.util.ArrayList;
import java.util.List;

//标签广场：前端用TopBar布局，然后左边是一个ListView，右边是ListView
//左边类别先读本地，再联网刷新；点击左边类别时联网获取右边日历
public class LabelSquareActivity extends BaseActivtiy {
	ListView categoryListView;
	LabelCategoryAdapter categoryAdapter;
	private ProgressDialog progressDialog;
	
	 /**
	  * Static so the static listener classes below can set it; finish reads and resets it, so the
	  * flag carries across instances until one finishes.
	  */
	 static boolean isNeedRefreshUi = false;
	 /**
	  * Index of the last clicked category, reused when the server list replaces the local one.
	  */
	 int curClickCategoryItem = 0;
	 /**
	  * Category number of the last clicked item, used as the key for both the local LabelSquare
	  * query and the server fetch.
	  */
	 int seqNo = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_square);

		TopBar topTitTopBar = (TopBar) findViewById(R.id.topbar);
		topTitTopBar.setLeftImgOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				finish();

			}
		});
		
	 
		
		categoryListView = (ListView) findViewById(R.id.category);
		// Cached categories are shown first, so the screen has content before the network
		// responds.
		final List<CLabel> cLabels = DaoManagerFactory.getDaoManager()
				.getDataHelper(CLabelDao.class, CLabel.class).queryCLabelList();

		List<String> typeNames = new ArrayList<String>();
		for (CLabel cLabel: cLabels) {
			typeNames.add(cLabel.getType_name());
		}

		// With no cached categories a cancelable loading dialog is shown and the server response
		// fills the list. Otherwise the first category is clicked in code, which loads its
		// calendars.
		if (cLabels == null || cLabels.size() == 0) {
			progressDialog = ProgressDialog.show(this, null, "正在加载日历", true, true);
		} else {

			categoryAdapter = new LabelCategoryAdapter(this, typeNames);

			categoryListView.setAdapter(categoryAdapter);
			categoryListView.setOnItemClickListener(new LabelCategoryItemClickListener(cLabels));
			categoryListView.performItemClick(null, 0, 0);
			curClickCategoryItem = 0;
		}

		// Runs whether or not the cache had data; on success it replaces the adapter and click
		// listener with server data on the UI thread.
		CalendarSDK.getInstace().fetchCalendarCategory(
				new CalendarSquareCategoryListener() {
					@Override
					public void onFetchSuccess(
							final CalendarSquareCategoryResponse result) {

						final List<CalendarCategory> calendarCategories = result
								.calendarCategories;
						final List<String> typeNames = new ArrayList<String>();
						for (CalendarCategory category : calendarCategories) {
							typeNames.add(category.typeName);
						}
						Log.i("CalendarCategory", calendarCategories.size()
								+ "");

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// 刷新左边的列表

								LabelCategoryAdapter adapter = new LabelCategoryAdapter(
										LabelSquareActivity.this, typeNames);
								categoryListView.setAdapter(adapter);

								categoryListView.setOnItemClickListener(new LabelCategoryItemClickListener(
										calendarCategories));
								
								// Reselects the previous category when that index still exists,
								// else the first; with index 5 selected and 3 categories returned,
								// position 0 is clicked. That click's calendar fetch is what
								// dismisses the loading dialog.
								categoryListView.performItemClick(null,
										curClickCategoryItem < calendarCategories.size() ? curClickCategoryItem : 0, 0);

							}
						});
					}

					@Override
					public void onFetchError(String errCode, String errMsg) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								dimisssDialog();
								Toast.makeText(LabelSquareActivity.this,
										"获取日历类别失败", Toast.LENGTH_SHORT).show();
							}
						});
					}
				});

	}

	/**
	 * Does nothing when no dialog was shown, as when cached categories existed.
	 */
	final void dimisssDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void finish() {
		if (isNeedRefreshUi) {
			setResult(RESULT_OK);
			isNeedRefreshUi = false;
		}
		super.finish();
	}
	

	/**
	 * Subclasses supply onFail; success only marks that the caller should refresh.
	 */
	public static abstract class ACalendarSquareDisSbuscribeListener implements
			CancelSubscribeListener {

		@Override
		public abstract void onFail(String errCode, String errMsg,
				String errDetail);

		@Override
		public void onSuccess(String successResult) {
			isNeedRefreshUi = true;
		}

	}
	public static abstract class ACalendarSquareSubscribeListener implements
			SubscribeLabelListener {

		@Override
		public abstract void onFail(String errCode, String errMsg,
				String errDetail);

		@Override
		public void onSuccess(String successResult) {
			isNeedRefreshUi = true;
		}

	}
	
	/**
	 * Holds either server CalendarCategory objects or cached CLabel rows. The clicked position
	 * indexes into it directly, so its order must match the adapter's.
	 */
	class LabelCategoryItemClickListener implements AdapterView.OnItemClickListener {

		private List list;
		public LabelCategoryItemClickListener(List list) {
			this.list = list;
		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int curPosition, long id) {
			// Records the selection before loading, so a later server refresh can reselect it.
			LabelCategoryAdapter adapter = (LabelCategoryAdapter) adapterView.getAdapter();
			adapter.changeSelectState(curPosition);
			curClickCategoryItem = curPosition;
			final ListView subscribeListView = (ListView) findViewById(R.id.subscribelabel_list);
			final List<LabelSquare> subscribeLabels;
			categoryAdapter.curPosition = curPosition;
			
			// An empty or null list leaves the calendar pane untouched.
			if (list != null && list.size() > 0) {
				Object obj = list.get(curPosition);
				
				// Both element types yield the seq number that keys the calendars.
				if (obj instanceof CalendarCategory) {
					CalendarCategory category = (CalendarCategory) obj;
					seqNo = category.seqNo;
				}else{
					CLabel label = (CLabel) obj;
					seqNo = label.getSeq_no();
				}
				
				// Cached calendars are shown at once, or an empty list when none exist. The server
				// result then replaces them; on error they stay and a toast is shown.
				subscribeLabels = DaoManagerFactory.getDaoManager().getDataHelper(LabelSquareDao.class, LabelSquare.class).queryByCID(seqNo);
				subscribeListView.setAdapter(new LabelSubscribeAdapter(LabelSquareActivity.this,
						subscribeLabels == null ? new ArrayList<LabelSquare>() : subscribeLabels));
				
				CalendarSDK.getInstace().fetchCalendarListByCategory(
						new CalendarSquareCalendarListener() {

					@Override
					public void onFetchSuccess(CalendarSquareCalendarResponse result) {
						Log.i("fetchLabelByType", "onFetchSuccess");
						final List<LabelSquare> labelSquares = result.labelSquares;

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dimisssDialog();
								subscribeListView.setAdapter(new LabelSubscribeAdapter(LabelSquareActivity.this,
										labelSquares == null ? new ArrayList<LabelSquare>() : labelSquares));
							}
						});
					}

					@Override
					public void onFetchError(String errCode, String errMsg) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dimisssDialog();
								Toast.makeText(LabelSquareActivity.this, "获取日历失败",
										Toast.LENGTH_SHORT).show();
							}
						});

					}

			}, seqNo,100,1);
			}

		}

	}

}
