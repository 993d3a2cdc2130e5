/*
 * Shows or hides the extra header details of the mail open in TKReadMailMessageFragment when the
 * details toggle text is tapped. It reads and changes the fragment's shared view fields directly,
 * and uses the details layout's visibility as the only record of which state is showing.
 */
package cn.evledex.subscribe.plugin.mail.fragment;

import android.view.View;

import cn.evledex.subscribe.R;

class DetailsToggleListener implements View.OnClickListener {
    final TKReadMailMessageFragment fragment;

    DetailsToggleListener(TKReadMailMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // GONE means the details are hidden, so this tap expands them; any other visibility,
        // including INVISIBLE, takes the collapse branch.
        if (fragment.detailsLayout.getVisibility() == View.GONE) {
            fragment.detailsToggleText.setText(R.string.tmail_message_details_hide);
            fragment.collapsedHeader.setVisibility(View.GONE);
            fragment.expandedHeader.setVisibility(View.VISIBLE);
            fragment.detailsLayout.setVisibility(View.VISIBLE);
            // Posted after the layout is made visible, so the refresh runs on a later pass of the
            // main-thread queue, once the visibility change is in effect.
            fragment.detailsLayout.post(new RefreshRunnable(fragment, true));
            // The recipient layout is shown and hidden together with the details block.
            fragment.toLayout.setVisibility(View.VISIBLE);

        } else {
            fragment.detailsToggleText.setText(R.string.tmail_message_details_show);
            fragment.detailsLayout.setVisibility(View.GONE);
            fragment.toLayout.setVisibility(View.GONE);
            fragment.collapsedHeader.setVisibility(View.VISIBLE);
            fragment.expandedHeader.setVisibility(View.GONE);
        }
    }
}
