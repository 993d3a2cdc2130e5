/*
 * Keeps a process-wide list of download entries, each a map with a magazineItemId and a
 * magazineDownloadState, and picks which entry to handle next. getNextItemId and getActiveItemId
 * scan the list in order for certain state values. updateItem merges new values into the entry
 * with the same id, while isIdle and hasDownloading check whether any entry holds certain states.
 * save and load write and read the whole list with Java object streams to a private file, so it
 * survives restarts. Only updateItem and isIdle synchronize on lock.
 */
package cn.evledex.subscribe.download.magazine;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MagazineDownloadList  {

	/**
	 * Each map must hold both keys; a missing one makes intValue() throw NullPointerException.
	 * load replaces this list as a whole.
	 */
	protected static List<Map<String, Integer>> items = new ArrayList<Map<String,Integer>>();
	/**
	 * Zero-length array used only as a monitor object.
	 */
	private static byte[] lock = new byte[0];
	private static boolean running = false;
	
	public static int getActiveItemId(){
		// An empty list, or any entry with state 1, yields 0, the no-match result.
		if (items.size() <= 0)
			return 0;
		
		if(hasDownloading())
			return 0;
		
		// The first match in list order wins: state -6 or -2 returns that entry's id, and any
		// other state is passed over. For states [-3, -2, -6], the second entry's id is returned.
		for (Iterator<Map<String, Integer>> iterator = items.iterator(); iterator.hasNext();){
			Map<String, Integer> item = iterator.next();
			int state = item.get("magazineDownloadState").intValue();
			
			if (state == -6)
				return item.get("magazineItemId").intValue();
			
			if (state == -3)
				continue;
			
			if (state == -2){
				return item.get("magazineItemId").intValue();
			}
		}
		
		return 0;
	}
	
	/**
	 * Linear search that returns the first position whose id matches, or -1.
	 */
	public static int indexOfItem(int itemId){
		int index = -1;
		for (Iterator<Map<String, Integer>> iterator = items.iterator(); iterator.hasNext();){
			Map<String, Integer> item = iterator.next();
			index++;
			if (itemId == item.get("magazineItemId").intValue()){
				return index;
			}
		}
		
		return -1;
	}
	
	public static void save(Context context) {
		// A file in the app's private files directory, overwritten in full on each save.
		File file = context.getFileStreamPath("MagazineDownloadList.dat");
		if (!file.exists()){
			try {
				// A creation failure is only printed; FileOutputStream below creates the file
				// itself or throws there.
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		FileOutputStream fileOutputStream;
		try {
			fileOutputStream = new FileOutputStream(file);
			try {
				ObjectOutputStream outStream = new ObjectOutputStream(fileOutputStream);
				outStream.writeObject(items);
				outStream.close();
			} finally {
				// Runs even if the ObjectOutputStream constructor or writeObject throws, so the
				// file handle is released in that case too.
				fileOutputStream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static boolean updateItem(Map<String, Integer> item){
		synchronized(lock){
			boolean finished = false;
			// Merges into the stored map in place: keys in item overwrite and other keys stay.
			// Returns false and adds nothing when no entry has that id.
			int index = indexOfItem(item.get("magazineItemId").intValue());
			if (index != -1){
				Map<String, Integer> oldItem = items.get(index);
				oldItem.putAll(item);
				items.set(index, oldItem);
				finished = true;
			}
			return finished;
		}
	}
	
	public static int getNextItemId(){
		if (items.size() <= 0)
			return 0;
		
		// First pass: an entry with state 1 wins before anything else. Only if none exists does
		// the second pass apply getActiveItemId's -6 / -2 rule, so [state -2 id 7, state 1 id 9]
		// gives 9.
		for (Iterator<Map<String, Integer>> iterator = items.iterator(); iterator.hasNext();){
			Map<String, Integer> item = iterator.next();
			int state = item.get("magazineDownloadState").intValue();
			if (state == 1)
				return item.get("magazineItemId").intValue();
		}
		
		for (Iterator<Map<String, Integer>> iterator = items.iterator(); iterator.hasNext();){
			Map<String, Integer> item = iterator.next();
			int state = item.get("magazineDownloadState").intValue();
			
			if (state == -6)
				return item.get("magazineItemId").intValue();
			
			if (state == -3)
				continue;
			
			if (state == -2){
				return item.get("magazineItemId").intValue();
			}
		}
		
		return 0;
	}
	
	public static void load(Context context) {
		File file;
		file = context.getFileStreamPath("MagazineDownloadList.dat");
		if (file.exists()){
			FileInputStream fileInputStream;
			try {
				fileInputStream = new FileInputStream(file);
				try {
					ObjectInputStream inputStream = new ObjectInputStream(fileInputStream);
					
					try {
						// Unchecked cast of the stored list; on ClassNotFoundException, or if the
						// file is absent, the current list stays.
						items = (List<Map<String, Integer>>)inputStream.readObject();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				} finally {
					fileInputStream.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static boolean isIdle(){
		synchronized(lock){
			boolean idle = true;
			for (int i = 0; i < items.size(); i ++){
				Map<String, Integer> item = items.get(i);
				int state = item.get("magazineDownloadState").intValue();
				// States -2, -6 and 1 make the list busy; an empty list counts as idle.
				if ((state == -2) || 
						(state == -6) ||
						(state == 1)){
					idle = false;
					break;
				}
			}
			
			return idle;
		}
	}
	
	/**
	 * True as soon as one entry has state 1; unlike isIdle, this does not take the lock.
	 */
	public static boolean hasDownloading(){
		boolean has = false;
		for (Iterator<Map<String, Integer>> iterator = items.iterator(); iterator.hasNext();){
			Map<String, Integer> item = iterator.next();
			int state = item.get("magazineDownloadState").intValue();
			if (state == 1){
				has = true;
				break;
			}
		}
		
		return has;
	}
	
	public static void resetRunning(){
		running = false;
	}
	
}
