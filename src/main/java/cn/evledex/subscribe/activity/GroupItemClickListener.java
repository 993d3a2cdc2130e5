/*
 * Opens HeContactActivity for a tapped group row. The row's HeContactGroup comes from the adapter
 * at the clicked position. Its groupId and groupName travel as the "id" and "groupName" extras, so
 * the opened screen must read those exact keys.
 */
package cn.evledex.subscribe.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.evledex.subscribe.contact.hecontact.HeContactGroup;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final HeContactGroupActivity activity;

    GroupItemClickListener(HeContactGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HeContactGroup temp = (HeContactGroup) parent.getAdapter().getItem(position);
        Intent it = new Intent(this.activity, HeContactActivity.class);
        it.putExtra("id", temp.groupId);
        it.putExtra("groupName", temp.groupName);
        this.activity.startActivity(it);
    }
}
