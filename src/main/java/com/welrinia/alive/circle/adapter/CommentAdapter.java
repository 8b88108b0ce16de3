/*
 * Renders the comments on a post as list rows, each with the commenter's head image, name, text
 * and time. Rows are reused through a ViewHolder kept in the view tag. The list comes from the
 * Activity constructor or from setDatasource. getView reads the CommentDetail at the given
 * position and loads the head image from the image host path followed by HEADIMGURL.
 */
package com.welrinia.alive.circle.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.adapter.ImageLoadUtils;
import com.welrinia.alive.circle.bean.CommentDetail;
import com.welrinia.alive.circle.widgets.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

  private Context mContext;
  private Object[] imageLoadObj;
  /**
   * Kept as a field but overwritten at the start of each getView call. It refers to the row
   * currently being bound.
   */
  private ViewHolder holder;
  private List<CommentDetail> datasource = new ArrayList<CommentDetail>();

  /**
   * Keeps the caller's list by reference and sets up the image loader state that getView uses.
   */
  public CommentAdapter(Activity mContext, List<CommentDetail> datasource) {
    this.mContext = mContext;
    this.datasource = datasource;
    this.imageLoadObj = ImageLoadUtils.initImageLoad(mContext);
  }

  /**
   * Sets only the context. The data list starts as the empty list from the field initializer.
   */
  public CommentAdapter(Context context) {
    this.mContext = context;
  }

  /**
   * A null argument is ignored, so the previous list stays in place.
   */
  public void setDatasource(List<CommentDetail> datasource) {
    if (datasource != null) {
      this.datasource = datasource;
    }
  }

  @SuppressLint("InflateParams")
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    // Any exception during binding is printed and the row is still returned, possibly only partly
    // filled.
    try {
      if (convertView == null) {
        holder = new ViewHolder();
        convertView = View.inflate(mContext, R.layout.cf_im_social_item_comment, null);
        holder.commentTv = (TextView) convertView.findViewById(R.id.contentTv);
        holder.headIv = (CircularImage) convertView.findViewById(R.id.headIv);
        holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
        holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      CommentDetail detail = datasource.get(position);
      holder.commentTv.setText(detail.getCONTENTINFO());
      holder.nameTv.setText(detail.getUSERNAME());
      ImageLoadUtils.loadImage(imageLoadObj, "http://media-host.example:8080/images/" + detail.getHEADIMGURL(), holder.headIv);
      holder.timeTv.setText(detail.getADDDATE());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return convertView;
  }

  class ViewHolder {
    TextView commentTv;
    CircularImage headIv;
    TextView nameTv;
    TextView timeTv;
  }

  @Override
  public int getCount() {
    return datasource.size();
  }

  @Override
  public Object getItem(int position) {
    return datasource.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }
}
