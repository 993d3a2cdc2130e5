/*
 * Runnable that executes the content-fetch request on the thread BizItemClickHandler starts,
 * keeping the request off the UI thread.
 */
package cn.evledex.subscribe.plugin.biz.action;

import cn.evledex.framework.e.a.RequestTask;

class FetchTask implements java.lang.Runnable {
  final BizItemClickHandler outer;
  final RequestTask request;

  FetchTask(BizItemClickHandler handler, RequestTask request)
  {
    outer = handler;
    this.request = request;
  }

  @Override
  public void run() {
    request.execute();
  }
}
