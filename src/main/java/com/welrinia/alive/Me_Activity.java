/*
 * Shows the user's profile page and routes each tap to another screen. inResume reads the stored
 * login state, user type, housing text and photo name, then updates the header text, its tag and
 * the avatar. onClick uses that state, through checkLogin or checkHousing, before opening most
 * targets; each failed check opens the login or housing screen itself. The inflated view is cached
 * in mView, so initView binds the widgets once and must run before the first inResume. onResume
 * repeats inResume on every return to the page.
 */
package com.welrinia.alive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrinia.alive.adapter.ImageLoadUtils;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.view.CircleImageView;

public class Me_Activity extends Fragment implements View.OnClickListener {

	// 图片处理
	private Object[] imageLoadObj;
	// 头像
	private CircleImageView me_image;
	private TextView rel_layout2, my_hous, textView12, rel_layout4;
	private LinearLayout lin_face, lin_finger,lin_layout10;
	private RelativeLayout rel_layout8,rel_layout10, rl_car, rl_house, rl_people, rel_guanyu, rl_face;
	private Context mContext;
	private View mView;
	private LinearLayout rel_layout11;
	/**
	 * Starts as "O" because initView's visibility switch runs before inResume has read the stored
	 * type, so the owner rows show on the first build.
	 */
	private String USERTYPE = "O";

	private void inResume() {
		// mContext is set only in onCreateView, and every preference read here needs it, so
		// nothing happens before the view exists.
		if (mContext != null) {
			// 用户类型

			USERTYPE = PrefrenceUtils.getStringUser("USERTYPE", mContext);
			// The state is stored as a string. Values other than 0, 1 or 2 reach the default
			// branch and leave textView12's text and tag as they were.
			int state = Integer.parseInt(PrefrenceUtils.getStringUser("state", mContext));
			switch (state) {
			case 0:
				// 没有登录
				textView12.setTag(0);
				// 显示登录注册
				textView12.setText(getResources().getString(R.string.login_register));
				break;
			case 1:
				// 没有认证
				textView12.setTag(1);
				// 显示未认证
				textView12.setText(getResources().getString(R.string.not_certified));
				break;
			case 2:
				textView12.setTag(2);
				// Stays empty for user types other than O, F and R, so only the housing line and a
				// trailing newline are shown.
				String identity = "";
				// 有认证
				switch (USERTYPE) {
				case "O":// 业主
					identity = "身份：（业主）";
					break;
				case "F":// 家属
					identity = "身份：（家属）";
					break;
				case "R":// 租客
					identity = "身份：（租客）";
					break;

				default:
					break;
				}
				// 显示房子和身份
				textView12.setText(PrefrenceUtils.getStringUser("HOUSING", mContext) + "\n" + identity);
				if (lin_layout10 != null) {
					// Repeats initView's switch with the type just read, so these rows follow the
					// stored type rather than the "O" default.
					switch (USERTYPE) {
					case "O":
						lin_layout10.setVisibility(View.VISIBLE);
						lin_face.setVisibility(View.VISIBLE);
						break;
					case "F"://家属
					case "R"://租客
						lin_layout10.setVisibility(View.GONE);
						lin_face.setVisibility(View.GONE);
						break;

					default:
						break;
					}
				}

				break;

			default:
				break;
			}
			// 获取头像
			String image = PrefrenceUtils.getStringUser("photo", mContext);
			// A stored "0" or an empty value means no photo and keeps the default drawable. Any
			// other value is appended to the image base path as a file name.
			if (image.equals("0") || image == null || "".equals(image)) {
				me_image.setBackgroundResource(R.drawable.default_driver);
			} else {
				ImageLoadUtils.loadImage(imageLoadObj, "http://server.example:8080/images/" + image, me_image);
			}
			// These run after the state switch for every state. lin_face, rel_layout8 and
			// rel_layout10 therefore end hidden, even when the owner branch above made lin_face
			// visible.
			lin_face.setVisibility(View.GONE);
			rel_layout8.setVisibility(View.GONE);
			rel_layout10.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When the fragment's view is rebuilt, the cached view is returned unchanged. The context
		// and image holder from the first creation are then reused.
		if (mView == null) {
			mContext = getActivity();
			mView = inflater.inflate(R.layout.me_layout, container, false);
			imageLoadObj = ImageLoadUtils.initImageLoad(mContext);

			initView();
			inResume();
		}
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The stored state is read again on each resume, so coming back from the login or housing
		// screens updates the header and avatar.
		refresh();
	}

	/**
	 * 刷新页面
	 */
	public void refresh() {
		inResume();
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		my_hous = (TextView) mView.findViewById(R.id.my_hous);
		// 添加 房子成员
		lin_layout10 = (LinearLayout) mView.findViewById(R.id.lin_layout10);
		// 人脸编辑
		lin_face = (LinearLayout) mView.findViewById(R.id.lin_face);
		// 指纹
		lin_finger = (LinearLayout) mView.findViewById(R.id.lin_finger);

		rel_layout8 = (RelativeLayout) mView.findViewById(R.id.rel_layout8);
		rel_layout10 = (RelativeLayout) mView.findViewById(R.id.rel_layout10);
		// 停车
		rl_car = (RelativeLayout) mView.findViewById(R.id.rl_car);
		// 房子
		rl_house = (RelativeLayout) mView.findViewById(R.id.rl_house);
		// 人员
		rl_people = (RelativeLayout) mView.findViewById(R.id.rl_people);
		// 关于我们
		rel_guanyu = (RelativeLayout) mView.findViewById(R.id.rel_guanyu);
		// 人脸更新列表
		rl_face = (RelativeLayout) mView.findViewById(R.id.rl_face);
		// 室内机
		rel_layout11 = (LinearLayout) mView.findViewById(R.id.rel_layout11);
		// Because initView runs only once, USERTYPE here is still its initial value. For that
		// reason the house-member and face rows start visible.
		switch (USERTYPE) {
		case "O":
			lin_layout10.setVisibility(View.VISIBLE);
			lin_face.setVisibility(View.VISIBLE);
			break;
		case "F"://家属
		case "R"://租客
			lin_layout10.setVisibility(View.GONE);
			lin_face.setVisibility(View.GONE);
			break;

		default:
			break;
		}

		// 我的跳蚤市场
		rel_layout4 = (TextView) mView.findViewById(R.id.rel_layout4);
		// 房屋租赁
		rel_layout2 = (TextView) mView.findViewById(R.id.rel_layout2);
		// 房产认证
		textView12 = (TextView) mView.findViewById(R.id.textView12);

		textView12.setOnClickListener(this);
		my_hous.setOnClickListener(this);
		rel_layout4.setOnClickListener(this);
		rel_layout2.setOnClickListener(this);
		rl_car.setOnClickListener(this);
		rl_house.setOnClickListener(this);
		rl_people.setOnClickListener(this);
		rl_face.setOnClickListener(this);

		me_image = (CircleImageView) mView.findViewById(R.id.me_image);
		me_image.setOnClickListener(this);
		LinearLayout layout = (LinearLayout) mView.findViewById(R.id.layout);
		// Each direct child of R.id.layout sends its taps to onClick. There a child acts only if
		// its id matches a case; any other child falls to default.
		for (int j = 0; j < layout.getChildCount(); j++) {
			layout.getChildAt(j).setOnClickListener(this);
		}
		// The default avatar is shown until inResume loads the stored photo, if there is one.
		me_image.setBackgroundResource(R.drawable.default_driver);
	}

	@Override
	public void onClick(View v) {
		// A gated case opens its target only when its check returns true. A failed check has
		// already shown a toast and opened the login or housing screen. rel_layout3 and rel_guanyu
		// open without any check.
		switch (v.getId()) {
		// 人脸编辑
		case R.id.lin_face:
			if (checkHousing())
				openActivity(FaceEntryActivity.class);
			break;
		// 指纹
		case R.id.lin_finger:
			if (checkLogin())
				openActivity(QRCodeActivity.class);
			break;
		// 房子成员 row
		case R.id.lin_layout10:
			if (checkHousing())
				openActivity(CallOrderActivity.class);
			break;
		// 头像 row
		case R.id.me_image:
			if (checkLogin())
				openActivity(MemberInfoActivity.class);
			break;
		// 登录注册
		case R.id.textView12:
			// Values come from inResume: 0 opens login, 1 opens housing search, 2 opens member
			// info.
			int type = (int) v.getTag();
			switch (type) {
			case 0:
				// 跳转到登录页
				openActivity(Login_Activity.class);
				break;
			case 1:
				// 跳转到添加房产
				openActivity(HousingSearchActivity.class);
				break;
			case 2:
				openActivity(MemberInfoActivity.class);
				break;

			default:
				break;
			}
			break;

		// 我的房子 row
		case R.id.my_hous:
			if (checkLogin())
				openActivity(HousingList.class);
			break;
		case R.id.rel_layout4:
			// 我的跳蚤市场
			if (checkHousing()) {
				// 跳转到我的跳蚤市场
				Bundle bundle = new Bundle();
				bundle.putInt("index", 1);
				openActivity(FleaMarketActivity.class, bundle);
			}
			break;
		case R.id.rel_layout2:
			// 房屋租赁
			if (checkHousing())
				openActivity(MyHouseLeaseList.class);
			break;

		case R.id.rl_car:
			// 申请车位
			if (checkHousing()) {
				openActivity(StallApplyActivity.class);
			}
			break;
		case R.id.rl_house:
			// 房子
			if (checkHousing())
				openActivity(HousingList.class);
			break;
		case R.id.rl_people:
			// 人员
			if (checkHousing()) {
				openActivity(MemberMangerActivity.class);
			}
			break;
		case R.id.rl_face:
			// 更新
			if (checkLogin()) {
				openActivity(FaceRenewList.class);
			}
			break;
		case R.id.rel_layout1:
			// 意见反馈，需要房产认证
			if (checkHousing()) {
				openActivity(FeedbackActivity.class);
			}
			break;
		case R.id.rel_layout3:
			// 设置
			openActivity(SetActivity.class);
			break;
		case R.id.rel_guanyu:
			// 关于我们
			openActivity(SynopsisActivity.class);
			break;
		case R.id.rel_layout5:
			// 收货地址
			if (checkHousing()) {
				openActivity(AddressManageActivity1.class);
			}
			break;
		case R.id.rel_layout11:
			// 跳转到室内机界面
			if (checkHousing()) {
				openActivity(IndoorUnitActivity.class);
			}
			break;
		case R.id.rel_layout8:
			// 开门记录
			if (checkHousing()) {
				openActivity(OpenDoorRecordActivity.class);
			}
			break;
		case R.id.rel_layout13:
			// 门禁模式设置
			if (checkHousing()) {
				openActivity(AccessControl_Mdoe_Activity.class);
			}
			break;
		default:
			break;
		}
	}

	private boolean checkLogin() {
		// Only a stored "0" fails. "1", "2" and any other value pass, so unverified users still
		// reach the screens gated by login alone.
		String state = PrefrenceUtils.getStringUser("state", mContext);
		// 未登录
		if (state.equals("0")) {
			ToastUtil.showMessage(mContext, getResources().getString(R.string.login_first));
			openActivity(Login_Activity.class);
			return false;
		}
		return true;
	}

	private boolean checkHousing() {
		// "0" sends the user to login and "1" to the housing list. Any other value, such as "2",
		// lets the caller open its target.
		String state = PrefrenceUtils.getStringUser("state", mContext);
		// 未登录
		if (state.equals("0")) {
			ToastUtil.showMessage(mContext, getResources().getString(R.string.login_first));
			openActivity(Login_Activity.class);
			return false;
		} else if (state.equals("1")) {
			// 未认证
			ToastUtil.showMessage(mContext, getResources().getString(R.string.verify_first));
			openActivity(HousingList.class);
			return false;
		}
		return true;
	}

	/**
	 * startActivity
	 * 
	 * @param class1
	 */
	public void openActivity(Class<?> class1) {
		// mContext from onCreateView is the intent's source, while the launch goes through the
		// fragment's own startActivity.
		Intent intent = new Intent(mContext, class1);
		startActivity(intent);
	}

	/**
	 * startActivity 带bundle
	 * 
	 * @param class1
	 */
	public void openActivity(Class<?> class1, Bundle bundle) {
		Intent intent = new Intent(mContext, class1);
		// Every entry in bundle is copied into the intent's extras for the target activity to
		// read.
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
