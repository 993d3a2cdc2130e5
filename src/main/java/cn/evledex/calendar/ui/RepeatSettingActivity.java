/*
 * Lets the user choose a repeat interval and returns it with a matching date flag string. init
 * reads the current interval, flag and start time from the Intent, selects the interval in a
 * spinner and, for weekly repeats, loads the flag into a seven-slot char array. The week view's
 * checkboxes edit that array through their tags. submit turns the choice into a flag: the seven
 * '0'/'1' characters for weekly, "dd" of the start time for monthly, and "MMdd" for every other
 * interval. It returns the interval and flag with RESULT_OK.
 */
package cn.evledex.calendar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.config.CalendarConstants;
import cn.evledex.calendar.util.UiHelper;
import cn.evledex.library.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * 用于设置事务重复周期
 * 调用时需传递重复周期，和DateFlag
 */
public class RepeatSettingActivity extends BaseActivtiy implements AdapterView.OnItemSelectedListener {

	private static final String TAG = "RepeatSettingActivity";
	
	/**标识重复周期的标志位*/
	public static final String DATE_FALG="DateFlag";
	/**开始事务的时间，当重复周期为每月或每年时，需要该参数设置DateFlag*/
	public static final String DTSTART = "dtstart";
	public static final String SEND_INTERVAL = "SendInterval";
	private LayoutInflater mInflater;
	
	/**
	 * One slot per checkbox, indexed by the checkbox's tag (0 to 6); '1' means the day is
	 * selected.
	 */
	char[] mDateFlags = {'0','0','0','0','0','0','0'};
	private String[] mRepeatTypes;
	/**
	 * Parallel to mRepeatTypes: spinner position i maps to interval value mRepeatVales[i].
	 */
	private int[] mRepeatVales;

	private Spinner mRepeatSpn;
	private LinearLayout mRepeatDetailLayout;
	private LinearLayout.LayoutParams mParams;
	
	private int mSendInterval;
	private String mDateFlag;
	private long mDtstart;
	
	private void init(){
		mInflater=getLayoutInflater();
		mRepeatTypes=getResources().getStringArray(R.array.repeat_type);
		mRepeatVales=getResources().getIntArray(R.array.repeat_values);
		
		findViewById(R.id.opt_ok).setVisibility(View.VISIBLE);
		
		Intent intent=getIntent();
		mSendInterval=intent.getIntExtra(SEND_INTERVAL, 0);
		mDateFlag=intent.getStringExtra(DATE_FALG);
		// Defaults to 0 when absent, and then monthly and yearly flags are formatted from that
		// instant.
		mDtstart=intent.getLongExtra(DTSTART, 0);
		
		//按周重复时，初始化每天的标志
		if(mSendInterval==4&&mDateFlag!=null){
			initDateFlags();
		}
		
		LogUtil.log(TAG,"重复类型："+mSendInterval+"，重复周期："+mDateFlag);
		
		mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		TextView v=(TextView)findViewById(R.id.main_txt);
		v.setText(R.string.repeat);
		
		this.mRepeatDetailLayout = (LinearLayout)super.findViewById(R.id.repeat_detail);
		this.mRepeatSpn =(Spinner) super.findViewById(R.id.repeat_spn);
		
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, R.layout.spinner_tg, R.id.tv_spinner, mRepeatTypes);
		mRepeatSpn.setBackgroundResource(R.drawable.btn_spinner_repeat);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown);
		mRepeatSpn.setAdapter(adapter);
		mRepeatSpn.setOnItemSelectedListener(this);
		
		selectRepeatType();
	}

	private void initDateFlags(){
		// Copies as many characters as the incoming flag has, so a flag "0100010" marks slots 1
		// and 5.
		for(int i=0;i<mDateFlag.length();i++){
			mDateFlags[i]=mDateFlag.charAt(i);
		}
	}
	
	/**
	 * 根据已有的重复周期，设置选中
	 */
	private void selectRepeatType(){
		// binarySearch needs repeat_values sorted ascending. An unknown interval gives a negative
		// index, and the spinner then keeps its default position.
		int position=Arrays.binarySearch(mRepeatVales, mSendInterval);
		
		if(position>=0){
			mRepeatSpn.setSelection(position);
		}
	}
	
	/**
	 * Rebuilds mDateFlag from all seven slots and reports whether any day is set; for example
	 * {0,1,0,0,0,1,0} gives "0100010" and true.
	 */
	private boolean checkWeekData(){
		StringBuffer sb=new StringBuffer();
		boolean result=false;
		for (char c : mDateFlags) {
			sb.append(c);
			if(c=='1'){
				result=true;
			}
		}
		mDateFlag=sb.toString();
		return result;
	}
	
	private void submit(){
		if(mSendInterval==4){
			//按周选择时，需要错误检查
			if(!checkWeekData()){
				UiHelper.showToast(this, R.string.error_msg_repeat_week);
				return;
			}
		}
		//根据开始时间，设置每月或每年重复的dateFlag
		else if(mSendInterval==CalendarConstants.REPEAT_MONTH){
			// Keeps only the day of month, e.g. day 5 becomes "05", in the default time zone.
			SimpleDateFormat mSdf = new SimpleDateFormat("dd", Locale.getDefault());
			String date=mSdf.format(new Date(mDtstart));
			mDateFlag=date;
		}else {
			// Covers every interval other than weekly and monthly: month and day, e.g. month 3 day
			// 5 becomes "0305".
			SimpleDateFormat mSdf = new SimpleDateFormat("MMdd",Locale.getDefault());
			String date=mSdf.format(new Date(mDtstart));
			mDateFlag=date;
		}
		
		Intent intent=new Intent();
		intent.putExtra(SEND_INTERVAL, mSendInterval);
		intent.putExtra(DATE_FALG, mDateFlag);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	
	private View.OnClickListener checkLayoutListener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Clicking anywhere in a day's row toggles its checkbox, which then updates mDateFlags
			// through mCheckListener.
			LinearLayout check_layout=(LinearLayout)v;
			CheckBox checkBox=(CheckBox)check_layout.getChildAt(0);
			checkBox.setChecked(!checkBox.isChecked());
		}
		
	};
	
	private CompoundButton.OnCheckedChangeListener mCheckListener=new CompoundButton.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// The tag must be a numeric string from 0 to 6 so that it indexes mDateFlags.
			String tag=(String)buttonView.getTag();
			int position=Integer.parseInt(tag);
			if(isChecked){
				mDateFlags[position]='1';
			}else{
				mDateFlags[position]='0';
			}
		}
	};
	
	/**
	 * Inflates a new week view on each selection, and its checkboxes are restored from mDateFlags,
	 * so picks survive switching interval back and forth.
	 */
	private View getWeekSettingView(){
		View weekView=mInflater.inflate(R.layout.add_schedule_week, null);
		ViewGroup checkbox_layout=(ViewGroup)weekView;
		for(int i=0;i<checkbox_layout.getChildCount();i++){
			View child=checkbox_layout.getChildAt(i);
			if(child instanceof LinearLayout){
				child.setOnClickListener(checkLayoutListener);
				LinearLayout check_layout=(LinearLayout)child;
				CheckBox checkBox=(CheckBox)check_layout.getChildAt(0);
				String tag = (String)checkBox.getTag();
				int position=Integer.parseInt(tag);
				if(mDateFlags[position]=='1'){
					checkBox.setChecked(true);
				}
				// Set after the initial setChecked, so restoring state does not pass back through
				// the listener.
				checkBox.setOnCheckedChangeListener(mCheckListener);
			}
		}
		
		return weekView;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		mRepeatDetailLayout.removeAllViews();
		// Position 2 is the entry that shows the weekly checkboxes, while submit treats value 4 as
		// weekly; the two agree only if repeat_values holds 4 at index 2.
		if(position==2){
			View weekView=getWeekSettingView();
			mRepeatDetailLayout.addView(weekView);
		}
		
		// Spinner also reports its initial selection here, so mSendInterval is overwritten by the
		// selected entry's value.
		mSendInterval=mRepeatVales[position];
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_repeat);
		init();
	}
	
	/**
	 * Handles opt_ok and opt_back; any other view id is ignored.
	 */
	public void doClick(View v){
		int id=v.getId();
		if(id==R.id.opt_ok){
			submit();
		}else if(id==R.id.opt_back){
			finish();
		}
	}
}
