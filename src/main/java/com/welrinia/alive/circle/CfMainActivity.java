/*
 * Tab fragment that switches between two content fragments in the hosting activity's
 * R.id.fragment2 container, and opens MainPhotoActivity from its add button. onCreateView inflates
 * and wires the layout once, and initTab adds the first fragment and records it as current. Each
 * tab click restyles both labels and calls addOrShowFragment, which hides the current fragment and
 * adds or shows the chosen one. currentFragment is the shared state that every switch reads and
 * updates.
 */
package com.welrinia.alive.circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrinia.alive.R;
import com.welrinia.alive.circle.photo.activity.MainPhotoActivity;

@SuppressLint("ResourceAsColor")
public class CfMainActivity extends Fragment implements View.OnClickListener {
	
	protected static final String TAG = "CfMainActivity";
	private Context mContext;
	private TextView zuo,you;
    private Fragment currentFragment;
	private Fragment cfMainFragment1,cfMainFragment2;
	/**
	 * Kept across onCreateView calls, so the layout, the listeners and both content fragments are
	 * built only once per instance.
	 */
	private View mView;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		if (mView == null) {
			mView = inflater.inflate(R.layout.cf_activity_main, container, false);
			initView();

		}
		return mView;
	}

	private void initView() {
		zuo=(TextView) mView.findViewById(R.id.zuo);
		you=(TextView) mView.findViewById(R.id.you);
        zuo.setOnClickListener(this);
        you.setOnClickListener(this);
		cfMainFragment1=new CfMainFragment1();
		cfMainFragment2=new CfMainFragment2();
		
		//发布
		mView.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext,MainPhotoActivity.class));
			}
		});
		initTab();
		}

	private void initTab() {
		if (cfMainFragment1==null) {
			cfMainFragment1=new CfMainFragment1();
		}
		// The isAdded guard stops a second call from adding the same fragment to the container
		// twice; currentFragment is set only in this branch.
		if (!cfMainFragment1.isAdded()) {
			getActivity().getSupportFragmentManager().beginTransaction()
			.add(R.id.fragment2,cfMainFragment1)
			.commit();
			currentFragment=cfMainFragment1;
		}
       
	}

	/**
	 * Returns early when the target is already current. Otherwise the target is added on first use
	 * and shown on later uses, so each fragment is added once and keeps its state while hidden.
	 * Relies on initTab having set currentFragment.
	 */
	private void addOrShowFragment(Fragment fragment) {
		if(this.currentFragment==fragment){
			return;
		}
		if (!fragment.isAdded()) {
			getActivity().getSupportFragmentManager().beginTransaction()
					.hide(this.currentFragment)
					.add(R.id.fragment2, fragment).commit();
		} else {
			getActivity().getSupportFragmentManager().beginTransaction()
					.hide(this.currentFragment)
					.show(fragment).commit();
		}
		this.currentFragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case  R.id.zuo:
			zuo.setBackgroundResource(R.drawable.zuo);
			you.setBackgroundResource(R.drawable.you1);
			zuo.setTextColor(getResources().getColor(R.color.white));
			you.setTextColor(getResources().getColor(R.color.theme_color));
			addOrShowFragment(cfMainFragment1);
			break;
	    // Unlike the first tab, this branch calls refreshTags on every click, even when the second
	    // fragment is already current and addOrShowFragment returns early.
	    case  R.id.you:
	    	zuo.setBackgroundResource(R.drawable.you);
			you.setBackgroundResource(R.drawable.zuo1);
			zuo.setTextColor(getResources().getColor(R.color.theme_color));
			you.setTextColor(getResources().getColor(R.color.white));
	    	addOrShowFragment(cfMainFragment2);
	    	((CfMainFragment2)cfMainFragment2).refreshTags();
			break;

		default:
			break;
		}
	}
}
