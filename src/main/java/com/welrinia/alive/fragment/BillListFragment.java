/*
 * Shows a list of payments in a ListView through BillListAdapter in mode 0. newInstance puts the
 * list straight into a field, not into the arguments bundle. To survive recreation,
 * onSaveInstanceState writes the list to the state bundle under "nlist" and onCreate reads it
 * back, and onCreateView then builds the adapter from whatever the field holds.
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

public class BillListFragment extends Fragment {

	private List<RsPayment.Payment> nlist;

	/**
	 * This factory is the only place the list is set, so a fragment made with the plain
	 * constructor and not restored from state has a null list.
	 */
	public static BillListFragment newInstance(List<RsPayment.Payment> nlist) {
		BillListFragment newFragment = new BillListFragment();
		newFragment.setList(nlist);
		return newFragment;
	}

	private void setList(List<RsPayment.Payment> nlist) {
		this.nlist = nlist;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) { // 重建时取回账单列表
			nlist = (List<RsPayment.Payment>) savedInstanceState.getSerializable("nlist");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.bill_laout_item, null);
		ListView lv = (ListView) rootView.findViewById(R.id.message_listView1);
		BillListAdapter adapter = new BillListAdapter(getActivity(), nlist, 0);
		lv.setAdapter(adapter);
		
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The cast throws ClassCastException if the list given to newInstance is not a
		// Serializable implementation.
		outState.putSerializable("nlist", (Serializable) nlist);
	}

}
