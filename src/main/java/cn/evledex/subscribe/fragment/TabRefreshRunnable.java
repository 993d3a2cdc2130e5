package cn.evledex.subscribe.fragment;

/**
 * Queued by onResume while no column is stored: asks the operation service for new data again.
 */
class TabRefreshRunnable implements Runnable {
    final TabFragment fragment;

    TabRefreshRunnable(TabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.startOperationService();
        }
    }
}
