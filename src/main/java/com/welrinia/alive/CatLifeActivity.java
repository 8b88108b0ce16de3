/*
 * Shows a grid of service shortcuts, each opening WebDetailActivity with an "index" extra chosen
 * by its grid position. Two parallel arrays supply each cell's label and icon through
 * FunctionAdapter. myOnitemClick maps positions 0 to 4 onto index values 1, 2, 7, 3 and 5. The
 * sixth cell has an empty label, no icon and no action.
 */
package com.welrinia.alive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrinia.alive.view.NoScrollGridView;

public class CatLifeActivity extends MBaseActivity implements View.OnClickListener {

	private NoScrollGridView function_grid;// 主function
	private CatLifeActivity mContext;
	private TextView name;

	/**
	 * Must stay the same length and order as baibaoxiangsRes, because getView reads both arrays at
	 * the same position and getCount uses this array's length.
	 */
	String[] baibaoxiangs = new String[] {"火车票","飞机票","便民服务","就业","社会保障",""};// 功能名字
	/**
	 * The trailing 0 leaves the sixth cell without a background, since setBackgroundResource(0)
	 * clears it.
	 */
	int[]baibaoxiangsRes = new int[] {R.drawable.cat_huo,R.drawable.cat_ji,R.drawable.cat_geng,R.drawable.cat_jiu,R.drawable.cat_she,0};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.cat_life_layout);
		// The activity is kept as a context for the adapter's LayoutInflater.
		mContext = CatLifeActivity.this;
		initView();
	}

    /**
     * 初始化控件
     */
    @SuppressLint("NewApi")
    private void initView() {
		function_grid=(NoScrollGridView) this.findViewById(R.id.function_grid);
		this.findViewById(R.id.regis_back).setOnClickListener(this);

		function_grid.setOnItemClickListener(new myOnitemClick());
		function_grid.setAdapter(new FunctionAdapter(mContext));

		name=(TextView)findViewById(R.id.name);
		name.setText("更多服务");



    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.regis_back:
			finish();
			break;
		default:
			break;
		}
	}

	/*********************************************************************************************
	 * 百宝箱
	 ********************************************************************************************/
	class FunctionAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public FunctionAdapter(Context ct) {
			inflater = LayoutInflater.from(ct);
		}

		@Override
		public int getCount() {
			return baibaoxiangs.length;
		}

		@Override
		public Object getItem(int item) {
			return item;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            // A new item view is inflated on every call and convertView is never reused, which
            // only works cheaply because there are just six cells.
            View itemView = inflater.inflate(R.layout.main_grid_item, null);
			ImageView iconimage = itemView.findViewById(R.id.iv_icon);
			TextView name = itemView.findViewById(R.id.tv_name);

            int res = baibaoxiangsRes[position];// 资源id
			String functionName = baibaoxiangs[position];// 名称
			
			iconimage.setBackgroundResource(res);
			name.setText(functionName);

			return itemView;
		}

	}

	/*********************************************************************************************
	 * 主界面功能
	 ********************************************************************************************/
	public class myOnitemClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Bundle bundle=new Bundle();
			// Index values do not follow position order, e.g. position 2 sends 7; position 5, the
			// blank cell, has no case and opens nothing.
			switch (position) {
			case 0:
				bundle.putInt("index",1);
				openActivity(WebDetailActivity.class, bundle);
				break;
			case 1:
				bundle.putInt("index",2);
				openActivity(WebDetailActivity.class, bundle);
				break;
			case 2:
				bundle.putInt("index",7);
				openActivity(WebDetailActivity.class, bundle);
				break;
			case 3:
				bundle.putInt("index",3);
				openActivity(WebDetailActivity.class, bundle);
				break;
			case 4:
				bundle.putInt("index",5);
				openActivity(WebDetailActivity.class, bundle);
				break;

			}

		}

	}

}
