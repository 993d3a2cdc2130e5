/*
 * Chooses, once per process, which signature variant supplies the default signature text.
 * getSignatureType reads APP_TYPE from the application's manifest meta-data and compares it with
 * three string resources looked up by name. It caches the matching SignatureBase subclass in a
 * static field, so later calls reuse it. getSignatureText then asks that instance for its text.
 */
package com.evledex.thinkmail.lib.signature;

import android.content.pm.PackageManager;

import com.evledex.thinkmail.lib.AppConfig;

public class SignatureProvider {
	
	private static SignatureBase instance;
	
	public static SignatureBase getSignatureType(){
		if(instance == null){
			String appType = "";
			try {
				appType = AppConfig.AppContextHolder.getContext().getPackageManager().getApplicationInfo(
						AppConfig.AppContextHolder.getContext().getPackageName(), 
						PackageManager.GET_META_DATA).metaData.getString("APP_TYPE");
				// A missing APP_TYPE or a NameNotFoundException leaves appType empty rather than
				// null, so the equals calls below cannot throw.
				if(appType == null){
					appType = "";
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// getIdentifier returns 0 for an unknown name and getString(0) throws, so all three
			// string resources must exist in the app package.
			int thinkmail_id = AppConfig.AppContextHolder.getContext().getResources().
					getIdentifier("app_type_thinkmail", "string", AppConfig.AppContextHolder.getContext().getPackageName());
			int richmail_id =  AppConfig.AppContextHolder.getContext().getResources().
					getIdentifier("app_type_richmail", "string", AppConfig.AppContextHolder.getContext().getPackageName());
			int oamail_id =  AppConfig.AppContextHolder.getContext().getResources().
					getIdentifier("app_type_oamail", "string", AppConfig.AppContextHolder.getContext().getPackageName());
						
			// Checked in the order thinkmail, oamail, richmail; any other value falls back to
			// ThinkMailSignature.
			if(appType.equals(AppConfig.AppContextHolder.getContext().getString(thinkmail_id))){
				instance = new ThinkMailSignature();
			}else if(appType.equals(AppConfig.AppContextHolder.getContext().getString(oamail_id))){
				instance = new OaMailSignature();
			}else if(appType.equals(AppConfig.AppContextHolder.getContext().getString(richmail_id))){
				instance = new RichMailSignature();
			}else{
				instance = new ThinkMailSignature();
			}
		}
		
		return instance;
	}
	
	public static String getSignatureText(){
		return getSignatureType().getSignature();
	}
	
	public static String getAppKey(){
		return AppConfig.AppContextHolder.getAppKey();
	}
}
