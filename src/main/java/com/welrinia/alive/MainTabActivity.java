/*
 * Hosts the four main tab fragments inside main_content. Each fragment is added the first time its
 * tab is shown; after that, switching tabs only hides and shows fragments, so each one keeps its
 * state. The current field records which tab is visible and which button is selected. When the
 * screen is created it also asks the server for the latest version and, if that version is newer
 * than this build, opens an update popup.
 */
package com.welrinia.alive;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;

import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.circle.CfMainActivity;
import com.welrinia.alive.popuwindow.MainPopuWindow;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.vo.ReUpdateVO;

/**
 * 主界面：底部四个标签（首页、邻里圈、优惠券、我的），每页只添加一次，切换时显示或隐藏；启动时检查新版本
 */
public class MainTabActivity extends BaseActivity implements View.OnClickListener, HttpListener {

	private final int[] tabIds = {R.id.tab_home, R.id.tab_circle, R.id.tab_coupons, R.id.tab_me};
	/**
	 * The four fragments are created once, with the activity, and the same instances are reused
	 * for the whole life of the screen.
	 */
	private final Fragment[] fragments = {new MainActivity(), new CfMainActivity(), new CouponsListActivity(), new Me_Activity()};
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(null); // 四个标签页每次新建，不恢复系统保存的旧页面（否则会重叠）
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_tab);
		for (int id : tabIds) {
			findViewById(id).setOnClickListener(this);
		}
		showTab(0);
		checkUpdate();
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabIds.length; i++) {
			if (tabIds[i] == v.getId()) {
				showTab(i);
			}
		}
	}

	/**
	 * Returns at once if the target tab is already showing. current starts at -1, so on the first
	 * call there is nothing to hide. Afterwards the old fragment is hidden and its button
	 * unselected in the same transaction that shows or adds the new one.
	 */
	private void showTab(int index) {
		if (index == current) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			transaction.hide(fragments[current]);
			findViewById(tabIds[current]).setSelected(false);
		}
		if (fragments[index].isAdded()) {
			transaction.show(fragments[index]);
		} else {
			transaction.add(R.id.main_content, fragments[index]);
		}
		transaction.commit();
		findViewById(tabIds[index]).setSelected(true);
		current = index;
	}

	/**
	 * 检查新版本：服务器的版本比本机新时弹出更新窗口（强制更新时不能取消）
	 */
	private void checkUpdate() {
		C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);
		c2BHttpRequest.setShow(false);
		String timestamp = System.currentTimeMillis() + "";
		// getKey is given an empty first value, because this request carries no user or community
		// id.
		c2BHttpRequest.getHttpResponse("http://api.example:8080/cloud-talk/appcity/getUpgrade.do?FKEY="
				+ C2BHttpRequest.getKey("", timestamp) + "&TIMESTAMP=" + timestamp, 1);
	}

	@Override
	public void OnResponse(String result, int type) {
		ReUpdateVO updateVO = DataPaser.json2Bean(result, ReUpdateVO.class);
		if (updateVO != null && "101".equals(updateVO.getCode()) && updateVO.getData() != null
				&& Integer.parseInt(updateVO.getData().getVERSIONNUMBER()) > BuildConfig.VERSION_CODE) {
			new MainPopuWindow(this, updateVO.getData(), findViewById(R.id.main_content),
					"T".equals(updateVO.getData().getIS_FORCE_UP()) ? 2 : 1);
		}
	}
}
