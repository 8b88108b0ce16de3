/*
 * Works like the other bill list but keeps its payments under "plist" and builds BillListAdapter
 * in mode 1. newInstance stores the list in a field, onSaveInstanceState saves it to the state
 * bundle, onCreate restores it on recreation, and onCreateView shows it.
 */
package com.welrinia.alive.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welrinia.alive.R;
import com.welrinia.alive.adapter.BillListAdapter;
import com.welrinia.alive.vo.RsPayment;

import java.io.Serializable;
import java.util.List;

public class BillListFragment2 extends Fragment {

	private List<RsPayment.Payment> plist;

	public static BillListFragment2 newInstance(List<RsPayment.Payment> plist) {
		BillListFragment2 newFragment = new BillListFragment2();
		newFragment.setList(plist);
		return newFragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) { // 重建时取回账单列表
			// Restoring here, before onCreateView runs, means the adapter gets the saved list
			// instead of a null field after recreation.
			plist = (List<RsPayment.Payment>) savedInstanceState.getSerializable("plist");
		}
	}

	private void setList(List<RsPayment.Payment> plist) {
		this.plist = plist;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A null parent means the container's layout params are not applied to the inflated root.
		View rootView = inflater.inflate(R.layout.bill_laout_item, null);
		ListView lv = (ListView) rootView.findViewById(R.id.message_listView1);
		BillListAdapter adapter = new BillListAdapter(getActivity(), plist, 1);
		lv.setAdapter(adapter);
	
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("plist", (Serializable) plist);
	}

}
