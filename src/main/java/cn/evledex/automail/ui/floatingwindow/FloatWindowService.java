/*
 * Runs the floating progress window as a started service driven by three intent actions. Static
 * helpers put an action and the mail app's package name into an intent and start this service, and
 * onStartCommand opens the window, closes it, or restarts the countdown. Opening starts a Timer
 * that runs FloatWindowTimerTask every 500 ms; the task adds to autoCloseTime and asks for a close
 * once the mail app leaves the foreground or 10 seconds pass. Closing dismisses the window,
 * cancels the timer and asks AutoFillService to reset. autoCloseTime is written both by the Timer
 * thread and by onStartCommand.
 */
package cn.evledex.automail.ui.floatingwindow;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import cn.evledex.automail.service.AutoFillService;

import java.util.Timer;
import java.util.TimerTask;

public class FloatWindowService extends Service{

    /**
     * FloatWindowTimerTask also logs under this tag.
     */
    String logTag = getClass().getSimpleName();
	
	private Handler handler = new Handler();
	private Timer timer;
	private TimerTask timerTask;
	
	/**
	 * Replaced on every open action and compared with running process names in isAppInForeground.
	 */
	private String emailPackageName ;
	
	/**
	 * Milliseconds since the last open or update action; the timer task adds 500 per tick and
	 * closes the window once it passes 10000.
	 */
	long autoCloseTime = 0;

	
	/**
	 * Sends nothing unless the manager holds a window, so repeated close requests stop once the
	 * window is gone.
	 */
	public static void closeFloatWindow(Context context){
		if(FloatWindowManager.isShowing()){
			sendAction(context, "close_float_window", "");
		}
	}
	
	public static void openFloatWindow(Context context,String emailPackageName){
		sendAction(context, "open_float_window", emailPackageName);
	}
	
	/**
	 * Always sets the package extra, empty for close and update; only the open branch reads it.
	 */
	private static void sendAction(Context context,String action,String emailPackageName){
		Intent intent = new Intent(context,FloatWindowService.class);
		intent.setAction(action);
		intent.putExtra("email_package_name", emailPackageName);
		context.startService(intent);
	}
	
	/**
	 * Restarts the countdown, but only while a window is held.
	 */
	public static void updateAutoCloseTime(Context context){
		if(FloatWindowManager.isShowing()){
			sendAction(context, "update_auto_close_time", "");
		}
	}
	
	
	/**
	 * 判断当前包名的应用程序是否处于前台
	 * @param context
	 * @return true or false
	 */
	final boolean isAppInForeground(Context context) {
	    // Uses the first running process named emailPackageName; if none matches, the mail app
	    // counts as not in the foreground, which makes the task close the window.
	    ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
	    for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {  
	        if (process.processName.equals(emailPackageName)) {  
	            return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
	        }  
	    }  
	    return false;  
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		Log.i(logTag, "onDestroy");
		super.onDestroy();
		// Stops the 500 ms ticks so the task no longer acts on this service once it is destroyed.
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
	}
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(logTag, "lcq:onStartCommand");
        if (intent != null) {
            String action = intent.getAction();
            if ("open_float_window".equals(action)) {
                Log.d(logTag, "创建窗口");
                // Read on every open, so a later open switches which app is watched.
                emailPackageName = intent.getStringExtra("email_package_name");
                // Guards show, which adds the view to the WindowManager on every call.
                if (!FloatWindowManager.isShowing()) {
                    FloatWindowManager.show(getApplicationContext(),
                            180000L);
                }
                // The countdown restarts even when the window was already open.
                autoCloseTime = 0;
                // Only one Timer runs; its first tick is immediate, then one tick every 500 ms at
                // a fixed rate.
                if(timer==null){
                    timer = new Timer();
                    timerTask = new FloatWindowTimerTask(this);
                    timer.scheduleAtFixedRate(timerTask, 0, 500);
                }
            } else if ("close_float_window".equals(action)) {
                Log.d(logTag, "关闭窗口");
                FloatWindowManager.dismiss(getApplicationContext());
                // A cancelled Timer can't be reused, so it is nulled and the next open builds a
                // new one.
                if(timer!=null){
                    timer.cancel();
                    timer = null;
                }
                // 通知自动填充 进行重置
                AutoFillService.sendReset(getApplicationContext());
            } else if ("update_auto_close_time".equals(action)) {
                Log.d(logTag, "更新窗口时间");
                autoCloseTime = 0;
                // 更新自动关闭时间
                FloatWindowManager.updateAutoClose(getApplicationContext());
            }
        }
        int result = super.onStartCommand(intent, flags, startId);
        return result;
    }
	
}
