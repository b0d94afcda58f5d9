/*
 * Shows one row per order group, where each group is a list of OrderBean.Order entries. Only the
 * first entry of a group supplies the row's order id, address and amount. getView gives the rows a
 * cycle of six background colours, chosen by position, and getCount counts groups rather than
 * entries.
 */
package com.norrilia.shopbackground.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrilia.shopbackground.R;
import com.norrilia.shopbackground.bean.OrderBean;

import java.util.List;

public class OrderGroupAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private String[] colors = null;
	private List<List<OrderBean.Order>> arrayList;

	public OrderGroupAdapter(Context context, List<List<OrderBean.Order>> arrayList){
		mInflater = LayoutInflater.from(context);
		// Six #rrggbb strings that Color.parseColor turns into colours when each row is drawn.
		colors = new String[] {"#28bcc9","#c9d93c" , "#ffa72b", "#ffd659", "#4bc236","#158fcc"};
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
		return arrayList.size();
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
		// Each group must hold at least one order, because get(0) on an empty inner list throws
		// IndexOutOfBoundsException.
		OrderBean.Order order = arrayList.get(position).get(0);
		View view = mInflater.inflate(R.layout.fragment_ordermanger_item, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
		// The position modulo the array length picks the colour, so the row at position 7 reuses
		// colours[1].
		layout.setBackgroundColor(Color.parseColor(colors[position% colors.length]));
		TextView tv_orderId = (TextView) view.findViewById(R.id.tv_orderId);
		TextView tv_orderAddress = (TextView) view.findViewById(R.id.tv_orderAddress);
		TextView tv_orderMoney = (TextView) view.findViewById(R.id.tv_orderMoney);

		tv_orderId.setText(order.getOrderid());
		tv_orderAddress.setText(order.getAddress());
		tv_orderMoney.setText(order.getPrice());
		return view;
	}
}
