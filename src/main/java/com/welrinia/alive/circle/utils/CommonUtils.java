package com.welrinia.alive.circle.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.welrinia.alive.vo.RsUsersKeysListResultVO;

import java.util.List;

/**
 * 公共对话框和图片工具
 */
public class CommonUtils {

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
