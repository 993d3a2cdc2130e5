/*
 * Keeps the app's phone-contact table in step with the device address book. syncContacts reads the
 * stored rows through queryAll, compares them by contact id with the freshly read list, and sorts
 * each contact into insert, update or delete lists. New contacts are bulk-inserted, changed ones
 * are written back over their stored rows, and removed ones are not erased but updated with
 * isDeleted=1. The single instance keeps the context and the three lists, which every syncContacts
 * call clears first.
 */
package com.evledex.thinkmail.lib.mail.contact.personal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;

import com.evledex.thinkmail.lib.commonutil.TimeUtil;
import com.evledex.thinkmail.lib.provider.AddressProvider;

import java.util.ArrayList;
import java.util.HashSet;

public class ContactSyncManager {

	private Context context;
	private ArrayList<PhoneContact> toInsert = new ArrayList<PhoneContact>(); 
	private ArrayList<PhoneContact> toUpdate = new ArrayList<PhoneContact>();
	private ArrayList<PhoneContact> toDelete= new ArrayList<PhoneContact>(); 
	private static ContactSyncManager instance;
	/**
	 * Lazily creates the single instance; the context passed on the first call is the one kept for
	 * all later calls.
	 */
	public static synchronized ContactSyncManager getInstance(Context ctx){
		if(instance == null)
			instance = new ContactSyncManager(ctx);
		
		return instance;
	}
	
	private ContactSyncManager(Context ctx){
		this.context = ctx;
	}
	/**
	 * update contact in database, return the number of rows updated or -1 on failure;
	 * @param contact
	 * @return
	 */
	private final synchronized int updateContact(PhoneContact contact){
		if(contact != null){
				try{
					ContentValues values = PhoneContact.toContentValues(contact);
					// Matches the row by its contactID column, so only that contact's row is
					// changed.
					String selection = "contactID = " + contact.getContactId();
					return context.getContentResolver().update(AddressProvider.PHONE_CONTACT_URI, values, selection, null);
				}catch (CursorIndexOutOfBoundsException ex) {
					// Both this failure and a null contact return -1 instead of a row count.
					return -1;
				}
		}
		return -1;
	}
	/**
	 * find the match item to return
	 * @param item
	 * @param dst
	 * @return
	 */
	private PhoneContact findMatch(PhoneContact item,ArrayList<PhoneContact> dst ){
		PhoneContact match;
		if(dst != null){
			for(int i = 0; i < dst.size(); i++){
				match = dst.get(i);
				// Returns the first entry in dst with the same contact id for which
				// PhoneContact.equals reports a difference; for example stored id 5 against a
				// current id 5 with a new name returns the current one, so the newer data is what
				// gets written.
				if(item.getContactId() == match.getContactId() && !match.equals(item))
					return match;
			}

		}
		return null;
	}
	
	/** insert contacts into database, return the number of rows inserted
	 * @param contacts
	 * @return
	 */
	private synchronized int insertContacts(ArrayList<PhoneContact> contacts){
		// Null or empty input returns 0 without touching the provider.
		if(contacts == null || contacts.size() ==0)
			return 0;
			
		ContentValues[] values = new ContentValues[contacts.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = PhoneContact.toContentValues(contacts.get(i));
		}
		return context.getContentResolver().bulkInsert(
				AddressProvider.PHONE_CONTACT_URI, values);
	}
	/**
	 * update contacts for local contact begin
	 * @param contacts
	 * @return
	 */
	private final int updateContacts(ArrayList<PhoneContact> contacts){
        for(int i = 0; i < contacts.size(); i++) {
        	updateContact(contacts.get(i));
        }
        // Returns 0 whatever updateContact reports for each row.
        return 0;
    }
	
	/**
	 * Contact ids as a set, so the membership checks in syncContacts do not rescan the lists.
	 */
	private HashSet<Integer> collectIds(ArrayList<PhoneContact> dst){
		HashSet<Integer> ids = new HashSet<Integer>();
		for(int i = 0; i < dst.size(); i++){
			ids.add(dst.get(i).getContactId());
		}
		return ids;
	}
	/**
	 * get all contacts from data base
	 * @return
	 */
	public synchronized ArrayList<PhoneContact> queryAll(){
		ArrayList<PhoneContact> results = new ArrayList<PhoneContact>();
		Uri uri = AddressProvider.PHONE_CONTACT_URI;
		Cursor cursor = null;
		try {
			// Passing PhoneContact.columnNames as the projection gives fromCursor the columns it
			// reads.
			cursor = context.getContentResolver().query(uri, PhoneContact.columnNames, null, null, null);
			if (cursor != null) {
				while(cursor.moveToNext()){
					PhoneContact contact = PhoneContact.fromCursor(cursor);
					results.add(contact);
				}
			}
		} 
		finally{
			if (cursor != null){
				cursor.close();
			}
		}
		
		return results;
		
	}
	/**
	 * sync the phone's contacts into the local contact table,
	 * marking them as new, updated or deleted;
	 * @param results
	 */
	public void syncContacts(ArrayList<PhoneContact> results){
		// One timestamp for the whole run, so every row touched in this pass gets the same
		// lastScanTime.
		String syncTime = TimeUtil.getCurrentTime();
              toInsert.clear();
              toUpdate.clear();
              toDelete.clear();
              ArrayList<PhoneContact> before = queryAll();
              // Example: stored ids {1,2,3} and phone ids {2,3,4} with contact 3 edited gives 1
              // marked deleted, 3 updated, 4 inserted, and 2 left as it is.
              HashSet<Integer> currents = collectIds(results);
              HashSet<Integer> others = collectIds(before);
       
              
              //计算出需要在本地删除的项目直接进行处理
           	  for(int i = 0,len = before.size(); i < len; i++){
           		 PhoneContact temp = before.get(i);
           		 if(!currents.contains(temp.getContactId())){
           			 // Flags are set on the stored copy, which is then written back by contactID,
           			 // so the row stays in the table with isDeleted=1.
           			 temp.setIsNew(0);
           			 temp.setIsUpdated(0);
           			 temp.setIsDeleted(1);
           			 temp.setLastScanTime(syncTime);
           			 toDelete.add(temp);
           		 }
           	  }
               //计算出有修改的地方
              for(int i = 0,len = before.size(); i < len; i++){
            	  PhoneContact temp = before.get(i);
            	  // Only contacts present in both lists can match here; the returned object is the
            	  // phone's current version.
            	  PhoneContact changed = findMatch(temp,results);
            	  if(changed != null ){
            		  changed.setIsNew(0);
            		  changed.setIsUpdated(1);
            		  changed.setIsDeleted(0);
            		  changed.setLastScanTime(syncTime);
            		  toUpdate.add(changed);
            	  }
              }
              //计算出本地添加的项目
              for(int i = 0,len = results.size(); i < len; i++){
            	  PhoneContact temp = results.get(i);
            	  if(!others.contains(temp.getContactId())){
            		  temp.setIsNew(1);
            		  temp.setIsUpdated(0);
            		  temp.setIsDeleted(0);
            		  temp.setLastScanTime(syncTime);
            		  // New rows get serverId -1.
            		  temp.setServerId(-1);
            		  toInsert.add(temp);
            	  }
              }
              
              insertContacts(toInsert);
              
              updateContacts(toUpdate);
              
              // Deletions go through the same update path as edits, since the flags set above are
              // all they change.
              updateContacts(toDelete);
	}
}
