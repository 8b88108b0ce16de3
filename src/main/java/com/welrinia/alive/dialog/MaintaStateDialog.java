/*
 * Collects a star rating and a remark for a maintenance state. A RatingBar listener keeps
 * ratingScore in step with the bar, and Sure passes the score and the typed text to the listener.
 * The dialog closes only when a listener is set; cancel always closes it.
 */
package com.welrinia.alive.dialog;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.app.BaseDialog;

public class MaintaStateDialog extends BaseDialog implements View.OnClickListener {

    private onCheckedChanged listener;

    private TextView sure;
    private TextView cancel;
    private RatingBar rb_score;
    private EditText input_title;
    /**
     * Starts at 5, so that value is reported if the user never moves the bar.
     */
    float ratingScore = 5;

    public MaintaStateDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    @Override
    protected void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.maintain_state_layout);
        rb_score = (RatingBar) findViewById(R.id.rb_score);
        input_title = (EditText) findViewById(R.id.input_title);
        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        sure = (TextView) findViewById(R.id.sure);
        sure.setOnClickListener(this);
        rb_score.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Updated for user and programmatic changes alike, since fromUser is not checked.
                ratingScore = rating;
            }
        });
    }

    public void setOnCheckedChanged(onCheckedChanged listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                // With no listener set, Sure neither reports nor closes the dialog.
                if (null != listener) {
                    String remark = input_title.getText()
                            .toString();
                    listener.getChoiceData(ratingScore, remark);
                    dismiss();
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * score is the star rating; remark is the typed text and may be empty.
     */
    public interface onCheckedChanged {
        void getChoiceData(float score, String remark);
    }
}
