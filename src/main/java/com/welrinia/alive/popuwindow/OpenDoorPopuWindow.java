/*
 * Shows a full-screen popup with a looping door animation until the caller reports a result
 * through stop. stop shows the given text and, for code 1 or 2, a result image. It then starts a
 * two-second countdown whose finish closes the window. The timer is created in the constructor,
 * but it runs only once stop is called.
 */
package com.welrinia.alive.popuwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welrinia.alive.R;

public class OpenDoorPopuWindow extends PopupWindow {

    private Context mContext;
    private View view;

    private TimeCountfinish finishtime;
    AnimationDrawable animation;

    private TextView textVaul;
    private ImageView imageView1;

    public OpenDoorPopuWindow(Context context, View parent) {
        this.mContext = context;
        view = View.inflate(context, R.layout.opendoor_popwindow, null);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));

        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        initView();
        update();
        // 2000 ms in total with 500 ms ticks; onTick does nothing, so only the finish after two
        // seconds matters.
        finishtime = new TimeCountfinish(2000, 500);
    }

    private void initView() {
        textVaul = (TextView) view.findViewById(R.id.textVaul);
        imageView1 = (ImageView) view.findViewById(R.id.imageView1);
        imageView1.setBackgroundResource(R.drawable.opendoor);
        animation = (AnimationDrawable) imageView1
                .getBackground();
        // Loops indefinitely; stop is what ends the animation.
        animation.setOneShot(false);
        animation.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @SuppressLint("NewApi")
    public void stop(int code, String text) {
        animation.stop();
        textVaul.setText(text);
        switch (code) {
            case 1:
                imageView1.setBackground(null);
                imageView1.setBackgroundResource(R.drawable.opendoorno);
                break;
            case 2:
                imageView1.setBackground(null);
                imageView1.setBackgroundResource(R.drawable.opendoorok);
                break;

            default:
                break;
        }
        finishtime.start();
    }

    class TimeCountfinish extends CountDownTimer {

        public TimeCountfinish(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onFinish() {// 计时完毕时触发
            // Calls the outer window's dismiss, since the timer class has none of its own.
            dismiss();
            finishtime.cancel();
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onTick(long millisUntilFinished) {
        }
    }
}
