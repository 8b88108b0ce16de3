/*
 * Builds one small view per like, showing the liker's name followed by a separator that is hidden
 * after the last name, so the names read as a list. CircleAdapter creates one adapter per post,
 * fills it with setDatas and calls getView with a null convertView for each index to stack the
 * views into a LinearLayout. Tapping a name shows it in a short toast.
 */
package com.welrinia.alive.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welrinia.alive.R;
import com.welrinia.alive.circle.bean.LikeDetail;
import com.welrinia.alive.circle.widgets.custom.CustomAdapter;

import java.util.ArrayList;
import java.util.List;

public class FavortAdapter extends CustomAdapter {

  private Context mContext;
  private List<LikeDetail> datas = new ArrayList<LikeDetail>();

  public FavortAdapter(Context context) {
    this.mContext = context;
  }

  /**
   * A null argument empties the list currently held, which may be a list a caller passed in
   * earlier, since non-null lists are stored as given.
   */
  public void setDatas(List<LikeDetail> datas) {
    if (datas == null) {
      this.datas.clear();
      return;
    }
    this.datas = datas;
  }

  public List<LikeDetail> getDatas() {
    return datas;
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
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    try {
      ViewHolder holder;
      if (convertView == null) {
        holder = new ViewHolder();
        convertView = View.inflate(mContext, R.layout.cf_im_item_dig, null);
        holder.name = (TextView) convertView.findViewById(R.id.digName);
        holder.douhao = (TextView) convertView.findViewById(R.id.douhao);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      // Kept final so the click listener below can show it in the toast.
      final String name = datas.get(position).getUSERNAME();
      // A null name leaves whatever text the reused view already had.
      if (name != null) {
        holder.name.setText(name);
      }
      holder.name.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Toast.makeText(mContext, name, Toast.LENGTH_SHORT).show();
        }
      });
      // The separator shows for every position except the last. For example, with 3 likes,
      // positions 0 and 1 show it and position 2 hides it. With a single like it is always hidden.
      if (datas.size() > 1 && position != datas.size() - 1) {
        holder.douhao.setVisibility(View.VISIBLE);
      } else {
        holder.douhao.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return convertView;
  }

  class ViewHolder {
    public TextView name;
    public TextView douhao;
  }
}
