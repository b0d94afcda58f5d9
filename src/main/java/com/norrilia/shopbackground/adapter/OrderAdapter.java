/*
 * Lists the items of one order, one row per OrderBean.Order in the given list, showing shop,
 * product, count and a line total. getView reads the entry at the row's position, parses its price
 * and count, and multiplies them to get the total.
 */
package com.norrilia.shopbackground.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrilia.shopbackground.R;
import com.norrilia.shopbackground.bean.OrderBean;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<OrderBean.Order> orders;
	public OrderAdapter(Context context,List<OrderBean.Order> orders) {
		mInflater = LayoutInflater.from(context);
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders.size();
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
		OrderBean.Order order = orders.get(position);
		View view = mInflater.inflate(R.layout.activity_order_details_item, null);
		TextView tv_shopname = (TextView) view.findViewById(R.id.tv_shopname);
		TextView tv_goodname = (TextView) view.findViewById(R.id.tv_goodname);
		TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
		TextView tv_total = (TextView) view.findViewById(R.id.tv_total);

		tv_shopname.setText(order.getShopname());
		tv_goodname.setText(order.getProductname());
		// getCount returns a String, so setText shows it as text rather than treating it as a
		// resource id.
		tv_count.setText(order.getCount());
		// Price and count arrive as strings and are parsed here, and a value that is not a number
		// throws NumberFormatException while the row is being built. For example, price "2.5" and
		// count "3" give 7.5, which String.valueOf prints as "7.5".
		float productPrice = Float.parseFloat(order.getProductprice());
		int count = Integer.parseInt(order.getCount());
		float total = productPrice*count;
		tv_total.setText(String.valueOf(total));
		return view;
	}

}
