// Replacement for the kongzue dialog library's BottomMenu (the library is not served): a list dialog
// at the bottom of the screen, an optional title above the items and an optional cancel row below.
package com.kongzue.dialog.v2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kongzue.dialog.listener.OnMenuItemClickListener;

import java.util.List;

public class BottomMenu {

    private final Dialog dialog;
    private final TextView title;

    private BottomMenu(Activity activity, List<String> menuText, final OnMenuItemClickListener listener,
                       boolean isShowCancelButton) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        title = row(menu, "", Color.GRAY);
        title.setVisibility(View.GONE);
        for (int i = 0; i < menuText.size(); i++) {
            final String text = menuText.get(i);
            final int index = i;
            row(menu, text, Color.BLACK).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    listener.onClick(text, index);
                }
            });
        }
        if (isShowCancelButton) {
            row(menu, "取消", Color.RED).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.setContentView(menu);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public static BottomMenu show(Activity activity, List<String> menuText, OnMenuItemClickListener listener,
                                  boolean isShowCancelButton) {
        return new BottomMenu(activity, menuText, listener, isShowCancelButton);
    }

    public BottomMenu setTitle(String text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
        return this;
    }

    private static TextView row(LinearLayout menu, String text, int color) {
        TextView row = new TextView(menu.getContext());
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(16);
        row.setGravity(Gravity.CENTER);
        int padding = (int) (14 * menu.getResources().getDisplayMetrics().density);
        row.setPadding(0, padding, 0, padding);
        menu.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
