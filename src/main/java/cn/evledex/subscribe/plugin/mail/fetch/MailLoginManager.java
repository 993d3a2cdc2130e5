/*
 * Logs a mail account in with a username and password, appending a fixed domain to the username to
 * form the address. login prepares one result Message, creates the LoginCallback used for the
 * later setup and certificate steps, raises the static sending flag and starts auto-configuration.
 * The runnables that finish the login clear the flag and send the Message with obj set to true or
 * false.
 */
package cn.evledex.subscribe.plugin.mail.fetch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;
import com.evledex.thinkmail.lib.accountsetup.AccountTaskCallback;
import com.evledex.thinkmail.lib.accountsetup.AutoConfigurator;
import com.evledex.thinkmail.lib.accountsetup.SetupCallback;

public class MailLoginManager {
	
	Context context;
	/**
	 * Bound to the main looper, so every step that LoginCallback posts runs on the main thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	AccountTaskCallback listener;
	private String email;
	private String password;
	private SetupCallback callback;
	/**
	 * Static, so every instance shares it; true from login until a finishing runnable resets it.
	 */
	public static boolean  sending = false;
    public MailLoginManager(Context context, String username, String password) {
    	this.context = context;
    	this.email = username+"@139.com";
    	this.password = password;
   	}
    
    public static boolean isLoggedIn(Context context){
    	Account account = AccountRepository.getInstance(context).getDefaultAccount();
    	if(account != null && account.getEmail() != null){
    		return true;
    	} else {
    		return false;
    	}
    }
    
    public void login(){
    	Message message = Message.obtain();
		message.what = 83886089;
	    // listener must be set before configureAccount runs, because OnLoginSuccess and
	    // OnCertRequired pass it to the next library call.
	    listener = new LoginCallback(this, message);
		callback = new RequestCallback(this, message);
		sending = true;
		AutoConfigurator.getInstance(context).configureAccount(context, email, password, callback);
    }

    final void onLoginFinished(){
    	
    }
}
