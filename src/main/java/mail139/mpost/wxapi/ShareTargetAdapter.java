/*
 * Builds the list of share destinations for a list or grid and renders each one as an icon plus a
 * label. The constructors call buildTargets. It adds the WeChat entries MM and TIMLINE only when
 * WXUtil reports the app installed and the timeline supported, and adds SAVE last when showSave is
 * set. getView maps a row position back into fixed icon and label arrays, shifting the index past
 * WeChat entries that were left out. The save row is always the last position.
 */
package mail139.mpost.wxapi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mail139.mpost.R;

public class ShareTargetAdapter extends BaseAdapter {
	 private Context context;
	 private boolean showSave;
	 /**
	  * Targets in display order; getCount and getItem read this list directly.
	  */
	 private List<ShareTarget> shareTargets  = new ArrayList<ShareTarget>();
	 /**
	  * Icons in the full order SINA through QQZONE, with no entry for SAVE; getView indexes it by
	  * position plus an offset for WeChat entries that were left out.
	  */
	 private Integer[] iconResIds=new Integer[]{R.drawable.share_item_sina,R.drawable.share_item_mail,
			 R.drawable.share_item_sms,R.drawable.share_item_mm,R.drawable.share_item_frd,
			 R.drawable.share_item_qq,R.drawable.share_item_qqfrd};
	 
	 /**
	  * Labels from a string-array resource, indexed the same way as iconResIds.
	  */
	 private String[] labels ;
	 
	 /**
	  * Builds without the save row, since showSave keeps its default false.
	  */
	 public ShareTargetAdapter(Context context)
	 {
		 this.context = context;
		 labels = context.getApplicationContext().getResources().getStringArray(R.array.share_item_labels);
		 buildTargets();
	 }
	 
	 public ShareTargetAdapter(Context context,boolean showSave)
	 {
		 // showSave must be assigned before buildTargets, which reads it to decide whether SAVE is
		 // appended last.
		 this.showSave = showSave;
		 this.context = context;
		 labels = context.getApplicationContext().getResources().getStringArray(R.array.share_item_labels);
		 buildTargets();
	 }
	 
	 /**
	  * Appends to the existing list rather than replacing it, so each extra call adds the targets
	  * again.
	  */
	 public void buildTargets(){
		 if(shareTargets  == null)shareTargets  = new ArrayList<ShareTarget>();
		 
		 shareTargets.add(ShareTarget.SINA);
		 shareTargets.add(ShareTarget.MAIL);
		 shareTargets.add(ShareTarget.SMS);
		 
		 // WeChat entries need the app present; the timeline entry also needs a high enough WeChat
		 // API level, as checked by WXUtil.isTimelineSupported.
		 boolean installedWX = WXUtil.isWXAppInstalled(context);
		 
		 if(installedWX)
		 {
			 shareTargets.add(ShareTarget.MM);
			 boolean timelineSupported = WXUtil.isTimelineSupported(context);
			 if(timelineSupported)
			 {
				 shareTargets.add(ShareTarget.TIMLINE);
			 }
		 }
		 	
		 shareTargets.add(ShareTarget.QQ);
		 shareTargets.add(ShareTarget.QQZONE);
		 if(showSave)shareTargets.add(ShareTarget.SAVE);
	 }
	 

	 @Override
	 public int getCount() {
		 return  shareTargets == null?0 : shareTargets.size();
	 }
	
	 @Override
	 public Object getItem(int position) {
		 return this.shareTargets.get(position);
	 }
	
	 @Override
	 public long getItemId(int position) {
		 return position;
	 }
	
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
	  ViewHolder holder;
	  View view = null;

	  
      // Inflates a row and caches its views in a ViewHolder only when there is no recycled view;
      // otherwise it reuses the holder stored in the view's tag.
      if(convertView == null){
       holder = new ViewHolder(this);
       view = LayoutInflater.from( this.context ).inflate(R.layout.item_sharetarget, null);
       holder.icon = (ImageView) view.findViewById( R.id.shareitem_icon );
       holder.label = (TextView) view.findViewById( R.id.shareitem_label );
       view.setTag( holder );
      }else{
       view = convertView;
       holder = (ViewHolder) view.getTag();
      }
       
       //最后一项，是保存按钮
       if(showSave&&position == getCount() - 1)
       {
    	   holder.icon.setImageResource(R.drawable.share_item_save);
    	   holder.label.setText("保存");
       }else{
    	   // Positions 3 to 5 shift when WeChat entries were left out. Without WeChat the list is
    	   // SINA, MAIL, SMS, QQ, QQZONE, so position 3 reads index 5 (QQ).
    	   if(position == 3)
    	   {
    		   boolean installedWX = WXUtil.isWXAppInstalled(context);
    		   if(installedWX)
    		   {
    			   holder.icon.setImageResource(iconResIds[position]);
    			   holder.label.setText(labels[position]);
    		   }else{
    			   holder.icon.setImageResource(iconResIds[position+2]);
    			   holder.label.setText(labels[position+2]);
    		   }
    	   }
    	   else if(position == 4)
    	   {
    		   boolean installedWX = WXUtil.isWXAppInstalled(context);
    		   boolean timelineSupported = WXUtil.isTimelineSupported(context);
    		   if(installedWX&&timelineSupported)
    		   {
    			   holder.icon.setImageResource(iconResIds[position]);
    			   holder.label.setText(labels[position]);
    		   }else{
    			   // Installed without timeline means only TIMLINE is missing, so position 4 is QQ
    			   // at index 5; with no WeChat both are missing and position 4 is QQZONE at index
    			   // 6.
    			   int offset = installedWX ? 1 : 2;
    			   holder.icon.setImageResource(iconResIds[position+offset]);
    			   holder.label.setText(labels[position+offset]);
    		   }
    	   }else if(position == 5 && WXUtil.isWXAppInstalled(context) && !WXUtil.isTimelineSupported(context)){
    		   holder.icon.setImageResource(iconResIds[position+1]);
    		   holder.label.setText(labels[position+1]);
    	   }else{
    		   holder.icon.setImageResource(iconResIds[position]);
        	   holder.label.setText(labels[position]);
    	   }
       }

      return view;
	 }
}
