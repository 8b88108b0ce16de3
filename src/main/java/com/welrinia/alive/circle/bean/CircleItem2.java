/*
 * One feed post: the post record, its comments and its likes. Any of these may be null. hasFavort
 * and hasComment treat a null list the same as an empty one. getCurUserFavortId looks for the
 * given user's like among the likes.
 */
package com.welrinia.alive.circle.bean;

import java.util.List;

public class CircleItem2 extends BaseBean {

  private static final long serialVersionUID = 1L;

  /**
   * 评论数据
   */
  private List<CommentDetail> detail;
  /**
   * 赞数据
   */
  private List<LikeDetail> likeDetail;
  /**
   * 朋友圈表
   */
  private CircleMaster master;


  /**
   * @Description 判断是否有赞
   */
  public boolean hasFavort() {
    return likeDetail != null && likeDetail.size() > 0;
  }

  /**
   * @Description 判断是否有评论
   */
  public boolean hasComment() {
    return detail != null && detail.size() > 0;
  }

  public List<CommentDetail> getDetail() {
    return detail;
  }

  public void setDetail(List<CommentDetail> detail) {
    this.detail = detail;
  }

  public List<LikeDetail> getLikeDetail() {
    return likeDetail;
  }

  public void setLikeDetail(List<LikeDetail> likeDetail) {
    this.likeDetail = likeDetail;
  }

  public CircleMaster getMaster() {
    return master;
  }

  public void setMaster(CircleMaster master) {
    this.master = master;
  }

  /**
   * @Description 获取当前用户对象点赞的id, 未点赞时返回空字符串
   */
  public String getCurUserFavortId(String loginUserId) {
    // The result is the matching like's USERSID, which equals loginUserId. A non-empty result
    // therefore means the user has liked the post, and an empty string means they have not or
    // there are no likes.
    if (!hasFavort()) {
      return "";
    }
    for (LikeDetail item : likeDetail) {
      // equals is called on each like's USERSID, so that field must be non-null for every like
      // checked before a match is found.
      if (item.getUSERSID().equals(loginUserId)) {
        return item.getUSERSID();
      }
    }
    return "";
  }
}
