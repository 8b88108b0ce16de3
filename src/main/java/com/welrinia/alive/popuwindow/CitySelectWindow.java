/*
 * Full-screen popup with three lists for province, city and district, built from the ordered
 * regions JSON. Picking a province fills the city list and empties the district list. Picking a
 * city fills the districts for the remembered province. Picking a district sends all three names
 * to refreshCity and closes the window. The window shows itself at the bottom of the anchor's
 * window as soon as it is constructed.
 */
package com.welrinia.alive.popuwindow;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.reflect.TypeToken;
import com.welrinia.alive.AddressEditActivity;
import com.welrinia.alive.R;
import com.welrinia.alive.util.DataPaser;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 省、市、区三级选择（地区表 res/raw/regions.json）；选定区后交给 AddressEditActivity.refreshCity
 */
public class CitySelectWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private AddressEditActivity mContext;
	/**
	 * Nested map from province to city to district list; LinkedHashMap keeps the JSON order for
	 * display.
	 */
	private LinkedHashMap<String, LinkedHashMap<String, List<String>>> regions;
	private ListView lv_province, lv_city, lv_district;
	private String province, city;

	public CitySelectWindow(AddressEditActivity context, View anchor) {
		mContext = context;
		regions = DataPaser.getGson().fromJson(new InputStreamReader(context.getResources().openRawResource(R.raw.regions)),
				new TypeToken<LinkedHashMap<String, LinkedHashMap<String, List<String>>>>() {
				}.getType());
		View view = View.inflate(context, R.layout.city_select_window, null);
		view.findViewById(R.id.canenl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		lv_province = (ListView) view.findViewById(R.id.lv_province);
		lv_city = (ListView) view.findViewById(R.id.lv_city);
		lv_district = (ListView) view.findViewById(R.id.lv_district);
		lv_province.setOnItemClickListener(this);
		lv_city.setOnItemClickListener(this);
		lv_district.setOnItemClickListener(this);
		show(lv_province, regions.keySet());
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// Focusable with a background drawable, so the back key closes the popup.
		setBackgroundDrawable(new BitmapDrawable());
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	private void show(ListView list, Iterable<String> names) {
		List<String> items = new ArrayList<String>();
		for (String name : names) {
			items.add(name);
		}
		list.setAdapter(new ArrayAdapter<String>(mContext, R.layout.date_item, items));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String name = (String) parent.getItemAtPosition(position);
		// One listener serves all three lists; the parent's identity tells which level was tapped.
		if (parent == lv_province) {
			province = name;
			show(lv_city, regions.get(province).keySet());
			// Clearing districts means a district can only be chosen after a city of the new
			// province, so a stale city never reaches refreshCity.
			show(lv_district, new ArrayList<String>());
		} else if (parent == lv_city) {
			city = name;
			show(lv_district, regions.get(province).get(city));
		} else {
			mContext.refreshCity(province, city, name);
			dismiss();
		}
	}
}
