/*
 * A pop-up that lets the user pick one of three fixed options. Each option view passes its
 * displayed text and a one-letter code to the listener. Every click, including the cancel view,
 * dismisses the dialog afterwards. setListener must be called before an option is tapped, because
 * onClick calls the listener without a null check.
 */
package com.welrinia.alive.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.app.BaseDialog;

import java.util.List;

/**
 * 类描述：通用的选择列表dialog
 */
public class CommonChooselistDialog extends BaseDialog implements
        View.OnClickListener {

    private TextView titleView, aView, bView;

    private CommonChooselistListener listener;
    private List<String> list;
    private Context context;

    public CommonChooselistDialog(Context context) {
        super(context);
        this.context = context;
    }

    private TextView cancleView;
    private TextView tView;

    public CommonChooselistDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choosestatus);
        titleView = (TextView) findViewById(R.id.title);
        cancleView = (TextView) findViewById(R.id.cancleView);
        aView = (TextView) findViewById(R.id.aView);
        bView = (TextView) findViewById(R.id.bView);
        tView = (TextView) findViewById(R.id.tView);

        cancleView.setOnClickListener(this);
        aView.setOnClickListener(this);
        bView.setOnClickListener(this);
        tView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Maps each option view to a fixed code: aView to "O", bView to "F", tView to "R"; cancel
        // falls to default.
        switch (v.getId()) {
            case R.id.aView:
                listener.getChoice(aView.getText().toString(), "O");
                break;
            case R.id.bView:
                listener.getChoice(bView.getText().toString(), "F");
                break;
            case R.id.tView:
                listener.getChoice(tView.getText().toString(), "R");
                break;

            default:
                break;
        }
        // Runs for every click, so cancel only dismisses.
        dismiss();
    }

    public void setListener(CommonChooselistListener listener) {
        this.listener = listener;
    }

    public interface CommonChooselistListener {
        /**
         * tag is the chosen view's visible text, md the one-letter code.
         */
        public void getChoice(String tag, String md);
    }
}
