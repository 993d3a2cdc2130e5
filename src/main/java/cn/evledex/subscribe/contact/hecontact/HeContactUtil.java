/*
 * Builds the XML request bodies for the group, group-contacts and contact-detail calls, each
 * stamped with the current account's userNumber from AccountDao. It also caches group info in
 * default shared preferences under the key Hecontact. saveBatchIdData and clearBatchIdData write
 * that key, and getHeComboGroupInfoResp parses it back as JSON. So the stored string must be a
 * GetHeComboGroupInfoResp's JSON for the read to yield an object.
 */
package cn.evledex.subscribe.contact.hecontact;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.evledex.subscribe.ReadmaApplication;
import cn.evledex.subscribe.database.AccountDao;

import com.google.gson.Gson;

/**
 * 联系人请求数据与缓存工具
 */
public class HeContactUtil {

	public static String getGroupRequetData() {
		AccountDao accountDao = new AccountDao(ReadmaApplication.appContext);
		String account = accountDao.getAccount().userNumber;
		String dataString = "<GetHeComboGroupInfo><UserNumber>" + account
				+ "</UserNumber></GetHeComboGroupInfo>";
		return dataString;
	}

	/**
	 * Drops everything up to and including the first "=", so "a=b=c" becomes "b=c". A string
	 * without "=" is returned unchanged, and a null response throws.
	 */
	public static String getHeResponse(String response) {
		if (response.indexOf("=") != -1) {
			response = response.substring(response.indexOf("=") + 1);
		}
		return response;
	}
	/** 
     *  
     * @param context 
     * @return HeComboGroupInfoResp 
     */  
	public static GetHeComboGroupInfoResp getHeComboGroupInfoResp(Context context) {  
        SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(context);  
        String resp=preferences.getString("Hecontact", null);  
        Gson gson=new Gson();
        GetHeComboGroupInfoResp heComboGroupInfoResp=null;  
        // A missing or empty entry yields null, so callers must handle having no cached group
        // info.
        if (!TextUtils.isEmpty(resp)) {  
        	heComboGroupInfoResp=gson.fromJson(resp, GetHeComboGroupInfoResp.class);  
        }  
        return heComboGroupInfoResp;  
    }  
      
    /** 
     * 把batchId信息写入配置文件 
     * @param context 
     * @param batchId 
     */  
    public static void saveBatchIdData(Context context,String batchId){  
      SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(context);   
      Editor editor=preferences.edit();  
      editor.putString("Hecontact", batchId).commit();  
    }  
    /** 
     * 清除batchId信息 
     * @param context 
     */  
    public static void clearBatchIdData(Context context){  
      SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(context);   
      Editor editor=preferences.edit();  
      // Android treats putting null as removing the key, and after that getHeComboGroupInfoResp
      // returns null.
      editor.putString("Hecontact", null).commit(); 
    } 
	public static String getContactRequestData(HeRequest heRequest) {
		AccountDao accountDao = new AccountDao(ReadmaApplication.appContext);
		String account = accountDao.getAccount().userNumber;
		// page and record become attributes of the root element, while groupId and batchId become
		// child elements, all taken from heRequest as they stand.
		String dataString = "<GetHeComboGroupContacts Page=\""+ heRequest.page +"\" Record=\""+heRequest.record+"\"><GroupId>" + heRequest.groupId  + "</GroupId><UserNumber>" + account + "</UserNumber><BatchId>"+ heRequest.batchId + "</BatchId></GetHeComboGroupContacts>";
		return dataString;
	}
	public static String getContactDetailRequestData(String batchId,String contactId) {
		AccountDao accountDao = new AccountDao(ReadmaApplication.appContext);
		String account = accountDao.getAccount().userNumber;
		String dataString = "<GetHeComboContactDetailInfo><BatchId>" + batchId  + "</BatchId><ContactsId>" + contactId  + "</ContactsId><UserNumber>" + account + "</UserNumber></GetHeComboContactDetailInfo>";
		return dataString;
	}
    public static int getAllContactCount(GetHeComboGroupInfoResp getHeComboGroupInfoResp){
    	int contactCount=0;
    	// Returns the membersNum of the first group whose id is "-1", or 0 when no group matches.
    	// A null userGroups list throws.
    	for (HeContactGroup contactGroup:getHeComboGroupInfoResp.userGroups) {
 		   if ("-1".equals(contactGroup.groupId)) {
 			   contactCount=contactGroup.membersNum;
				break;
			}
		}
    	return contactCount;
    }
}
