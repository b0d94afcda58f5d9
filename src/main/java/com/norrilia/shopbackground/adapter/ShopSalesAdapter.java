/*
 * Feeds a list of shops to an AdapterView, one row per shop with its picture, name, units sold and
 * rebate. getView builds each row from the fragment_sales_management_item layout, sets the three
 * labelled texts and passes the picture to showImage, whose Volley request later sets the bitmap,
 * or a failure icon, on that row's ImageView. All adapters of this kind share one static request
 * queue.
 */
package com.norrilia.shopbackground.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.norrilia.shopbackground.R;
import com.norrilia.shopbackground.bean.ShopBean;

import java.util.List;

public class ShopSalesAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Kept as passed in, not copied; getCount and getView read it by position.
	 */
	private List<ShopBean.Shop> shops;
	private static RequestQueue requestQueue;
	
	public ShopSalesAdapter(Context context, List<ShopBean.Shop> shops) {
		this.shops = shops;
		mInflater = LayoutInflater.from(context);
		// One request queue for all adapters of this kind, made once on the application context, so
		// a new adapter starts no new threads. Every getView call adds an image request to it.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
	}

	@Override
	public int getCount() {
		return shops.size();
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
	
		// The list asks only for positions below getCount, so this index is in range.
		ShopBean.Shop shop = shops.get(position);
		View view = mInflater.inflate(R.layout.fragment_sales_management_item,null);
		ImageView img_ShopImg = (ImageView) view.findViewById(R.id.img_ShopImg);
		TextView tv_ShopName = (TextView) view.findViewById(R.id.tv_ShopName);
		TextView tv_ShopSales = (TextView) view.findViewById(R.id.tv_ShopSales);
		TextView tv_ShopRebate = (TextView) view.findViewById(R.id.tv_ShopRebate);
		// The picture is named by the shop's shopimage field, appended to the server's shopImage
		// path.
		showImage("http://203.0.113.10/think2/home/shopImage/" + shop.getShopimage(), img_ShopImg);
		tv_ShopName.setText("店铺名："+shop.getShopname());
		tv_ShopSales.setText("销量："+shop.getSalesnum());
		tv_ShopRebate.setText("返点值："+shop.getRebate());
		return view;
	}

	private void showImage(String url,final ImageView iv){
		// A maximum width and height of 0 make Volley decode the picture at full size; RGB_565
		// takes two bytes a pixel and drops alpha.
		ImageRequest request = new ImageRequest(url,new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
			// Volley delivers the answer on the main thread, so the captured ImageView of this row
			// can be set here.
			iv.setImageBitmap(bitmap);
			}
		},0,0,ImageView.ScaleType.CENTER, Bitmap.Config.RGB_565, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Any failed load, such as an HTTP error or an undecodable picture, shows this
				// icon instead.
				iv.setImageResource(R.drawable.icon_imgfailure);
			}
		});
		requestQueue.add(request);
	}
}
