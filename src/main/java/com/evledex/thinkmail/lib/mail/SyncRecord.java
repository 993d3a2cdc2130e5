/*
 * Holds one row that links an account's current message id to its origin message id, plus a
 * numeric id and three reserve strings. The fields follow the order of its column-name list.
 */
package com.evledex.thinkmail.lib.mail;

public class SyncRecord {
  /**
   * Seven names in field order, so "orginmsgid" maps to orginMsgId. Every string field starts
   * empty rather than null.
   */
  public static final String[] columnNames = new String[] {"_id", "accountuid",
      "currentmsgid", "orginmsgid", "reserve1", "reserve2", "reserve3"};

  long id;
  String accountUid = "";
  String currentMsgId = "";
  String orginMsgId = "";
  String reserve1 = "";
  String reserve2 = "";
  String reserve3 = "";

  public String getOrginMsgId() {
    return orginMsgId;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setAccountUid(String accountUid) {
    this.accountUid = accountUid;
  }

  public long getId() {
    return id;
  }

  public void setCurrentMsgId(String currentMsgId) {
    this.currentMsgId = currentMsgId;
  }

  public void setOrginMsgId(String orginMsgId) {
    this.orginMsgId = orginMsgId;
  }

  public void setReserve1(String reserve1) {
    this.reserve1 = reserve1;
  }

  public void setReserve2(String reserve2) {
    this.reserve2 = reserve2;
  }

  public void setReserve3(String reserve3) {
    this.reserve3 = reserve3;
  }

}
