/*
 * A yes/no prompt whose title and message depend on the index given to the constructor. Index 1 is
 * a phone call, 2 clears cache, 3 exits and 4 is a network warning. Sure with index 4 opens the
 * system settings screen itself. For other indexes, Sure passes the index to the listener. Any
 * index outside 1–4 keeps the layout's own texts.
 */
package com.welrinia.alive.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.app.BaseDialog;

public class CommonSetHintDialog extends BaseDialog implements View.OnClickListener {
    private onCheckedChanged listener;

    private TextView sure;
    private TextView cancel;
    private TextView title, message;
    /**
     * Chooses both the texts in initView and the Sure behaviour in onClick.
     */
    private int index;
    private Context context;

    public CommonSetHintDialog(Context context, int theme, int index) {
        super(context, theme);
        this.index = index;
        this.context = context;
    }

    @Override
    protected void initData() {

    }

    public interface onCheckedChanged {
        void getChoiceData(int index);
    }

    @Override
    protected void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_hint_layout);

        title = (TextView) findViewById(R.id.title);
        message = (TextView) findViewById(R.id.message);

        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        sure = (TextView) findViewById(R.id.sure);
        sure.setOnClickListener(this);
        switch (index) {
            case 1://拨打电话
                title.setText("拨打电话");
                // The hotline number comes from the setPhone string resource.
                message.setText("客服热线:" + context.getString(R.string.setPhone));
                break;
            case 2://清除缓存
                title.setText("清除缓存");
                message.setText("确定清除缓存吗？");
                break;
            case 3://退出
                title.setText("退出");
                message.setText("确定退出吗？");
                break;
            case 4://网络提示
                title.setText("网络提示");
                message.setText("网络不给力，请检查网络");
                // Only the network case renames the cancel button.
                cancel.setText("忽略");
                break;
        }
    }

    public void setOnCheckedChanged(onCheckedChanged listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                // Index 4 never reaches the listener; it launches Settings.ACTION_SETTINGS and
                // closes.
                if (index == 4) {
                    Intent intent =
                            new Intent(android.provider.Settings.ACTION_SETTINGS);
                    mContext.startActivity(intent);

                    dismiss();

                } else if (null != listener) {
                    listener.getChoiceData(index);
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
}
