/*
 * Shows one shop's per-product sales for a month, quarter or year, picked by the intent's "tag"
 * extra. The matching request sends the shop id and period to the server through the activity's
 * own Volley queue. A 200 reply fills the list with a ProductSalesAdapter built on the "result"
 * array. The queue is stopped when the activity is destroyed.
 */
package com.norrilia.shopbackground;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.norrilia.shopbackground.adapter.ProductSalesAdapter;
import com.norrilia.shopbackground.bean.ShopBean;
import com.norrilia.shopbackground.systemstatus.SystemStatus;
import com.norrilia.shopbackground.utils.MyJsonObjectRequest;
import com.norrilia.shopbackground.utils.Volleyurl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//主页销售额明细界面
public class MainActivityDetailsofProductSales extends Activity {

	/**
	 * The intent supplies shop, year, month and quarter. Which period fields get filled depends on
	 * tag.
	 */
	private Context context;
	private ImageView back_img;
	private ProductSalesAdapter productSalesAdapter;
	private ListView listview_shoplist;
	private ShopBean.Shop shop;
	private String year;
	private String month;
	private String quarter;
	/**
	 * Must be "M", "Q" or "Y". Any other value loads nothing and leaves the list empty.
	 */
	private String tag;
	private RequestQueue requestQueue ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//  设置透明状态栏
		SystemStatus.setTranslucentStatus(MainActivityDetailsofProductSales.this);
		setContentView(R.layout.activity_details_product_sales);
		context = this;
		requestQueue=Volley.newRequestQueue(context);
		back_img = (ImageView) findViewById(R.id.back);
		listview_shoplist=(ListView) findViewById(R.id.listview_shoplist);
		// The intent has to carry "tag", because equals is called on the value directly.
		tag=getIntent().getStringExtra("tag");
		if(tag.equals("M")){
			shop = (ShopBean.Shop) getIntent().getSerializableExtra("shop");
			year=getIntent().getStringExtra("year");
			month=getIntent().getStringExtra("month");
			getProductByMonth();
		}else if(tag.equals("Q")){
			shop = (ShopBean.Shop) getIntent().getSerializableExtra("shop");
			year=getIntent().getStringExtra("year");
			quarter=getIntent().getStringExtra("quarter");
			getProductByQuarter();
		}else if(tag.equals("Y")){
			shop = (ShopBean.Shop) getIntent().getSerializableExtra("shop");
			year=getIntent().getStringExtra("year");
			getProductByYear();
		}
		back_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	//按月查询明细数据
	private void getProductByMonth() {
		// The three query methods differ only in this endpoint and in the period keys they add:
		// month, quarter, or neither.
		String url = "http://203.0.113.10/think/index.php/home/Manager/getProductByMonth";
		Map<String, String> map = new HashMap<String, String>();
		map.put("shopID", shop.getShopid());
		map.put("year", year);
		map.put("month", month);
		// The parameter string is built from the same url and map and passed to
		// MyJsonObjectRequest together with the url.
		String parameter = Volleyurl.appendParameter(url, map);
		MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(url,parameter,
				new Response.Listener<JSONObject>() {
			     @Override
			     public void onResponse(JSONObject jsonObject) {
					// Only the "code" field decides the outcome: 200 shows the rows, 500 shows a
					// no-more-data toast, and any other code changes nothing on screen.
					int code = jsonObject.optInt("code");
					if (code == 200) {
						// Each successful response replaces the list's adapter rather than adding
						// to the rows already shown.
						JSONArray jsonArray=jsonObject.optJSONArray("result");
						productSalesAdapter = new ProductSalesAdapter(context, jsonArray);
						listview_shoplist.setAdapter(productSalesAdapter);
					}else if (code == 500) {
						Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
					}
				}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Any Volley failure, such as a timeout or a bad response, ends in this one
				// generic unstable-network toast.
				Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT)
						.show();
			}
		});
		requestQueue.add(myJsonObjectRequest);
	}
	//按季度查询明细数据
	private void getProductByQuarter() {
		String url = "http://203.0.113.10/think/index.php/home/Manager/getProductByQuarter";
		Map<String, String> map = new HashMap<String, String>();
		map.put("shopID", shop.getShopid());
		map.put("year", year);
		map.put("quarter", quarter);
		String parameter = Volleyurl.appendParameter(url, map);
		MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(url,parameter,
				new Response.Listener<JSONObject>() {
			     @Override
			     public void onResponse(JSONObject jsonObject) {
					int code = jsonObject.optInt("code");
					if (code == 200) {
						JSONArray jsonArray=jsonObject.optJSONArray("result");
						productSalesAdapter = new ProductSalesAdapter(context, jsonArray);
						listview_shoplist.setAdapter(productSalesAdapter);
						
					}else if (code == 500) {
						Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
					}
				}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT)
						.show();
			}
		});
		requestQueue.add(myJsonObjectRequest);
	}
	//按年份查询明细数据
	private void getProductByYear() {
		String url = "http://203.0.113.10/think/index.php/home/Manager/getProductByYear";
		Map<String, String> map = new HashMap<String, String>();
		map.put("shopID", shop.getShopid());
		map.put("year", year);
		String parameter = Volleyurl.appendParameter(url, map);
		MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(url,parameter,
				new Response.Listener<JSONObject>() {
			     @Override
			     public void onResponse(JSONObject jsonObject) {
					int code = jsonObject.optInt("code");
					if (code == 200) {
						JSONArray jsonArray=jsonObject.optJSONArray("result");
						productSalesAdapter = new ProductSalesAdapter(context, jsonArray);
						listview_shoplist.setAdapter(productSalesAdapter);
						
					}else if (code == 500) {
						Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
					}
				}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT)
						.show();
			}
		});
		requestQueue.add(myJsonObjectRequest);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue halts its dispatchers, so requests still queued are not sent after
		// the screen has gone.
		requestQueue.stop();
	}
}
