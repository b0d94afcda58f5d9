/*
 * Turns a JSON array of products into rows. Each row loads its picture through Volley in the
 * background and shows the product's name and price. The constructor takes the row layout, so a
 * subclass can reuse the same binding with another layout. All instances share one static request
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商户详情--特色商品（网格）：商品图片、名称和价格
 */
public class ProductGridAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private JSONArray jsonArray;
	private static RequestQueue requestQueue;
	/**
	 * Row layout. Any layout passed here must contain img_Productpic, tv_ProductName and
	 * tv_Productprice.
	 */
	private int layout;

	public ProductGridAdapter(Context context, JSONArray jsonArray) {
		this(context, jsonArray, R.layout.activity_shopdetails_gridview_item);
	}

	protected ProductGridAdapter(Context context, JSONArray jsonArray, int layout) {
		this.jsonArray = jsonArray;
		this.layout = layout;
		mInflater = LayoutInflater.from(context);
		// 所有实例共用一个请求队列（应用级Context），新建适配器不再启动新的线程
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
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
		// Each entry must be a JSON object, because optJSONObject returns null for anything else.
		JSONObject object = jsonArray.optJSONObject(position);
		// A new view is inflated on every call, and convertView is not reused.
		View view = mInflater.inflate(layout, null);
		ImageView img_Productpic = (ImageView) view.findViewById(R.id.img_Productpic);
		TextView tv_ProductName = (TextView) view.findViewById(R.id.tv_ProductName);
		TextView tv_Productprice = (TextView) view.findViewById(R.id.tv_Productprice);
		// The image file name is formed from the row's "productid".
		showImage("http://203.0.113.10/think2/home/productSomeImage/" + object.optString("productid") + "_product_1.png", img_Productpic);
		tv_ProductName.setText(object.optString("productname"));
		tv_Productprice.setText("￥" + object.optString("productprice"));
		return view;
	}

	private void showImage(String url,final ImageView iv){
		// Volley delivers these callbacks on the main thread, so they can set the view. A max size
		// of 0, 0 decodes the image at full size.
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
