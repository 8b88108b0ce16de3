/*
 * Serializable record of one circle post: poster id and name, text, add date, avatar URL and image
 * names, read through getters only.
 */
package com.welrinia.alive.circle.bean;

import java.io.Serializable;

/**
 * 朋友圈表：一条动态本身（发布人、内容、时间、头像、图片）
 */
public class CircleMaster implements Serializable {

  /**
   * A fixed serialVersionUID keeps serialized instances readable while the fields stay compatible.
   */
  private static final long serialVersionUID = 1L;
  private String ID;
  private String USERSID;
  private String USERNAME;
  private String CONTENTINFO;
  private String ADDDATE;
  private String HEADIMGURL;
  /** 图片文件名，逗号分隔 */
  private String RESPATH;

  public String getID() {
    return ID;
  }

  public String getUSERSID() {
    return USERSID;
  }

  public String getUSERNAME() {
    return USERNAME;
  }

  public String getCONTENTINFO() {
    return CONTENTINFO;
  }

  public String getADDDATE() {
    return ADDDATE;
  }

  public String getHEADIMGURL() {
    return HEADIMGURL;
  }

  public String getRESPATH() {
    return RESPATH;
  }
}
