/*
 * Hosts two tab fragments, one for passwords and one for faces, in a single container, and opens
 * the screens that add each kind of guest authorization. initView creates both fragments, and
 * initTab adds the face fragment first to match the right tab being selected. Tab clicks go
 * through addOrShowFragment, which hides the current fragment, adds or shows the target, and
 * records it in currentFragment. The add button opens a pop-up choice dialog whose callback,
 * getChoice, starts GuestPassActivity for "1" or AddGuestFaceActivity for "2".
 */
package com.welrinia.alive;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrinia.alive.dialog.UserCheckTypeDialog;
import com.welrinia.alive.fragment.GuestFaceFragment;
import com.welrinia.alive.fragment.GuestPassFragment;

@SuppressLint("NewApi")
public class GuestPassActivity1 extends MBaseActivity implements View.OnClickListener,UserCheckTypeDialog.UserCheckTypeListener {
    private TextView                zuo;
    private TextView                you;
    private FrameLayout             fragment2;
    private ImageView               add_maintain;
    private Fragment                currentFragment;//切换fragment
    private Fragment                guestPassFragment;//密码
    private Fragment                guestFaceFragment;//人脸
    private GuestPassActivity1       mContext;
    private   int tabIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs' fragments are not restored: initView makes and adds them afresh on every create.
        super.onCreate(null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.guest_pass_laout);
        mContext = this;
        initView();
    }

    private void initView() {
        add_maintain = (ImageView) findViewById(R.id.add_maintain);
        add_maintain.setOnClickListener(this);
        fragment2 = (FrameLayout) findViewById(R.id.fragment2);
        findViewById(R.id.tab_bar).setVisibility(View.VISIBLE);
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.txt_mima).setOnClickListener(this);
        findViewById(R.id.txt_renlian).setOnClickListener(this);
        zuo = (TextView) findViewById(R.id.zuo);
        you = (TextView) findViewById(R.id.you);
        zuo.setOnClickListener(this);
        you.setOnClickListener(this);
        guestPassFragment = new GuestPassFragment();
        guestFaceFragment = new GuestFaceFragment();
        // The right-hand tab starts selected because initTab shows the face fragment first.
        zuo.setSelected(false);
        you.setSelected(true);
        initTab();
    }
    /**
     * This must run before any tab click, because addOrShowFragment hides currentFragment, and
     * this is the only place that sets it before a switch.
     */
    private void initTab() {
        //初始化fragment
        if(guestFaceFragment == null){
            guestFaceFragment = new GuestFaceFragment();
        }

        // The isAdded check keeps a second call from adding the same fragment to the container
        // twice.
        if(!guestFaceFragment.isAdded()){
            getSupportFragmentManager().beginTransaction().add(R.id.fragment2,guestFaceFragment).commit();
            currentFragment = guestFaceFragment;
        }
    }
    private void addOrShowFragment(Fragment fragment){
        // A click on the tab already shown returns early instead of hiding and re-showing the same
        // fragment.
        if(currentFragment == fragment){
            return;
        }
        // A fragment is added to the container only the first time; after that it is just shown
        // again. The other fragment is only hidden, never removed, so both keep their views.
        if(!fragment.isAdded()){//还没添加
            getSupportFragmentManager().beginTransaction().hide(currentFragment).add(R.id.fragment2,fragment).commit();
        }else{
            getSupportFragmentManager().beginTransaction().hide(currentFragment).show(fragment).commit();
        }
        // Recording the target here makes the next switch hide this fragment.
        currentFragment = fragment;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_maintain:
                UserCheckTypeDialog dialog = new UserCheckTypeDialog(mContext,R.style.dialog);
                dialog.setMsgtvSell("访客密码授权");
                dialog.setMsgtvBuy("访客人脸授权");
                Window window = dialog.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Top-right gravity with y set to the button's bottom edge, measured within its
                // parent, puts the dialog just below the add button on the right.
                window.setGravity(Gravity.TOP| Gravity.RIGHT);
                layoutParams.y = add_maintain.getBottom();
                window.setAttributes(layoutParams);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setListener(this);
                dialog.show();

                break;
            case R.id.regis_back:
                finish();
                break;
            case R.id.txt_mima:
                // These text views skip the dialog and call the same callback directly.
                getChoice("1");
                break;
            case R.id.txt_renlian:
                getChoice("2");
                break;
            case R.id.zuo:
                zuo.setSelected(true);
                you.setSelected(false);
                // tabIndex holds 1 for the password tab and 2 for the face tab.
                tabIndex = 1;
                addOrShowFragment(guestPassFragment);
                break;
            case R.id.you:
                zuo.setSelected(false);
                you.setSelected(true);
                tabIndex = 2;
                addOrShowFragment(guestFaceFragment);
                break;
        }

    }

    @Override
    public void getChoice(String str) {
        // Any string other than "1" or "2" starts nothing.
        switch (str){
            case "1":
                Intent intent = new Intent(mContext, GuestPassActivity.class);
                mContext.startActivity(intent);
                break;
            case "2":
                Intent intent1 = new Intent(mContext, AddGuestFaceActivity.class);
                mContext.startActivity(intent1);
                break;
        }
    }
}
