/*
 * Letter-index listener for the contact list. It maps the chosen letter to the nearest existing
 * group key and scrolls the list to that group's row.
 */
package cn.evledex.subscribe.activity;

import cn.evledex.subscribe.contact.ContactSectionUtils;
import cn.evledex.subscribe.contact.OnLetterSelectedListener;

class HeContactIndexListener implements OnLetterSelectedListener {
    HeContactIndexListener(HeContactActivity activity) {
        this.activity = activity;
    }

    final HeContactActivity activity;

    @Override
    public void onLetterSelected(String letter) {
        String nearestLetter = ContactSectionUtils.findNearestLetterFromStrings(
                this.activity.groupKeys, letter);
        if (this.activity.groupPositions.get(nearestLetter) != null) {
            // The stored position is moved one row ahead; for example, a group stored at 5 selects
            // row 6.
            int selection = this.activity.groupPositions.get(nearestLetter)
                    .intValue() + 1;
            this.activity.listView.setSelection(selection);
        } else {
            // If the nearest letter has no stored position, the list jumps to the top.
            this.activity.listView.setSelection(0);
        }
    }
}
