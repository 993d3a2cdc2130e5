/*
 * Retry click handler for the image detail activity. It hides the given error layout, shows the
 * loading view and calls loadContent again.
 */
package cn.evledex.subscribe.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evledex.framework.netState.NetworkState;
import cn.evledex.subscribe.R;

class ContentRetryClickListener implements View.OnClickListener {

    final ContentIMGDetailActivity activity;
    final RelativeLayout layout;
    final boolean showError;

    ContentRetryClickListener(ContentIMGDetailActivity activity, RelativeLayout layout, boolean showError) {
        this.activity = activity;
        this.layout = layout;
        this.showError = showError;

    }

    @Override
    public void onClick(View v) {
        layout.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
        // With showError set, the loading text reports a load failure, and it adds network advice
        // only when NetworkState reports no connection. Without the flag the existing text stays.
        if (showError) {
            if (NetworkState.getState() == NetworkState.NONE) {
                ((TextView) activity.loadingView.findViewById(R.id.LoadingText))
                        .setText("内容加载失败，请检查网络设置或稍后重试。");
            } else {
                ((TextView) activity.loadingView.findViewById(R.id.LoadingText))
                        .setText("内容加载失败");
            }
        }
        activity.loadContent();
    }
}
