/*
 * Empties the URL text field of the custom-subscription activity when clicked, by setting its text
 * to the empty string; nothing else is changed.
 */
package cn.evledex.subscribe.activity;

import android.view.View;

    class ClearTextListener implements View.OnClickListener
    {
        final AddCustomSubscriptionActivity activity;

        ClearTextListener(AddCustomSubscriptionActivity addcustomsubscriptionactivity)
        {
            activity = addcustomsubscriptionactivity;
        }

        @Override
        public void onClick(View view)
        {
            activity.urlEditText.setText("");
        }
    }
