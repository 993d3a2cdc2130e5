package com.evledex.thinkmail.lib.mail;

import java.util.List;

/**
 * 同步邮件回调
 */
public interface SyncCallback {
  /**
   * 开始邮件同步
   */
  void start();
  
  /**
   * 传入邮件Uid列表
   * @param uids
   */
  void setUids(List<String> uids);
  
  /**
   * 传入最大同步邮件数
   * @param size
   */
  void setMaxItems(long size);

  /**
   * 停止邮件同步
   */
  void stop();
  
  /**
   * 获取同步进度
   */
  int getProgress();
  
  /**
   * Elapsed sync time as a long, reported alongside getProgress.
   */
  long getElapsedTime();
  
}
