/*
 * Carries one attachment's metadata as a numeric id plus ten string fields, with a static
 * column-name list laid out in the same order as the fields. Callers fill an instance through the
 * setters and read back the cloud message id, account uid, name, type, size and file id through
 * the getters.
 */
package com.evledex.thinkmail.lib.mail;

public class AttachmentInfo {
  /**
   * Eleven names, one per field and in declaration order, so _id lines up with id, cloudmsgid with
   * cloudMsgId, and so on through reserve3.
   */
  public static final String[] columnNames = new String[] {"_id", "cloudmsgid",
      "accountuid", "name", "type", "size", "fileid", "partid", "reserve1",
      "reserve2", "reserve3"};

  long id;
  /**
   * Every string field starts as an empty string, so a getter returns "" rather than null until a
   * setter stores null.
   */
  String cloudMsgId = "";
  String accountUid = "";
  String name = "";
  String type = "";
  String size = "";
  String fileId = "";
  String partId = "";
  String reserve1 = "";
  String reserve2 = "";
  String reserve3 = "";

  public String getCloudMsgId() {
    return cloudMsgId;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setCloudMsgId(String cloudMsgId) {
    this.cloudMsgId = cloudMsgId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getType() {
    return this.type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getSize() {
    return size;
  }

  public void setSize(String size) {
    this.size = size;
  }

  public String getFileId() {
    return this.fileId;
  }

  public void setFileId(String fileId) {
    this.fileId = fileId;
  }

  public String getAccountUid() {
    return this.accountUid;
  }

  public void setPartId(String partId) {
    this.partId = partId;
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

  public void setAccountUid(String accountUid) {
    this.accountUid = accountUid;
  }

}
