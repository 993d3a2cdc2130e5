package cn.evledex.subscribe.plugin.mail.activity;

class RefreshRunnable implements Runnable
{
  final TKReadMailMessageActivity2 activity;
  public boolean refresh;

  public RefreshRunnable(TKReadMailMessageActivity2 activity, boolean refresh)
  {
    this.activity = activity;
    this.refresh = refresh;
  }

  /**
   * Cc addresses are always collected; the To field is collected only when refresh is true.
   */
  public void run()
  {
    if (refresh) {
      activity.toLayout.collectAddresses();
    }
    activity.ccLayout.collectAddresses();
  }
}
