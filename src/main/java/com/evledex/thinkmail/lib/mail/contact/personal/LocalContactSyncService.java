/*
 * Android service that reads the whole device address book and passes it to ContactSyncManager to
 * mirror into the app's table. Callers use requestRefresh, which starts the service with
 * ACTION_REFRESH; onStartCommand posts a delayed SYNC_CONTACTS message to the shared SyncHandler,
 * which runs syncAll on a new thread. syncAll walks every contact and fills a PhoneContact through
 * the read helpers, each running its own query on the data rows for that contact's id. The service
 * also registers call-log and contacts observers between onCreate and onDestroy.
 */
package com.evledex.thinkmail.lib.mail.contact.personal;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.PhoneLookup;

import com.evledex.thinkmail.lib.AppConfig;
import com.evledex.thinkmail.lib.commonutil.TmLog;

import java.util.ArrayList;

public class LocalContactSyncService extends Service {
	/**
	 * Static, so every service instance shares one pending-message queue; a no-argument Handler
	 * binds to the Looper of the thread that first initializes this class.
	 */
	static Handler syncHandler = new SyncHandler();
	private ContentObserver callLogObserver;
	public ContentObserver contactsObserver;
	
	public LocalContactSyncService(){
		// Each observer's Handler binds to the Looper of the thread constructing the service;
		// passing true on registration also reports changes under descendant URIs.
		contactsObserver = new ContactsObserver(this, new Handler());
		callLogObserver = new CallLogObserver(this, new Handler());
	}
 
	public void onCreate() {
		super.onCreate();
		TmLog.info("Any.ONE.ContacterSyncService", "OnCreate");
		this.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogObserver);
		this.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactsObserver);
	}

	public void onDestroy() {
		// Unregisters the same observer objects that onCreate registered.
		this.getContentResolver().unregisterContentObserver(callLogObserver);
		this.getContentResolver().unregisterContentObserver(contactsObserver);
		super.onDestroy();
		
	}

	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	/**
	 * 请求刷新
	 * @param context
	 */
	public static void requestRefresh(Context context){
		Intent intent = new Intent(context, LocalContactSyncService.class);
        intent.setAction(ACTION_REFRESH);
        context.startService(intent);
	}
	
	public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_REFRESH.equals(intent.getAction())) {
                // Dropping any pending message before posting means bursts of refresh requests
                // collapse into one sync: requests at 0 s and 1.5 s produce a single sync at about
                // 3.5 s.
                syncHandler.removeMessages(SYNC_CONTACTS);
                syncHandler.sendEmptyMessageDelayed(SYNC_CONTACTS, 2000L);

            }
        }
        return flags;
    }
	
	/**
	 * Runs on the thread started by SyncRunnable, so the many per-contact queries stay off the
	 * handler's thread.
	 */
	static void syncAll() {
		//读取全部联系人
		ArrayList<PhoneContact> contacts = new ArrayList<PhoneContact>();
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        Cursor cursor = null;
        try {
            // A null projection returns every column of the contacts table, which the read helpers
            // pick from by name.
            cursor = AppConfig.AppContextHolder.getContext().getContentResolver().query(
                    uri, null, null,
                    null, null);
            while (cursor.moveToNext()) {
            	PhoneContact contact = new PhoneContact();
                // Each helper reads this contact's id from the same cursor row and runs its own
                // query.
                readBasicInfo(cursor, contact);
                readPhones(cursor, contact);
                readEmails(cursor, contact);
                readAddress(cursor, contact);
                readNote(cursor, contact);
                readCompany(cursor, contact);
                contacts.add(contact);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        // The full list goes to the sync manager, which compares it with the stored table.
        ContactSyncManager.getInstance(AppConfig.AppContextHolder.getContext()).syncContacts(contacts);
   
	}
	/**
	 *  根据联系人的id，利用ContentResolver的query方法来查询联系人的信息
	 */
	private static synchronized void readBasicInfo(Cursor cursor, PhoneContact contact){
			  int displayNameColumnIndex = cursor
			    .getColumnIndex(PhoneLookup.DISPLAY_NAME);
			   // PhoneLookup._ID and DISPLAY_NAME are the standard _id and display_name column
			   // names, which the contacts cursor also carries.
			   int id = cursor.getInt(cursor
			    .getColumnIndex(PhoneLookup._ID));
			   TmLog.info("DDD", "联系人ID" + id);
			  contact.setContactId(id);
			  
			  	String name = cursor.getString(displayNameColumnIndex);
			  	TmLog.info("DDD", "联系人姓名" + name);
				// The address-book display name is stored as the first name.
				contact.setFirstName(name);
				
				Cursor cursor2 = null;
				 try {
					 cursor2 = AppConfig.AppContextHolder.getContext().getContentResolver().query(
					            ContactsContract.Data.CONTENT_URI, new String[] {  
					            ContactsContract.CommonDataKinds.Nickname.DATA  
					            }, ContactsContract.Data.CONTACT_ID + "=" + id + " AND "  
					            + ContactsContract.Data.MIMETYPE + "='"  
					            + ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE  
					            + "'", null, null); 
					 
					   // Only the first nickname row is used; none leaves the nickname unset.
					   if (cursor2.moveToFirst()) {  
			                String nickName = cursor2.getString(cursor2.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.DATA)); 
			                TmLog.info("DDD", "联系人昵称和id是: " + nickName);
			                contact.setNickname(nickName);
						}  
					   
				 }finally{
					 if(cursor2 != null) {
							cursor2.close(); 
					   }
				 }    
			   }
	
	
/**
 * 读取电话号码
 *
 */
	private static synchronized void readPhones(Cursor cursor, PhoneContact contact){
		String telephone;
		String homeNum = null;
		String workNum = null;
		String phoneNum = null;
		String other = null;
		// Contacts without numbers skip the phone query and the setters below, so their phone
		// fields keep the PhoneContact defaults.
		if (cursor.getInt(
		    cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
		   String contactId = cursor.getString(cursor.getColumnIndex(PhoneLookup._ID));
		   
		   // 根据联系人的ID获取此人的电话号码的cursor;
		   Cursor phones = null;
		   try {
			phones = AppConfig.AppContextHolder.getContext().getContentResolver().query(
		    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
		    null,
		    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
		    null,
		    null);
		   
		   //如果此人通讯录上有电话号码，获取不同类型的电话号码
		   if (phones
		     .moveToFirst()) {
		    //遍历联系人号码的cursor; 
		    while (!phones.isAfterLast()) {
		     int columnIndex = phones  
		       .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
		     int columnIndex2 = phones  
		       .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
		     int typeindex = phones.getInt(columnIndex2);
		     telephone = phones.getString(columnIndex);  
		     // One number per type is kept and a later row of the same type overwrites an earlier
		     // one, so two mobile numbers A then B leave B; custom, fax and pager numbers are only
		     // logged.
		     switch (typeindex) {
		     case CommonDataKinds.Phone.TYPE_CUSTOM:
		    	 TmLog.info("DDDD", "自定义号码的内容是" + telephone);
		    	 
		    	 break;
		    //case 1 表示是家庭电话号码
		     case CommonDataKinds.Phone.TYPE_HOME:
		     	TmLog.info("DDDD", "家庭电话" + telephone);
		     	homeNum = telephone;
		      break; 
		      
		    //case 3 表示的工作号码
		     case CommonDataKinds.Phone.TYPE_WORK:
		     	TmLog.info("DDDD", "工作电话" + telephone);
		     	workNum = telephone;
		      break;  
		    //case 2 表示的是移动电话
		     case CommonDataKinds.Phone.TYPE_MOBILE:
		     	TmLog.info("DDDD", "移动电话" + telephone);
		     	phoneNum = telephone;
		      break;
		      
		     //case 7 表示的是其他电话
		     case CommonDataKinds.Phone.TYPE_OTHER:
		    	 TmLog.info("DDDD", "其他电话" + telephone);
		    	 other = telephone;
		      break;
		     case CommonDataKinds.Phone.TYPE_FAX_WORK:
		    	 TmLog.info("DDDD", "工作传真" + telephone);
		    	 break;
		     case CommonDataKinds.Phone.TYPE_FAX_HOME:
		    	 TmLog.info("DDDD", "家庭传真" + telephone);
		    	 break;
		     case CommonDataKinds.Phone.TYPE_PAGER:
		    	 TmLog.info("DDDD", "Pager" + telephone);
		    	 break;
		     default:
		    	 TmLog.info("DDDD", "不是0-7");
		     
		     
		     }
		     phones.moveToNext();  
		    }
		   }
		   }finally{
		   if(phones!=null){  
			     //游标用完后要close，否则会报错  
			     phones.close();  
			}
		   }
		   // Types that had no row are set to null.
		   contact.setHomePhone(homeNum);
		   contact.setWorkPhone(workNum);
		   contact.setMobilePhone(phoneNum);
		   contact.setOtherPhone(other);
		  }
	}
	
	/**
	 * 读取邮箱，一个联系人可以有多个邮箱
	 */
	private static synchronized void readEmails(Cursor cursor, PhoneContact contact){
		String contactId = cursor.getString(cursor
			    .getColumnIndex(PhoneLookup._ID));
		Cursor emailCursor = null;
		String email;
		String homeEmail = null;
		String workEmail = null;
		String other = null;
		  try {
			emailCursor = AppConfig.AppContextHolder.getContext().getContentResolver().query(
			    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
			    null,
			   ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + contactId, null, null);
		   if (emailCursor
		     .moveToFirst()) {
		    // A do-while is needed because moveToFirst has already placed the cursor on the first
		    // row.
		    do {  
		     int columnIndex = emailCursor  
		       .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1);
		     int columnIndex2 = emailCursor  
		       .getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE);
		     int type2 = emailCursor.getInt(columnIndex2);  
		     email = emailCursor.getString(columnIndex);  
		      
		    
		     // Home, work and other addresses are kept, each the last of its type; mobile and
		     // other types are dropped.
		     switch (type2) {  
		    //case 1 表示是家庭的email
		     case CommonDataKinds.Email.TYPE_HOME: 
		    	 TmLog.info("DDD", "家庭email" + email);
		     	homeEmail = email;
		     
		      break;  
		      
		    //case 2 表示的是工作的email
		     case CommonDataKinds.Email.TYPE_WORK:
		    	 TmLog.info("DDD", "工作email" + email);
		    	 workEmail = email;
		      break;  
		    //case 3 表示的其他email   
		     case CommonDataKinds.Email.TYPE_OTHER:
		    	 TmLog.info("DDD", "其他email" + email);
		    	 other = email;
		      break;
		      
		      //case 4 表示的移动的email  
		     case CommonDataKinds.Email.TYPE_MOBILE:
		    	 TmLog.info("DDD", "移动email" + email);
		      break;  
		      default:
			    	break;
		     }
		     
		      
		    } while (emailCursor.moveToNext());  
		   }  
		   }finally{
		   if(emailCursor != null){ 
		     emailCursor.close();  
		   }
		}

		   // These setters run even when no rows exist, clearing the fields to null.
		   contact.setHomeEmail(homeEmail);
		   contact.setWorkEmail(workEmail);
		   contact.setOtherEmail(other);
	}
	
	/**
	 * 读取地址
	 */
	private static synchronized void readAddress(Cursor cursor, PhoneContact contact){
		String countryName;
		String cityName;
		String streetName;
		String postCodeinfo;
		String contactId = cursor.getString(cursor
			    .getColumnIndex(PhoneLookup._ID));
		Cursor addressCursor = null;
		  try {
			  addressCursor = AppConfig.AppContextHolder.getContext().getContentResolver().query(
					    ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
					    null,
					   ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = " + contactId, null, null);
		   // Only the first postal row is read.
		   if (addressCursor
		     .moveToFirst()) {
		     int country = addressCursor.getColumnIndex(StructuredPostal.COUNTRY);
		     int city = addressCursor.getColumnIndex(StructuredPostal.CITY);
		     int street = addressCursor.getColumnIndex(StructuredPostal.STREET);
		     int postCode = addressCursor.getColumnIndex(StructuredPostal.POSTCODE);
		     countryName = addressCursor.getString(country);
		     cityName = addressCursor.getString(city);
		     streetName = addressCursor.getString(street);
		     postCodeinfo = addressCursor.getString(postCode);
		     TmLog.info("DDD", "国家: " + countryName + "\n城市: " + cityName
		    			+ "\n街道: " + streetName + "\n邮政编码: " + postCodeinfo);	     
		     // Only the street is stored, as the home address; country, city and postcode are only
		     // logged.
		     contact.setHomeAddress(streetName);
		   }  
		   }finally{
		   if(addressCursor!=null){ 
			   addressCursor.close();  
		   }
		}
	}
	
	/**
	 * 读取备注信息
	 */
	private static synchronized void readNote(Cursor cursor, PhoneContact contact){
		String noteinfo;
		String contactId = cursor.getString(cursor
			    .getColumnIndex(PhoneLookup._ID));
		Cursor noteCursor = null;
		  try {
			  noteCursor = AppConfig.AppContextHolder.getContext().getContentResolver().query(
			    ContactsContract.Data.CONTENT_URI,  
			            new String[] { ContactsContract.CommonDataKinds.Note.NOTE }, 
			            ContactsContract.Data.CONTACT_ID + " = " + contactId + " AND "  
			            + ContactsContract.Data.MIMETYPE + "='"  
			            + ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE + "'", null,  
			            null); 
			   // Only the first note row is used; with none the memo is left unset.
			   if (noteCursor.moveToFirst()) { 
				   int note = noteCursor.getColumnIndex(Note.NOTE);
				   noteinfo = noteCursor.getString(note);
				   TmLog.info("DDD", "备注: " + noteinfo);
				   contact.setMemo(noteinfo);

			   }  
		   }finally{
		   if(noteCursor!=null){   
			   noteCursor.close();  
		   }
		}
	}
	
	/**
	 * 读取公司信息
	 */
	private static synchronized void readCompany(Cursor cursor, PhoneContact contact){
		String companyName;
		String position;
		String contactId = cursor.getString(cursor
			    .getColumnIndex(PhoneLookup._ID));
		Cursor companyCursor = null;
		  try {
			  companyCursor = AppConfig.AppContextHolder.getContext().getContentResolver().query(  
					    ContactsContract.Data.CONTENT_URI,  
			            new String[] {  
					    ContactsContract.CommonDataKinds.Organization.COMPANY,  
			            ContactsContract.CommonDataKinds.Organization.TITLE }, 
			            ContactsContract.Data.CONTACT_ID + "=" + contactId + " AND "  
			            + ContactsContract.Data.MIMETYPE + "='"  
			            + ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE + "'", null,  
			            null); 
			   // Only the first organization row is used; company and title fill companyName and
			   // position.
			   if (companyCursor.moveToFirst()) { 
				   int company = companyCursor.getColumnIndex(Organization.COMPANY);
				   int title = companyCursor.getColumnIndex(Organization.TITLE);
				   companyName = companyCursor.getString(company);
				   position = companyCursor.getString(title);
				   TmLog.info("DDD", "公司: " + companyName + "\n职位: " + position);
				   contact.setCompanyName(companyName);
				   contact.setPosition(position);
			   }  
		   }finally{
			
		   if(companyCursor!=null){  
			   companyCursor.close();  
		 }
		}
	}
	
	/**
	 * on bind
	 */
	public IBinder onBind(Intent intent){
		// Returning null means clients cannot bind, only start the service.
		return null;
	}

    /**
     * Message code that SyncHandler turns into a sync thread.
     */
    public static final int SYNC_CONTACTS = 0;
    
    
    //请求刷新本地联系人的Action
    public static final String ACTION_REFRESH = "com.evledex.thinkmail.contact.refreshlocal";
}
