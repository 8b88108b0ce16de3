/*
 * Response wrapper that adds a list of feed posts, in data, to whatever BaseModel holds. data
 * stays null until setData is called.
 */
package com.welrinia.alive.circle.bean;

import com.welrinia.alive.vo.BaseModel;

import java.io.Serializable;
import java.util.List;

public class RsCircleItem extends BaseModel implements Serializable {

  private static final long serialVersionUID = 1L;

  private List<CircleItem2> data;

  public List<CircleItem2> getData() {
    return data;
  }

  public void setData(List<CircleItem2> data) {
    this.data = data;
  }

}
