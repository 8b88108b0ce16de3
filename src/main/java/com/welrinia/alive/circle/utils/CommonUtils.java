package com.welrinia.alive.circle.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.welrinia.alive.FaceRelationActivity;
import com.welrinia.alive.vo.RsMyFamilyList;

import java.util.List;

/**
 * 公共对话框和图片工具
 */
public class CommonUtils {

	/** 列出家属，选中的家属显示在 tv 中并打开其人脸录入 */
	public static void showUserFace(final Activity activity, final List<RsMyFamilyList.MyFamilyList> list, final TextView tv) {
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = list.get(i).getUSERNAME() + "(" + list.get(i).getUSERTYPE_DESC() + ")";
		}
		new AlertDialog.Builder(activity).setTitle("选择家属").setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				RsMyFamilyList.MyFamilyList member = list.get(which);
				tv.setText(member.getUSERNAME());
				Intent intent = new Intent(activity, FaceRelationActivity.class);
				intent.putExtra("name", member.getUSERNAME());
				intent.putExtra("userId", member.getUSERID());
				activity.startActivity(intent);
			}
		}).show();
	}
}
