/*
 * Holds one comment on a post: who wrote it and when, its text, the post id it belongs to, the
 * user it replies to, and the commenter's real name and head image path. It has only getters and
 * setters. CommentAdapter reads CONTENTINFO, USERNAME, HEADIMGURL and ADDDATE.
 */
package com.welrinia.alive.circle.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or changing
 * members changes it and breaks reading data serialized before.
 */
public class CommentDetail implements Serializable {

  /**
   * Kept as a plain string and shown as-is in the comment row's time field, with no parsing.
   */
  private String ADDDATE;
  private String CONTENTINFO;
  /**
   * An int here, while LikeDetail keeps its field of the same name as a String.
   */
  private int FRIENDDATASID;
  private int ID;
  private int TAG;
  /**
   * An int, while USERSID on the same class is a String.
   */
  private int TOREPLYUSERID;
  private String TOREPLYUSERNAME;
  private String USERNAME;
  private String USERSID;
  // 增加的评论人头像和姓名
  private String REALNAME;
  /**
   * CommentAdapter appends this to the image host path to form the head image URL.
   */
  private String HEADIMGURL;

  /**
   * @return the rEALNAME
   */
  public String getREALNAME() {
    return REALNAME;
  }

  /**
   * @param rEALNAME the rEALNAME to set
   */
  public void setREALNAME(String rEALNAME) {
    REALNAME = rEALNAME;
  }

  /**
   * @return the hEADIMGURL
   */
  public String getHEADIMGURL() {
    return HEADIMGURL;
  }

  /**
   * @param hEADIMGURL the hEADIMGURL to set
   */
  public void setHEADIMGURL(String hEADIMGURL) {
    HEADIMGURL = hEADIMGURL;
  }

  public void setADDDATE(String ADDDATE) {
    this.ADDDATE = ADDDATE;
  }

  public String getADDDATE() {
    return this.ADDDATE;
  }

  public void setCONTENTINFO(String CONTENTINFO) {
    this.CONTENTINFO = CONTENTINFO;
  }

  public String getCONTENTINFO() {
    return this.CONTENTINFO;
  }

  public void setFRIENDDATASID(int FRIENDDATASID) {
    this.FRIENDDATASID = FRIENDDATASID;
  }

  public int getFRIENDDATASID() {
    return this.FRIENDDATASID;
  }

  public void setID(int ID) {
    this.ID = ID;
  }

  public int getID() {
    return this.ID;
  }

  public void setTAG(int TAG) {
    this.TAG = TAG;
  }

  public int getTAG() {
    return this.TAG;
  }

  public void setTOREPLYUSERID(int TOREPLYUSERID) {
    this.TOREPLYUSERID = TOREPLYUSERID;
  }

  public int getTOREPLYUSERID() {
    return this.TOREPLYUSERID;
  }

  public void setTOREPLYUSERNAME(String TOREPLYUSERNAME) {
    this.TOREPLYUSERNAME = TOREPLYUSERNAME;
  }

  public String getTOREPLYUSERNAME() {
    return this.TOREPLYUSERNAME;
  }

  public void setUSERNAME(String USERNAME) {
    this.USERNAME = USERNAME;
  }

  public String getUSERNAME() {
    return this.USERNAME;
  }

  public void setUSERSID(String USERSID) {
    this.USERSID = USERSID;
  }

  public String getUSERSID() {
    return this.USERSID;
  }

}
