/*
 * A settings row with a button that binds or unbinds a Sina Weibo account, tracked as the integer
 * preference "sinaWeibo", where 0 means unbound. Each time the row is bound to a view, onBindView
 * reads that value, sets the button label and summary to match, and hands the button to
 * SinaBindClickListener together with the preferences. showUnbindDialog builds the confirmation
 * dialog. Its positive button passes the context, preferences and button on to
 * SinaLogoutClickListener, and its negative button goes to DialogDismissListener.
 */
package cn.evledex.subscribe.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import mail139.mpost.R;

public class BindSinaPreference extends Preference{
	
	Button bindButton;
	Handler handler = new BindSinaHandler(this);
	SharedPreferences.Editor editor;
	
	public BindSinaPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setLayoutResource(R.layout.userpreferencexml_bindsina);
		Log.i("PreferenceDIY", "PreferenceDIY");
	}

	@Override
	protected void onBindView(final View view) {
		
		bindButton = (Button) view.findViewById(R.id.bindbutton);
		
		final SharedPreferences prefs = getSharedPreferences();
		
		editor = prefs.edit();
		
		//如果为0则为未绑定，否则已绑定显示取消绑定
		int oldValue = prefs.getInt("sinaWeibo", 0);	
		// A missing key and a stored 0 both land here. On a fresh install, getInt returns the
		// default 0, and the commit then writes 0 so the key exists from then on.
		if(oldValue == 0){
			bindButton.setText(R.string.btn_bindsina);
			editor.putInt("sinaWeibo", 0);		
			//初始化绑定即表示未绑定
			editor.commit();
			
			setSummary(R.string.preference_bindsina_summary);
		}else{
			bindButton.setText(R.string.btn_unbindsina);
			
			setSummary(R.string.preference_unbindsina_summary);
		}

	    Log.i("PreferenceDIY", "oldValue = " + oldValue);
	    

	    //绑定/取消绑定 新浪微博
	    bindButton.setOnClickListener(new SinaBindClickListener(this, prefs));
			
		// The base binding runs after setSummary, so the summary view it fills already shows the
		// text chosen above.
		super.onBindView(view);
		
	}
	//确认解绑提示对话框
	final void showUnbindDialog(Context context, Button btnStartVerify, SharedPreferences prefs) {
        // The dialog is built on the preference's own context. The context parameter is used only
        // by the logout listener.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder
                .setTitle("\u786e\u8ba4\u89e3\u7ed1")
                .setMessage("\u4f60\u5c06\u65e0\u6cd5\u4e0e\u5fae\u535a\u7c89\u4e1d\u5171\u4eab\u76f8\u5e94\u5185\u5bb9")
                .setNegativeButton(R.string.btn_cancel, new DialogDismissListener(this))
                .setPositiveButton("\u786e\u8ba4",
                        new SinaLogoutClickListener(this, context, prefs, btnStartVerify));

        AlertDialog dialog = dialogBuilder.create();

        dialog.show();
    }

}
