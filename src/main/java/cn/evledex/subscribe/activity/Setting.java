/*
 * Builds the settings screen. initParameter sets the layout and initView wires each row, such as
 * cache size, offline files, feedback, version, about, exit, account deletion and auto refresh, to
 * its own listener. Account deletion opens a confirmation through showPromptDialog. The update
 * check is asynchronous: its result arrives through MessageDispatcher in update, which shows a
 * forced or optional upgrade dialog. The download then reports through updateProgress, which
 * drives the bar in downloadDialog. addObserver and deleteObserver pair the same two message ids,
 * and onDestroy removes them.
 */
package cn.evledex.subscribe.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.evledex.fmk.appupdate.DownloadListener;
import cn.evledex.fmk.appupdate.UpdateUrlUtils;
import cn.evledex.subscribe.AppConfig;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.AccountDao;
import cn.evledex.subscribe.database.AppUpdateManager;
import cn.evledex.subscribe.database.SubscribeDbFacade;
import cn.evledex.subscribe.database.SubscribeStore;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.service.OperationBeforeLoginService;
import cn.evledex.subscribe.utils.ActionDispatcher;
import cn.evledex.subscribe.utils.CacheUtils;
import cn.evledex.subscribe.utils.SharedPrefsUtil;
import cn.evledex.subscribe.utils.UpdateApkPrefs;
import cn.evledex.subscribe.view.TopBar;

import java.util.List;
import java.util.Observable;

public class Setting extends BaseActivity{

    /**
     * 顶部标题条
     */
    private TopBar topBar;

    /**
     * 对话框弹出窗口
     */
    Dialog updateDialog;

    Button confirmButton;

    TextView infoText;

    // 最新版本
    public String lastVersion;
    /**
     * downloadUrl and lastVersion are set only by the forced-update branch of update and read by
     * onClick when the ok button starts the download.
     */
    public String downloadUrl;
    /**
     * While this is null, updateProgress changes no UI and only logs.
     */
    public Dialog downloadDialog;
    public ProgressBar progressBar;//升级包下载进度条
    public Button positiveButton;
    public Button negativeButton;
    public  TextView sizeText;//升级包大小

    Handler handler = new SettingHandler(this);

    ProgressDialog loadingDialog;

    TextView cacheText;

    TextView  offlineText;//显示离线下载
     

	// 缓存帮助类
	SubscribeStore cacheHelper;
	
    private final int defaultType = 0;
    
    private final int firstType = 1;
    
    private final int secondType = 1;

	View.OnClickListener settingsListener = new DeleteAccountClickListener(this);
	
    View.OnClickListener updateListener = new ClearCacheConfirmListener(this);
    
    View.OnClickListener aboutListener = new ClearOfflineSettingListener(this);

	public int selectedItem = -1;

    /**
     * Deleting files for each account name runs on a background thread, while clearMessages runs
     * on the calling thread right away, so the two can finish in either order.
     */
    final void clearCache(){
    	AccountDao store = new AccountDao(this);
    	List<String> list = store.getAccountNames();
    	new Thread(new DeleteFilesTask(this,list)).start();
    	store.clearMessages();
    }
       
    // 创建对话框
    private void showAlertDialog(int type,Context context,
    					DialogInterface.OnClickListener oListener,
                      String title, String msg, String strOK) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Type 0, the forced update, gets only a positive button and cannot be dismissed with
        // back. Other types add a negative button labelled label_to_update for type 2 and
        // label_cancel otherwise.
        if (type==0) {
        	builder.setTitle(title).setMessage(msg).setPositiveButton(strOK, oListener);
		}else {
			builder.setTitle(title).setMessage(msg).setNegativeButton((type==2)?R.string.label_to_update:R.string.label_cancel, new CancelDialogListener2(this)).setPositiveButton(strOK, oListener);
		}
         
        AlertDialog dialog = builder.create();
        if (type==0) {
        	dialog.setCancelable(false);
		}       
        dialog.show();
    }
  

    void showPromptDialog(int state, Context context,
    								View.OnClickListener oListener,
                                  String title, String msg, String strOK) {
    	
        updateDialog = new Dialog(this,R.style.dialogWindowAnim);
        LayoutInflater inflater = LayoutInflater.from(this);
        View updateView = inflater.inflate(R.layout.dialog_layout, null);

        updateDialog.setContentView(updateView);

        TextView titleTxt = (TextView)updateView.findViewById(R.id.dialog_title);
        titleTxt.setText("提示");

        TextView messageTxt  = (TextView)updateView.findViewById(R.id.dialog_message);
        messageTxt.setText(msg);
        
        Button confirmBtn = (Button)updateView.findViewById(R.id.positive_b);
        Button cancelBtn = (Button)updateView.findViewById(R.id.negative_b);
        
        // The caller's listener performs the action; the cancel button is wired to
        // DismissProgressListener.
        confirmBtn.setOnClickListener(oListener);
        cancelBtn.setOnClickListener(new DismissProgressListener(this));
        
        updateDialog.show();
        
        updateDialog.setCanceledOnTouchOutside(true);
    }
    
    /**
     * Opens the app's default preference file, named as the package name plus _preferences, in
     * private mode; initAutoRefreshItem reads isAutoFresh from it.
     */
    final SharedPreferences getPreferences() {
		return SharedPrefsUtil.getPrefs(getPackageName()
				+ "_preferences",
				Context.MODE_PRIVATE);
	}
    
    /**
     * 初始化第一选项
     */
    private void initFirstItem() {
        LinearLayout binding = (LinearLayout) findViewById(R.id.setting_binding);
        binding.setOnClickListener(new OfflineDownClickListener(this));
    }
    
    /**
	 * 初始化第二选项
	 */
	private void initSecondItem() {
		LinearLayout option = (LinearLayout)findViewById(R.id.setting_option);
		option.setOnClickListener(new SettingOptionClickListener(this));
	}
	
    /**
	 * 初始化第三选项
	 */
	private void initThirdItem() {
		LinearLayout login = (LinearLayout)findViewById(R.id.setting_login);
		login.setOnClickListener(new SettingEntryClickListener(this));
	}
    
    /**
	 * 初始化缓存大小选项
	 */
	private void initCacheSizeItem() {
		LinearLayout cacheSize = (LinearLayout)findViewById(R.id.setting_cachesize);
		cacheText = (TextView)findViewById(R.id.setting_cacheText);
		
		// A null size is shown as zero bytes; getCacheDataSize is called once for the check and
		// again for the text.
		if(CacheUtils.getCacheDataSize(this) == null){
			cacheText.setText("已用缓存："+"0.00Byte(s)");
		}else {
			cacheText.setText("已用缓存："+CacheUtils.getCacheDataSize(this));
		}
		
		Handler handler = new Handler();
        // Posts CacheSizeRunnable once, 5000 ms after this row is set up, on a Handler created
        // here.
        handler.postDelayed(new CacheSizeRunnable(this),5 * 1000);
        
		cacheSize.setOnClickListener(new ClearCacheClickListener(this));
	}
	
    /**
	 * 初始化离线下载项
	 */
	private void initOfflineItem() {
		LinearLayout offline = (LinearLayout)findViewById(R.id.setting_offline);
		offlineText = (TextView)findViewById(R.id.setting_offlineText);
		cacheHelper = new SubscribeStore(this);
		int size = cacheHelper.getSize();
		
		int sizes = new SubscribeDbFacade(this).countRecords();
		Log.i("setting", "offline Cache[" + size + "," + sizes + "]");
		// The offline total is the SubscribeStore size plus the facade record count, added as a
		// double before formatting. For example, 1024 and 0 give 1024.0 to formatFileSize.
		double total = size + sizes;
		String totalSize = CacheUtils.formatFileSize(total);
		offlineText.setText("当前离线下载文件大小："+totalSize);
		offline.setOnClickListener(new ClearOfflineClickListener(this));
	}
    
	/**
	 * 初始化第四选项
	 */
	private void initFourthItem() {

		LinearLayout feedback = (LinearLayout)findViewById(R.id.setting_feedback);
		feedback.setOnClickListener(new FeedbackClickListener2(this));
		
	}

    /**
     * 初始化版本项
     */
    private void initVersionItem(){

        LinearLayout version = (LinearLayout)findViewById(R.id.setting_version);
        TextView versionName = (TextView)findViewById(android.R.attr.label);
 
        ImageView versionImg = (ImageView)findViewById(android.R.attr.theme);
        String localVersion = getVersionName();

        versionName.setText("当前版本v"+localVersion+"("+AppConfig.buildInfo+")");

        // The version image is loaded on its own thread, so setting up this row does not wait for
        // it.
        Thread loading = new Thread(new LoadImageTask(this,versionImg));
        loading.start();
        
        version.setOnClickListener(new CheckUpdateClickListener(this));
    }
    
    /**
     * 初始化关于项
     */
    private void initAboutItem() {

        LinearLayout about = (LinearLayout)findViewById(R.id.setting_about);
        about.setOnClickListener(new AboutClickListener(this));
    }
    
    /**
     * 初始化退出项
     */
    private void initExitItem() {

        LinearLayout exit = (LinearLayout)findViewById(R.id.setting_exit);
        exit.setOnClickListener(new ToggleClickListener(this));
    }
    
    /**
     * 初始化删除帐号数据项
     */
    private void initDeleteItem() {

        LinearLayout delete = (LinearLayout)findViewById(R.id.setting_delete);
        // As on the clear rows, the click only asks; settingsListener deletes once confirmed.
        delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showPromptDialog(2, Setting.this, settingsListener, "删除帐号数据", "确定要删除帐号的历史数据吗?", "确定");
            }
        });
    }

   /**
    * 初始化自动刷新项
    */
    private void initAutoRefreshItem(){

        LinearLayout autoRefresh = (LinearLayout)findViewById(R.id.setting_autoRefresh);
        CheckBox ckBox = (CheckBox)findViewById(R.id.setting_autoRefreshCB);
        
        // The listener is attached before setChecked, so restoring the stored value also goes
        // through AutoFreshCheckedListener whenever it differs from the checkbox's current state.
        Boolean autoFresh = getPreferences().getBoolean("isAutoFresh", false);
        ckBox.setOnCheckedChangeListener(new AutoFreshCheckedListener(this));
        autoRefresh.setOnClickListener(new CheckBoxToggleListener(this,ckBox));
        ckBox.setChecked(autoFresh);
    }
    
    /**
     * 获取本地版本号
     * @return 当前应用的版本号
     */
    private String getVersionName(){

        // Stays empty if the package lookup throws NameNotFoundException, giving "当前版本v(" plus
        // build info.
        String versionName = "";

        try {
            //获取packagemanager的实例
            PackageManager packageManager = getPackageManager();
            //getPackageName()是当前应用的包名
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = packInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

        }

        return versionName;
    }

    private void initTopBar(){
        topBar = (TopBar)findViewById(R.id.control_setting_top);
        topBar.setLeftImgOnClickListener(new FinishClickListener(this));
    }

    /**
     * 更新进度
     * @param state
     * @param progressVal
     */
    public void updateProgress(int state, int progressVal) {
        // DOWNLOADING and DONE set the bar here and then post their UI updater through
        // runOnUiThread; FAILED only posts the timeout updater. Any other state is ignored.
        if (this.downloadDialog != null) {
            switch (state) {
                case DownloadListener.DOWNLOADING:
                    this.progressBar.setProgress(progressVal);
                    runOnUiThread(new DownloadingStateUpdater(this));
                    break;
                case DownloadListener.DONE:
                    this.progressBar.setProgress(progressVal);
                    runOnUiThread(new DownloadDoneStateUpdater(this));
                    break;
                case DownloadListener.FAILED:
                    runOnUiThread(new DownloadTimeoutStateUpdater(this));
                    break;
            }
        }
        System.out.println("progress==="+progressVal);
	}

    /**
     * 注册观察者
     * */
    @Override
    public void addObserver() {
        // These two ids must match the ones removed in deleteObserver and the cases in update.
        MessageDispatcher.getInstance().register(
				131073, this);
		MessageDispatcher.getInstance().register(
				2097153, this);
   }

    @Override
    public void deleteObserver() {
    	MessageDispatcher.getInstance().unregister(
				131073, this);
		MessageDispatcher.getInstance().unregister(
				2097153, this);
   }

    @Override
    public void initParameter() {
        // The layout is set here, so initParameter has to run before initView, whose findViewById
        // calls need it.
        setContentView(R.layout.control_setting);
        Log.d("dev", "setting initParameter:"+OperationBeforeLoginService.fetchState);
    }

    @Override
    public void initView() {
    	initTopBar();
    	initFirstItem();
        initCacheSizeItem();
        initOfflineItem();
        initFourthItem();
        initVersionItem();
        initAboutItem();
        initExitItem();
        initDeleteItem();
        initAutoRefreshItem();
		initSecondItem();
		initThirdItem();
        

    }

    @Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		// requestCode 1 recomputes the offline size the same way initOfflineItem does and updates
		// that text. Other codes only reach the superclass call.
		switch (requestCode) {
		case 1:
			TextView cacheText = (TextView)findViewById(R.id.setting_cacheText);
	    	SubscribeStore cacheHelper = new SubscribeStore(this);
	    	int size = cacheHelper.getTotal();
	    	SubscribeDbFacade dbFacade = new SubscribeDbFacade(this);
	    	int sizes = dbFacade.countItems();
	    	Log.i("setting", "Cache[" + size + "," + sizes + "]");
	    	double total = size + sizes;
	    	String totalCache = CacheUtils.formatFileSize(total);
	    	
	    	TextView offlineText = (TextView)findViewById(R.id.setting_offlineText);
			int sizescan = cacheHelper.getSize();
			int sizesscan = dbFacade.countRecords();
			Log.i("setting", "offline Cache[" + sizescan + "," + sizesscan + "]");
			double totalscan = sizescan + sizesscan;
			String totalCachescan = CacheUtils.formatFileSize(totalscan);
			offlineText.setText("当前离线下载文件大小："+totalCachescan);
			break;

		default:
			break;
		}
	
		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * 点击事件处理
     * @param v
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Cancel finishes the whole activity, not just the dialog.
            case R.id.dialog_button_cancel: // 关闭下载对话框
                finish();
                break;
            case R.id.dialog_button_ok: // 确定，版本更新
                // Uses downloadUrl and lastVersion as the forced-update branch of update last set
                // them.
                AppUpdateManager downloadAdapter = new AppUpdateManager();
                Log.i("appupdate", "CheckAppForUpdateAdapter new ");
                downloadAdapter.startAppUpdateDownload(this, downloadUrl, lastVersion,
                        new DownloadProgressListener2(
                                this));

                Log.i("down1", "dialog_button_ok");
                break; }

    }

    @Override
    protected void onDestroy() {
        // 销毁观察者
        deleteObserver();
        super.onDestroy();
    }

    /**
     * 这里定义的是一个消息的处理函数,接收被观察者传递过来的消息参数
     */
    @Override
    public void update(Observable observable, Object message) {

		// 销毁正在进行的dialog
		Message msg = (Message) message;
		// Any loading dialog is dismissed before the message id is examined, so this happens for
		// every message received, even ids that fall to default.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		switch (msg.what) {
        case 131073: // 提示消息
			// msg.obj is cast to String, so prompt messages must carry text.
			Toast.makeText(this, (String)msg.obj, Toast.LENGTH_LONG).show();
			break;
		case 2097153: // 检查更新结果
			String isResult = (String) msg.obj;
			if ("success".equals(isResult)) {
				//升级操作
				Bundle bundle = msg.getData();
				int type = bundle.getInt("responseFP", -1);
				String fixLog = bundle.getString("fixLog");
				String fileSize = bundle.getString("fileSize");

				// Non-empty fixLog and fileSize get a leading newline, and fileSize also a label,
				// so empty values add nothing. For example, fileSize "2MB" becomes a newline, then
				// 文件大小:2MB.
				if(null == fixLog) fixLog = ""; else if(!"".equals(fixLog)) fixLog = "\n"+fixLog;
				if(null == fileSize) fileSize = ""; else if(! "".equals(fileSize))
					fileSize = "\n文件大小:"+fileSize;

				String versionUrl = bundle.getString("responseUrl");
				// With no download URL there is no newer version: the stored update marker is
				// cleared and the method returns before any dialog.
				if(null == versionUrl || "".equals(versionUrl)){
					new DismissDialogListener2(this);
					// 清空缓存标记
					UpdateApkPrefs.clearUpdateApk(this);
					Toast.makeText(this, "当前已经是最新版本", Toast.LENGTH_SHORT).show();

					return;
				} else{//保存当前apk地址
					// The APK path derived from the URL is saved before the type check, so it is
					// stored even when responseFP is neither 0 nor 1.
					UpdateApkPrefs.setUpdateApkPath(UpdateUrlUtils.toApkPath(versionUrl),this);
				}

				// responseFP picks the dialog. 0 is a forced update that also fills downloadUrl
				// and lastVersion, and 1 is an optional prompt. The default -1, or any other
				// value, shows nothing beyond the log.
				if(type == 0){
					String lastVersionStr = bundle.getString("responseLastVersion");
					final String versionUrlStr = bundle.getString("responseUrl");
					downloadUrl = versionUrlStr;
					lastVersion = lastVersionStr;
					//强制更新
					String Info = "最新版本号："+lastVersionStr+fixLog+fileSize+"\n本次更新为强制更新，建议现在升级，否则将导致客户端无法正常使用";
                    showAlertDialog(type,this, new LogoutConfirmListener(this,versionUrlStr,lastVersionStr), "强制更新",Info, "现在升级");
				}else if(type == 1){
					final String lastVersionStr = bundle.getString("responseLastVersion");
					final String versionUrlStr = bundle.getString("responseUrl");
					//提示更新
					String Info = "最新版本号："+lastVersionStr+fixLog+fileSize;
                    showAlertDialog(type,this, new LogoutListener(this,versionUrlStr,lastVersionStr), "检测更新",Info, "现在升级");
					Log.i("setting", "lastVersion = " +lastVersionStr);
				}

				Log.i("setting", "getUpdate_success");
				
			} else if ("fail".equals(isResult)) {
                // On failure, ActionDispatcher first gets to handle msg.arg1; only when it returns
                // false does the user see the already-latest toast.
                if (ActionDispatcher.dispatch(this, msg.arg1)) {
					return;
				}
                Toast.makeText(this, "当前已经是最新版本", Toast.LENGTH_LONG).show();

			}
			break;

		default:
			break;
		}	
	
    }
}
