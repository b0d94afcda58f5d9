/*
 * Fills a list with one row per JSON object of quarterly sales, each row showing a
 * year-and-quarter label and a summed count. The constructor keeps the array and sets up four
 * background drawables. getView reads the object at the row's position and uses the position
 * modulo 4 to choose which of two layout halves is shown and with which background. It then writes
 * identical text into both halves. getItem and getItemId return the position unchanged.
 */
package com.norrilia.shopbackground.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrilia.shopbackground.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuarterSalesAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	/**
	 * Indexed by position % 4 in getView; position 9 gives 1, so the second drawable.
	 */
	private int[] backgrounds = null;
	private JSONArray jsonArray;
	public QuarterSalesAdapter(Context context, JSONArray jsonArray) {
		this.jsonArray = jsonArray;
		mInflater = LayoutInflater.from(context);
		backgrounds = new int[] { R.drawable.item_linearlayout1,
				R.drawable.item_linearlayout2, R.drawable.item_linearlayout3,
				R.drawable.item_linearlayout4 };
	}

	@Override
	public int getCount() {
		return jsonArray.length();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every element must be an object, or optJSONObject returns null and the optString calls
		// below throw.
		JSONObject object = jsonArray.optJSONObject(position);
		View view = mInflater.inflate(
		R.layout.fragment_sales_details_management_item, null);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		LinearLayout ll_Layout = (LinearLayout) view
		.findViewById(R.id.ll_Layout);
		LinearLayout ll_Layout1 = (LinearLayout) view
		.findViewById(R.id.ll_Layout1);
		TextView tv_shopTime = (TextView) view.findViewById(R.id.tv_shopTime);
		TextView tv_shopTime1 = (TextView) view.findViewById(R.id.tv_shopTime1);
		TextView tv_shopSalesNumber = (TextView) view
		.findViewById(R.id.tv_shopSalesNumber);
		TextView tv_shopSalesNumber1 = (TextView) view
		.findViewById(R.id.tv_shopSalesNumber1);
		// The image view is hidden in the first row only.
		if(position==0){
			img.setVisibility(View.GONE);
		}
		// Positions with remainder 0 or 2 use ll_Layout, and those with 1 or 3 use ll_Layout1. For
		// position 3, ll_Layout1 becomes visible with backgrounds[3].
		if (position % 4 == 0) {
			ll_Layout.setVisibility(View.VISIBLE);
			ll_Layout.setBackgroundResource(backgrounds[0]);
		} else if (position % 4 == 1) {
			ll_Layout1.setVisibility(View.VISIBLE);
			ll_Layout1.setBackgroundResource(backgrounds[1]);
		} else if (position % 4 == 2) {
			ll_Layout.setVisibility(View.VISIBLE);
			ll_Layout.setBackgroundResource(backgrounds[2]);
		} else if (position % 4 == 3) {
			ll_Layout1.setVisibility(View.VISIBLE);
			ll_Layout1.setBackgroundResource(backgrounds[3]);
		}
		// year is copied as text and quarter is read with optInt, so quarter 3 prints as a bare 3
		// before the quarter suffix, and a missing quarter prints 0.
		tv_shopTime.setText(object.optString("year") + "年"
				+ object.optInt("quarter") + "季");
		tv_shopTime1.setText(object.optString("year") + "年"
				+ object.optInt("quarter") + "季");
		tv_shopSalesNumber.setText("销量："+object.optString("sum") + "份");
		tv_shopSalesNumber1.setText("销量："+object.optString("sum") + "份");
		return view;
	}

}
