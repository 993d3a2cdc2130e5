package cn.evledex.subscribe.plugin.biz.action;

import cn.evledex.subscribe.request.BaseRequest;

class FetchTask implements java.lang.Runnable {
  final BizItemClickHandler outer;
  final BaseRequest request;

  FetchTask(BizItemClickHandler handler, BaseRequest request)
  {
    outer = handler;
    this.request = request;
  }

  @Override
  public void run() {
    request.execute();
  }
}
