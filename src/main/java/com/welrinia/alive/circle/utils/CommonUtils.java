package com.welrinia.alive.circle.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.welrinia.alive.FaceRelationActivity;
import com.welrinia.alive.vo.RsMyFamilyList;
import com.welrinia.alive.vo.RsUsersKeysListResultVO;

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

	/**
	 * 指纹授权：列出房屋的门禁供选择（toUserId 为被授权的成员）
	 */
	public static void showLock(Activity activity, List<RsUsersKeysListResultVO.UsersKeys> locks, String toUserId) {
		String[] names = new String[locks.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = locks.get(i).getLOCKNAME() + ("T".equals(locks.get(i).getGAP()) ? "（在线）" : "（离线）");
		}
		new AlertDialog.Builder(activity).setTitle("选择授权的门禁").setItems(names, null)
				.setNegativeButton("取消", null).show();
	}
}
