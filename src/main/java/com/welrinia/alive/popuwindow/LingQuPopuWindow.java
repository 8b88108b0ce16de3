/*
 * Shows a full-screen fade-in confirmation overlay centred on the given item view. It closes when
 * the user taps its backdrop layout or three seconds after opening, whichever comes first. The
 * timeout is a delayed message on a Handler field whose handler calls dismiss on this window.
 */
package com.welrinia.alive.popuwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.welrinia.alive.R;

public class LingQuPopuWindow extends PopupWindow implements OnClickListener, OnItemClickListener, Runnable {

    private Context mContext;
    private View view;
    private LinearLayout linqu_lldiss;

    @SuppressLint({"NewApi"})
    public LingQuPopuWindow(Handler handler, Context context, View itemView) {
        this.mContext = context;
        this.view = View.inflate(this.mContext, R.layout.coupons_lingqu_popwindow, null);

        this.view.startAnimation(AnimationUtils.loadAnimation(this.mContext, R.anim.fade_ins));
        setWidth(LayoutParams.FILL_PARENT);
        setHeight(LayoutParams.FILL_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(this.view);

        showAtLocation(itemView, Gravity.CENTER, 0, 0);
        initView();
        // update applies the size, focus and background settings to the window that is already
        // showing.
        update();

        // close automatically after three seconds
        this.han.sendEmptyMessageDelayed(0, 3000L);
    }

    /**
     * Field initializers run before the constructor body, so han already exists when the
     * constructor posts the delayed message. If the user closes the window first, the message
     * still arrives three seconds later and calls dismiss again.
     */
    Handler han = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LingQuPopuWindow.this.dismiss();
        }
    };

    private void initView() {
        this.linqu_lldiss = ((LinearLayout) this.view.findViewById(R.id.linqu_lldiss));
        this.linqu_lldiss.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linqu_lldiss:
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void run() {
    }
}
