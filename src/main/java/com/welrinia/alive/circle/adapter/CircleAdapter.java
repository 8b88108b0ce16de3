/*
 * Turns a list of feed posts into list rows. Each row shows the poster's head image, name, time
 * and text, a grid of post images, the like count with the likers' names, and the comment count.
 * getView recycles rows through a ViewHolder kept as the view tag and rebinds every field from the
 * CircleItem2 at that position. A field that is not reset on each bind would therefore keep
 * showing the previous post's value. Like, comment and delete taps are passed back by position to
 * the OnOperationListener given to setOnOperationListener.
 */
package com.welrinia.alive.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.adapter.ImageLoadUtils;
import com.welrinia.alive.circle.bean.CircleItem2;
import com.welrinia.alive.circle.bean.CommentDetail;
import com.welrinia.alive.circle.widgets.CircularImage;
import com.welrinia.alive.circle.widgets.MultiImageView;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.view.CommonHintDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CircleAdapter extends BaseAdapter {

  private Context mContext;
  /**
   * Created once in the constructor and passed to every ImageLoadUtils.loadImage call for head
   * images.
   */
  private Object[] imageLoadObj;
  /**
   * Starts empty, so getCount returns 0 until setDatas supplies a list.
   */
  private List<CircleItem2> datas = new ArrayList<CircleItem2>();
  /**
   * While this is null, like and comment taps do nothing and the delete button is hidden.
   */
  public OnOperationListener listener;

  public CircleAdapter(Context context) {
    mContext = context;
    this.imageLoadObj = ImageLoadUtils.initImageLoad(context);
  }

  public List<CircleItem2> getDatas() {
    return datas;
  }

  /**
   * A null argument is ignored and the current list is kept. A non-null list is stored as given
   * rather than copied.
   */
  public void setDatas(List<CircleItem2> datas) {
    if (datas != null) {
      this.datas = datas;
    }
  }

  @Override
  public int getCount() {
    return datas.size();
  }

  @Override
  public Object getItem(int position) {
    return datas.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is simply the position, so it changes when items are inserted or removed.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    View view;
    if (convertView == null) {
      holder = new ViewHolder();
      view = View.inflate(mContext, R.layout.cf_adapter_circle_item, null);

        // The stub is swapped for the image-body layout only when a new row is inflated. Recycled
        // rows already contain the MultiImageView that it brings in.
        ViewStub linkOrImgViewStub = (ViewStub) view.findViewById(R.id.linkOrImgViewStub);
        linkOrImgViewStub.setLayoutResource(R.layout.cf_viewstub_imgbody);
        linkOrImgViewStub.inflate();

        MultiImageView multiImageView = (MultiImageView) view.findViewById(R.id.multiImagView);
        if (multiImageView != null) {
          holder.multiImageView = multiImageView;
        }

      holder.headIv = (CircularImage) view.findViewById(R.id.headIv);
      holder.nameTv = (TextView) view.findViewById(R.id.nameTv);
      holder.contentTv = (TextView) view.findViewById(R.id.contentTv);
      holder.timeTv = (TextView) view.findViewById(R.id.timeTv);
      holder.deleteBtn = (TextView) view.findViewById(R.id.deleteBtn);
      holder.comment_no = (TextView) view.findViewById(R.id.comment_no);
      holder.digBtn = (TextView) view.findViewById(R.id.digBtn);
      holder.digCommentBody = (LinearLayout) view.findViewById(R.id.digCommentBody);

      view.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
      view = convertView;
    }

    // getMaster() must be non-null for every item, because its fields are read directly.
    final CircleItem2 circleItem = datas.get(position);
    String username = circleItem.getMaster().getUSERNAME();
    String contentinfo = circleItem.getMaster().getCONTENTINFO();
    String adddate = circleItem.getMaster().getADDDATE();

    String headImgUrl = circleItem.getMaster().getHEADIMGURL();

    // A null or empty head path goes to the else branch. That branch cancels any pending load and
    // clears the drawable, so a recycled row does not show the previous poster's face.
    if (headImgUrl != null && !"".equals(headImgUrl)) {
      ImageLoadUtils.loadImage(imageLoadObj,
        "http://media-host.example:8080/images/" + headImgUrl, holder.headIv);
    } else {
      // A recycled row drops the head image of the post it showed before, and its pending load.
      ImageLoader.getInstance().cancelDisplayTask(holder.headIv);
      holder.headIv.setImageDrawable(null);
      holder.headIv.setBackgroundResource(R.drawable.default_driver);
    }

    holder.nameTv.setText(username);
    holder.timeTv.setText(adddate);
    holder.contentTv.setText(contentinfo);
    // A null comment list counts as 0. The count is turned into a String because setText(int)
    // would treat the number as a resource id.
    holder.comment_no.setText((circleItem.getDetail() == null ? 0 : circleItem.getDetail().size()) + "");

    String imgStr = circleItem.getMaster().getRESPATH();
    // RESPATH is a comma-separated list of image names. For example, "a.jpg,b.jpg" gives two URLs,
    // each with the image host prefix.
    if (imgStr != null) {
      String[] imgArray = imgStr.split(",");
      List<String> imgList = new ArrayList<>();
      for (String img : imgArray) {
        imgList.add("http://media-host.example:8080/images/" + img);
      }
      if (imgList.size() > 0) {
        holder.multiImageView.setVisibility(View.VISIBLE);
        holder.multiImageView.setList(imgList, MultiImageView.MAX_WIDTH);
      } else {
        holder.multiImageView.setVisibility(View.GONE);
      }
    } else {
      holder.multiImageView.setVisibility(View.GONE);
    }

    // 点赞数和点赞的人
    FavortAdapter favortAdapter = new FavortAdapter(mContext);
    // A fresh FavortAdapter is built on every bind. A null like list makes its count 0, which
    // hides the likers area.
    favortAdapter.setDatas(circleItem.getLikeDetail());
    holder.digBtn.setText(favortAdapter.getCount() + "");
    // Needed because a recycled row still holds the liker views of the post it showed before.
    holder.digCommentBody.removeAllViews();
    for (int i = 0; i < favortAdapter.getCount(); i++) {
      // Each liker view is created with a null convertView, so every bind inflates new views, one
      // per like.
      holder.digCommentBody.addView(favortAdapter.getView(i, null, holder.digCommentBody));
    }
    holder.digCommentBody.setVisibility(favortAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);

    // 点赞、评论、删除自己的动态交给 OnOperationListener
    final int index = position;
    // index is a final copy of position so the anonymous listeners can capture it. Each bind
    // replaces the listeners, so a recycled row reports its current position.
    holder.digBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.setDig(index);
        }
      }
    });
    holder.comment_no.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          // The remaining arguments are passed as 0, null and 0.
          listener.startComeent(index, 0, null, 0);
        }
      }
    });
    String userId = PrefrenceUtils.getStringUser("userId", mContext);
    // The button shows only when a listener is set and the post's USERSID equals the userId stored
    // in preferences.
    holder.deleteBtn.setVisibility(listener != null && userId.equals(circleItem.getMaster().getUSERSID())
        ? View.VISIBLE : View.GONE);
    holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CommonHintDialog dialog = new CommonHintDialog(mContext, R.style.dialog, 4);
        dialog.setPosition(index);
        // The dialog's getChoiceData callback sends its position argument to listener.deleteCf.
        dialog.setOnCheckedChanged(new CommonHintDialog.onCheckedChanged() {
          @Override
          public void getChoiceData(int position) {
            listener.deleteCf(position);
          }
        });
        dialog.show();
      }
    });

    return view;
  }

  /**
   * Caches the row's child views so findViewById runs only once per inflated row.
   */
  class ViewHolder {
    public CircularImage headIv;
    public TextView nameTv;
    public TextView contentTv;
    public TextView timeTv;
    public TextView deleteBtn;

    public TextView comment_no;              // 添加的评论数
    public TextView digBtn;                  // 点赞数

    public LinearLayout digCommentBody;      // 点赞 评论listView
    public MultiImageView multiImageView;    // 图片控件
  }

  /**
   * Only setDig, startComeent and deleteCf are called from this adapter.
   */
  public interface OnOperationListener {
    public void setDig(int index);

    public void setComment(int index, CommentDetail detail, String content);

    public void startComeent(int circlePosition, int id, CommentDetail bean, int type);

    public void deleteCf(int index);
  }

  public void setOnOperationListener(OnOperationListener opl) {
    this.listener = opl;
  }
}
