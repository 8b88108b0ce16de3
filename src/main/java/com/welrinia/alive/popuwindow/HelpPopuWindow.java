/*
 * Pops a full-screen help overlay, centred on the anchor, whose text is picked by the index passed
 * in: 0 shows the dialling-rule note and 1 shows the drag-to-reorder note. A tap on the backdrop
 * layout closes it.
 */
package com.welrinia.alive.popuwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welrinia.alive.R;

public class HelpPopuWindow extends PopupWindow implements OnClickListener,
		OnItemClickListener {

	private Context context;
	private View view;
	LinearLayout linearLayout01;
	private int index=0;//默认
	public HelpPopuWindow(Context mContext, View anchor,int index) {
		// Set before initView runs, because initView reads it to choose the text; an index other
		// than 0 or 1 leaves whatever text the layout holds.
		this.index=index;
		context = mContext;
		view = View.inflate(context, R.layout.help_popwindow, null);

		setContentView(view);

		setHeight(LayoutParams.FILL_PARENT);
		setWidth(LayoutParams.FILL_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		showAtLocation(anchor,Gravity.CENTER, 0, 0);
		initView();
	}

	private void initView() {
		linearLayout01=(LinearLayout) view.findViewById(R.id.linearLayout01);
		linearLayout01.setOnClickListener(this);
		TextView content=	(TextView) view.findViewById(R.id.content);
		switch (index) {
		case 0:
			// Worked example from the text: building 2 padded to 02, room 101 padded to 0101,
			// giving 020101.
			content.setText("拨号规则：楼栋号+房屋号，比如拨打2栋101室的用户，楼栋号不足两位的前面多加0，房间号不足4位多加0，拨号020101");
			break;	
		case 1:
			content.setText("拖动列表后面的图标,上下拖动进行排序，排序后，门口机呼叫会按照设置好的顺序呼叫");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearLayout01:
			dismiss();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

}
