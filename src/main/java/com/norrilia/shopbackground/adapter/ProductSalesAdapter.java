/*
 * Lists products from a JSON array with their sales figures, one row per object, and loads each
 * product's picture over the network. getView fills the name, price and count labels and computes
 * revenue as count times price. It then passes the image URL to showImage, which queues a Volley
 * ImageRequest on the static queue shared by all instances. When that request finishes, the
 * bitmap, or a failure icon, is set on the row's ImageView.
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

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductSalesAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private JSONArray jsonArray;
	private static RequestQueue requestQueue;
	
	public ProductSalesAdapter(Context context, JSONArray jsonArray) {
		this.jsonArray = jsonArray;
		mInflater = LayoutInflater.from(context);
		// One request queue for all adapters of this kind, made once on the application context, so
		// a new adapter starts no new threads. Every getView call adds an image request to it.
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
	// The element at each position must be a JSON object, since a null here would make the
	// optString calls throw.
	JSONObject object = jsonArray.optJSONObject(position);
	View view = mInflater.inflate(
			R.layout.activity_details_product_sales_item, null);
	ImageView img_ShopImg = (ImageView) view.findViewById(R.id.img_ShopImg);
	TextView tv_ShopName = (TextView) view.findViewById(R.id.tv_ShopName);
	TextView tv_productprice = (TextView) view.findViewById(R.id.tv_productprice);
	TextView tv_Shoptotal = (TextView) view.findViewById(R.id.tv_Shoptotal);
	TextView tv_ShopSalesNumber = (TextView) view.findViewById(R.id.tv_ShopSalesNumber);
	// The URL is built from productid alone, so rows for the same product request the same file.
	showImage("http://203.0.113.10/think2/home/productSomeImage/" + object.optString("productid") + "_product_1.png", img_ShopImg);
	tv_ShopName.setText("产品名称："+object.optString("productname"));
	tv_productprice.setText("产品价格：￥"+object.optString("productprice"));
	tv_ShopSalesNumber.setText("销量："+object.optString("num"));
	// num is read as an int and productprice as a double, so num 3 and price "12.5" give 37.5,
	// shown as "37.50". A missing num counts as 0, and a missing price gives NaN.
	double total = object.optInt("num")*object.optDouble("productprice");
	// "0.00" always prints two decimals and keeps the leading zero, so 0.5 becomes "0.50".
	DecimalFormat df = new DecimalFormat("0.00"); 
	tv_Shoptotal.setText("销售额：￥"+df.format(total));
	return view;
	}
	
/**
 * Queues an asynchronous download; iv is final so the listeners can still reach it when Volley
 * delivers the result on the main thread.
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
