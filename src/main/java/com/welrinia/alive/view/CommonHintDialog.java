/*
 * Yes/no dialog built on BaseDialog: initView sets the layout and picks the message text from
 * index, and a tap on either button dismisses it. Only the sure button calls the listener, passing
 * back the position stored by setPosition. The caller therefore sets the position and the listener
 * before the user answers.
 */
package com.welrinia.alive.view;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.app.BaseDialog;

/**
 * 确认对话框：index 决定提示内容，确定时回调 setPosition 设置的位置
 */
public class CommonHintDialog extends BaseDialog implements View.OnClickListener {
    private onCheckedChanged listener;
    /**
     * Picks the message in initView; any value other than 3, 4, 6 or 7 leaves the layout's own
     * message text.
     */
    private int index;
    /**
     * Passed back unchanged to getChoiceData; 0 if setPosition was never called.
     */
    private int position;

    public CommonHintDialog(Context context, int theme, int index) {
        super(context, theme);
        this.index = index;
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    protected void initView() {
        // requestWindowFeature has to come before setContentView, or the window rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_hint_layout);
        TextView title = (TextView) findViewById(R.id.title);
        TextView message = (TextView) findViewById(R.id.message);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.sure).setOnClickListener(this);
        title.setText("提示");
        switch (index) {
            case 3://删除房屋
                message.setText("确定删除该房屋吗？");
                break;
            case 4://删除访客
                message.setText("确定删除吗？");
                break;
            case 6://删除室内机
                message.setText("确定删除该室内机吗？");
                break;
            case 7://删除人脸
                message.setText("确定删除该人脸吗？");
                break;
        }
    }

    @Override
    protected void initData() {
    }

    public interface onCheckedChanged {
        void getChoiceData(int position);
    }

    public void setOnCheckedChanged(onCheckedChanged listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Cancel, or sure with no listener set, only closes the dialog.
        if (v.getId() == R.id.sure && listener != null) {
            listener.getChoiceData(position);
        }
        dismiss();
    }
}
