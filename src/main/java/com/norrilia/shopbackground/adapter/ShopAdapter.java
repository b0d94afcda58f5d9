/*
 * Feeds the shop audit list: each getView inflates a row, writes the shop's name and address from
 * the list given to the constructor, and queues an image request. That request's callback later
 * sets the picture or a failure icon on the row's ImageView. All instances share one static Volley
 * queue, so a row's image arrives after getView has returned.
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

/**
 * 商户审核列表：图片、店铺名和地址
 */
public class ShopAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ShopBean.Shop> shops;
	private static RequestQueue requestQueue;

	public ShopAdapter(Context context, List<ShopBean.Shop> shops) {
		this.shops = shops;
		mInflater = LayoutInflater.from(context);
		// 所有实例共用一个请求队列（应用级Context），新建适配器不再启动新的线程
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
		// Returns the position as an Integer, not the Shop; UnauditedFragment's click handler
		// reads shops.get(position) itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopBean.Shop shop = shops.get(position);
		// A new row is inflated on every call and convertView is left unused, so each shown row
		// starts its own image request.
		View view = mInflater.inflate(R.layout.fragment_shopmanger_item, null);
		ImageView img_ShopImg = (ImageView) view.findViewById(R.id.img_ShopImg);
		TextView tv_ShopName = (TextView) view.findViewById(R.id.tv_ShopName);
		TextView tv_ShopAddress = (TextView) view.findViewById(R.id.tv_ShopAddress);
		showImage("http://203.0.113.10/think2/home/shopImage/" + shop.getShopimage(), img_ShopImg);
		tv_ShopName.setText(shop.getShopname());
		tv_ShopAddress.setText(shop.getDetailaddress());
		return view;
	}

	/**
	 * Sizes 0, 0 keep the bitmap at its full decoded size and RGB_565 stores no alpha; an error of
	 * any kind puts icon_imgfailure in the view instead.
	 */
	private void showImage(String url,final ImageView iv){
		ImageRequest request = new ImageRequest(url,new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				iv.setImageBitmap(bitmap);
			}
		},0,0,ImageView.ScaleType.CENTER, Bitmap.Config.RGB_565, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				iv.setImageResource(R.drawable.icon_imgfailure);
			}
		});
		requestQueue.add(request);
	}
}
