package cn.evledex.subscribe.utils;

import android.util.Log;

import java.util.ArrayList;

public class RecipientList extends ArrayList<LocalContact2> {
    /**
     * Order is ignored: lists match when sizes are equal and every item here is contained in the
     * other; a non-RecipientList returns false.
     */
    @Override
    public boolean equals(Object object) {
        try {
            Log.i("LocalContactList", "equals===================================================");
            RecipientList other = (RecipientList) object;

            if (this.size() != other.size()) {
                return false;
            }

            for (LocalContact2 testItem : this) {
                if (!other.contains(testItem)) {
                    return false;
                }
            }

            return true;

        } catch (ClassCastException e) {
            return false;
        }
    }

    /**
     * Depends only on the size, since equal lists always share their size regardless of order
     * or repeated items.
     */
    @Override
    public int hashCode() {
        return size();
    }

}
