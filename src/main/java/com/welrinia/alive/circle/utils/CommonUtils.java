/*
 * Static helpers that build dialogs and popup menus over an Activity or Context, plus two bitmap
 * reshaping routines. Selection dialogs write the choice back into a caller's TextView or start
 * another screen with the choice as extras. The notice dialog publishes its confirm button and
 * itself through static fields, so showInfoNoticeDialog must run before a caller wires tvConfirm
 * or calls dismissInfoNoticeDialog.
 */
package com.welrinia.alive.circle.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welrinia.alive.FaceRelationActivity;
import com.welrinia.alive.PublishSellOrBuyInfoActivity;
import com.welrinia.alive.R;
import com.welrinia.alive.vo.IdNameBean;
import com.welrinia.alive.vo.RsMyFamilyList;
import com.welrinia.alive.vo.RsUsersKeysListResultVO;

import java.util.List;

/**
 * 公共对话框和图片工具
 */
public class CommonUtils {

	/** 列出家属，选中的家属显示在 tv 中并打开其人脸录入 */
	public static void showUserFace(final Activity activity, final List<RsMyFamilyList.MyFamilyList> list, final TextView tv) {
		// Each label is the name followed by the type description in parentheses, in list order,
		// so which indexes straight back into list.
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
			// GAP equal to "T" marks the lock online; any other value, including null, shows it
			// offline.
			names[i] = locks.get(i).getLOCKNAME() + ("T".equals(locks.get(i).getGAP()) ? "（在线）" : "（离线）");
		}
		// With a null item listener, tapping an entry only closes the dialog.
		new AlertDialog.Builder(activity).setTitle("选择授权的门禁").setItems(names, null)
				.setNegativeButton("取消", null).show();
	}

	/** 提示框的确定按钮，显示后由调用者设置点击事件 */
	public static TextView tvConfirm;
	private static Dialog infoNoticeDialog;

	/** 提示框：提示文字、取消和确定 */
	public static void showInfoNoticeDialog(Context context, String msg) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dialog_hint_layout);
		((TextView) dialog.findViewById(R.id.title)).setText("提示");
		((TextView) dialog.findViewById(R.id.message)).setText(msg);
		dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Overwritten on every call, so it points at the confirm button of the most recently shown
		// dialog.
		tvConfirm = (TextView) dialog.findViewById(R.id.sure);
		// Only the latest dialog is remembered; an earlier one still open can no longer be reached
		// through dismissInfoNoticeDialog.
		infoNoticeDialog = dialog;
		dialog.show();
	}

	public static void dismissInfoNoticeDialog() {
		// The null check plus clearing after dismiss makes repeated calls do nothing.
		if (infoNoticeDialog != null) {
			infoNoticeDialog.dismiss();
			infoNoticeDialog = null;
		}
	}

	/** 单选列表：选中项的名称写入 target，类型作为 target 的 tag */
	public static void showListSingleChoiceDialog1(Activity activity, final List<IdNameBean> list, final TextView target) {
		String[] names = new String[list.size()];
		int checked = -1;
		// Pre-checks the entry whose name equals the target's current text, or none with -1; if
		// names repeat, the last match wins.
		for (int i = 0; i < names.length; i++) {
			names[i] = list.get(i).getName();
			if (names[i].equals(target.getText().toString())) {
				checked = i;
			}
		}
		new AlertDialog.Builder(activity).setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				target.setText(list.get(which).getName());
				// The tag keeps the chosen type alongside the displayed name.
				target.setTag(list.get(which).getType());
				dialog.dismiss();
			}
		}).show();
	}

	/** 标题栏下的发布菜单：出售（index 1，可带图片）或求购 */
	public static void showPublishInfoDialog(final Activity activity, View anchor) {
		LinearLayout menu = new LinearLayout(activity);
		menu.setOrientation(LinearLayout.VERTICAL);
		// The last argument makes the popup focusable; with the background drawable set below, the
		// back key closes it.
		final PopupWindow popup = new PopupWindow(menu, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		final String[] titles = {"出售信息", "求购信息"};
		for (int i = 0; i < titles.length; i++) {
			// index is 1 for sell and 2 for buy, and index - 1 recovers the title from titles.
			final int index = i + 1;
			TextView item = new TextView(activity);
			item.setText(titles[i]);
			item.setTextSize(16);
			item.setTextColor(activity.getResources().getColor(R.color.text));
			item.setPadding(40, 24, 40, 24);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popup.dismiss();
					Intent intent = new Intent(activity, PublishSellOrBuyInfoActivity.class);
					intent.putExtra("title", titles[index - 1]);
					intent.putExtra("index", index);
					activity.startActivity(intent);
				}
			});
			menu.addView(item);
		}
		popup.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.white)));
		popup.showAsDropDown(anchor, 0, 0, Gravity.END);
	}

	/** 按宽高取图片文件的缩略图，读不出时为 null */
	public static Bitmap getImageThumbnail(String imagePath, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		// The first pass reads only the size. A 4000×3000 file asked at 200×200 gives min(20, 15)
		// = 15, which the decoder rounds down to a power of two, 8, decoding 500×375 before the
		// crop. An unreadable file reports negative sizes, so max keeps 1 and the second decode
		// returns null. Width and height must be above zero.
		options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
		// extractThumbnail center-crops to exactly width×height and recycles the intermediate
		// bitmap.
		return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/** 圆角图片 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The rounded rectangle is drawn first as a mask; SRC_IN then keeps bitmap pixels only
		// where the mask is, leaving the corners transparent in the ARGB_8888 output while the
		// input bitmap stays untouched.
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}
}
