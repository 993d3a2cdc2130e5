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
   * Cc bubbles are always laid out again; the To bubbles only when refresh is true.
   */
  public void run()
  {
    if (refresh) {
      activity.toLayout.layoutChildren();
    }
    activity.ccLayout.layoutChildren();
  }
}
