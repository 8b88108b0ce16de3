/*
 * One like on a post, with every field held as a String. CircleItem2 compares USERSID with the
 * logged-in user's id, and FavortAdapter shows USERNAME.
 */
package com.welrinia.alive.circle.bean;

import java.io.Serializable;

public class LikeDetail implements Serializable {

  private static final long serialVersionUID = 1L;
  private String ADDDATE;

  public String getADDDATE() {
    return ADDDATE;
  }

  public void setADDDATE(String ADDDATE) {
    this.ADDDATE = ADDDATE;
  }

  private String USERSID;

  public String getUSERSID() {
    return USERSID;
  }

  public void setUSERSID(String USERSID) {
    this.USERSID = USERSID;
  }

  private String ID;
  private String USERNAME;
  /**
   * Kept as a String here, while CommentDetail stores its field of the same name as an int.
   */
  private String FRIENDDATASID;

  public String getID() {
    return ID;
  }

  public String getUSERNAME() {
    return USERNAME;
  }

  public void setUSERNAME(String uSERNAME) {
    USERNAME = uSERNAME;
  }

  public void setID(String ID) {
    this.ID = ID;
  }

  public String getFRIENDDATASID() {
    return FRIENDDATASID;
  }

  public void setFRIENDDATASID(String FRIENDDATASID) {
    this.FRIENDDATASID = FRIENDDATASID;
  }

}
