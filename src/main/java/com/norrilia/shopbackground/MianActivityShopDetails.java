/*
 * Shows the audit screen for one shop, which arrives in the launching Intent as a serialized
 * ShopBean.Shop under the key "shop". The text fields are filled from that object, and then Volley
 * requests on one shared queue load the shop photo, the identity and license images, and two
 * product lists. The identity response stores three image file names in fields, and the
 * full-screen thumbnail dialogs reuse those names later. Tapping pass or refuse sends the shop id
 * to the server; on code 200 the screen sets RESULT_OK and closes, and a pass also broadcasts the
 * shop locally. The queue is stopped in onDestroy, so requests still queued then are no longer
 * dispatched.
 */
package com.norrilia.shopbackground;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.norrilia.shopbackground.adapter.ProductGridAdapter;
import com.norrilia.shopbackground.adapter.ProductListAdapter;
import com.norrilia.shopbackground.bean.ShopBean;
import com.norrilia.shopbackground.fragment.AuditedFragment;
import com.norrilia.shopbackground.systemstatus.SystemStatus;
import com.norrilia.shopbackground.utils.MyJsonObjectRequest;
import com.norrilia.shopbackground.utils.Volleyurl;
import com.norrilia.shopbackground.view.GrapeGridview;
import com.norrilia.shopbackground.view.NoScrollListview;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles its own clicks for the back button, the two audit buttons and the three identity
 * thumbnails; onCreate registers all six.
 */
public class MianActivityShopDetails extends Activity implements View.OnClickListener {
	private ImageView back_img,img_ShopImg,img_IDfront,img_IDback,img_BusinessLicense;
	private RatingBar ratingBar1;
	private TextView tv_title,tv_ShopName,tv_shopScore,tv_shopOperating,tv_ShopAddress,
	    tv_shopTeleohone,tv_shopRebate,tv_ProductTitle,tv_passed,tv_refuse;
	private LinearLayout Ll_Layout,Ll_Layout1;
	private GrapeGridview grapeGridview;
	private NoScrollListview noScrollListview;
	private ProductGridAdapter productGridAdapter;
	private ProductListAdapter productListAdapter;
	private Context context;
	private ShopBean.Shop shop;
	private RequestQueue requestQueue;
	/**
	 * These hold the identity image file names from searchIdentityByShopID and stay null until
	 * that request returns code 200.
	 */
	private String userdefault,userback,shoplicense;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemStatus.setTranslucentStatus(this);
		setContentView(R.layout.activity_shopdetails);
		context=MianActivityShopDetails.this;
		// One queue per activity carries every image and JSON request here, and onDestroy stops
		// it.
		requestQueue= Volley.newRequestQueue(context);
		// Every later step dereferences shop, so the launching Intent must carry it.
		shop=(ShopBean.Shop) getIntent().getSerializableExtra("shop");
		back_img=(ImageView) findViewById(R.id.back);
		img_ShopImg=(ImageView) findViewById(R.id.img_ShopImg);
		img_IDfront=(ImageView) findViewById(R.id.img_IDfront);
		img_IDback=(ImageView) findViewById(R.id.img_IDback);
		img_BusinessLicense=(ImageView) findViewById(R.id.img_BusinessLicense);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_ShopName=(TextView) findViewById(R.id.tv_ShopName);
		tv_shopScore=(TextView) findViewById(R.id.tv_shopScore);
		tv_shopOperating=(TextView) findViewById(R.id.tv_shopOperating);
		tv_ShopAddress=(TextView) findViewById(R.id.tv_ShopAddress);
		tv_shopTeleohone=(TextView) findViewById(R.id.tv_shopTeleohone);
		tv_shopRebate=(TextView) findViewById(R.id.tv_shopRebate);
		tv_ProductTitle=(TextView) findViewById(R.id.tv_ProductTitle);
		tv_passed=(TextView) findViewById(R.id.tv_passed);
		tv_refuse=(TextView) findViewById(R.id.tv_refuse);
		ratingBar1=(RatingBar) findViewById(R.id.ratingBar1);
		Ll_Layout=(LinearLayout) findViewById(R.id.Ll_Layout);
		Ll_Layout1=(LinearLayout) findViewById(R.id.Ll_Layout1);
		grapeGridview=(GrapeGridview) findViewById(R.id.gridview_feature);
		noScrollListview=(NoScrollListview) findViewById(R.id.listview_Product);
		back_img.setOnClickListener(this);
		tv_passed.setOnClickListener(this);
		tv_refuse.setOnClickListener(this);
		img_IDfront.setOnClickListener(this);
		img_IDback.setOnClickListener(this);
		img_BusinessLicense.setOnClickListener(this);
		tv_title.setText(shop.getShopname());
		tv_ShopName.setText(shop.getShopname());
		// The score string is parsed twice, as a float for the bar and as a double for the label;
		// for example "4.5" gives a rating of 4.5 and the text "4.50分".
		ratingBar1.setRating(Float.parseFloat(shop.getScore()));
		// The pattern "0.00" always prints two decimals, so a score of 3 shows as "3.00".
		DecimalFormat df = new DecimalFormat("0.00");
		tv_shopScore.setText(df.format(Double.parseDouble(shop.getScore()))+"分");
		tv_shopOperating.setText("营业时间："+shop.getStarttime()+"-"+shop.getClosetime());
		tv_ShopAddress.setText(shop.getDetailaddress());
		tv_shopTeleohone.setText(shop.getShopphone());
		tv_shopRebate.setText("返点值："+shop.getRebate()+"%");
		showImage("http://203.0.113.10/think2/home/shopImage/"+shop.getShopimage(),img_ShopImg);
		// The three requests are queued with no ordering between them, and each response updates
		// only its own views, so they may finish in any order.
		searchIdentityByShopID();
		getallproduct2();
		getallproduct3();
		}
	  private void getallproduct2() {
			String url = "http://203.0.113.10/think/index.php/home/send/allproduct2";
			Map<String, String> map = new HashMap<String, String>();
			map.put("shopid",shop.getShopid());
			// The shop id map becomes a parameter string, and MyJsonObjectRequest receives it
			// together with the bare URL.
			String params = Volleyurl.appendParameter(url, map);
			MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(url, params, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					int code=response.optInt("code");
					// Only code 200 reveals the grid section; any other code leaves Ll_Layout as
					// the layout defines it and sets no adapter.
					if(code==200){
				    JSONArray jsonArray=response.optJSONArray("data");
				    Ll_Layout.setVisibility(View.VISIBLE);
				    productGridAdapter=new ProductGridAdapter(context,jsonArray);
				    grapeGridview.setAdapter(productGridAdapter);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT).show();
				}
			});
			requestQueue.add(myJsonObjectRequest);
		}
	  private void getallproduct3() {
			String url = "http://203.0.113.10/think/index.php/home/send/allproduct3";
			Map<String, String> map = new HashMap<String, String>();
			map.put("shopid",shop.getShopid());
			String params = Volleyurl.appendParameter(url, map);
			MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(url, params, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					int code=response.optInt("code");
					if(code==200){
					Ll_Layout1.setVisibility(View.VISIBLE);
				    JSONArray jsonArray=response.optJSONArray("data");
				     // The header counts the returned items; three products give "附加商品(3)".
				     tv_ProductTitle.setText("附加商品("+jsonArray.length()+")");
				     productListAdapter=new ProductListAdapter(context,jsonArray);
				    noScrollListview.setAdapter(productListAdapter);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT).show();
				}
			});
			requestQueue.add(myJsonObjectRequest);
		}
		private void searchIdentityByShopID() {
			String url = "http://203.0.113.10/think2/index.php/home/shopIdentity/searchIdentityByShopID";
			Map<String, String> map = new HashMap<String, String>();
			map.put("shopID",shop.getShopid());
			String params = Volleyurl.appendParameter(url, map);
			MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(url, params, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					int code=response.optInt("code");
					if(code==200){
					// Only the first element of the data array is read.
					JSONObject jsonObject=response.optJSONArray("data").optJSONObject(0);
						userdefault=jsonObject.optString("userdefault");
						userback=jsonObject.optString("userback");
						shoplicense=jsonObject.optString("shoplicense");
						showImage("http://203.0.113.10/think2/home/shopIdentity/"+userdefault,img_IDfront);
						showImage("http://203.0.113.10/think2/home/shopIdentity/"+userback,img_IDback);
						showImage("http://203.0.113.10/think2/home/shopIdentity/"+shoplicense,img_BusinessLicense);
					}else{
						img_IDfront.setImageResource(R.drawable.icon_imgfailure);
						img_IDback.setImageResource(R.drawable.icon_imgfailure);
						img_BusinessLicense.setImageResource(R.drawable.icon_imgfailure);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT).show();
				}
			});
			requestQueue.add(myJsonObjectRequest);
		}
	/*
	 * 通过url获取图片
	 */
	private void showImage(String uri, final ImageView imageView) {
		// Both size limits are 0, so the bitmap is decoded without resizing; RGB_565 uses two
		// bytes per pixel instead of four.
		ImageRequest request = new ImageRequest(uri, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				imageView.setImageBitmap(bitmap);
			}
		}, 0, 0, ImageView.ScaleType.CENTER,Bitmap.Config.RGB_565, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed download shows the failure icon in the view that requested it.
				imageView.setImageResource(R.drawable.icon_imgfailure);
			}
		});
		requestQueue.add(request);
	}

	@Override
	public void onClick(View v) {
		// Routes by view id; ids with no case fall through the switch and nothing happens.
		switch (v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.img_IDfront:
			// Positions 1, 2 and 3 stand for the identity front, the identity back and the
			// business license, and getView maps them the same way.
			onThumbnailClick(1);
			break;
		case R.id.img_IDback:
			onThumbnailClick(2);
			break;
		case R.id.img_BusinessLicense:
			onThumbnailClick(3);
			break;
		case R.id.tv_passed:
			passShop();
			break;
		case R.id.tv_refuse:
			RefuseShop();
			break;
		}
	}

	private void passShop() {
		String url = "http://203.0.113.10/think3/index.php/home/shop/passShop";
		Map<String, String> map = new HashMap<String, String>();
		map.put("shopID",shop.getShopid());
		String params = Volleyurl.appendParameter(url, map);
		MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(url, params, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				int code=response.optInt("code");
				// Only code 200 finishes the audit; any other code leaves the screen open and
				// shows no message.
				if(code==200){
					// The local broadcast carries the shop, so receivers in this app that are
					// registered for AuditedFragment.Action get the approved shop.
					Intent intent = new Intent(AuditedFragment.Action);
					intent.putExtra("shop", shop);
					LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
					// RESULT_OK reaches the caller only if it started this screen for a result;
					// finish comes after so that the result is set first.
					setResult(RESULT_OK);
					finish();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT).show();
			}
		});
		requestQueue.add(myJsonObjectRequest);
	}

	/**
	 * A refusal reports the same result as a pass but sends no broadcast.
	 */
	private void RefuseShop() {
		String url = "http://203.0.113.10/think3/index.php/home/shop/RefuseShop";
		Map<String, String> map = new HashMap<String, String>();
		map.put("shopID",shop.getShopid());
		String params = Volleyurl.appendParameter(url, map);
		MyJsonObjectRequest myJsonObjectRequest = new MyJsonObjectRequest(url, params, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				int code=response.optInt("code");
				if(code==200){
					// The result is set before finish so that the caller receives it.
					setResult(RESULT_OK);
					finish();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT).show();
			}
		});
		requestQueue.add(myJsonObjectRequest);
	}

	/**
	 * Opens a full-screen black dialog around a freshly built ImageView; tapping the image
	 * dismisses the dialog.
	 */
	public void onThumbnailClick(int position) {
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView imgView = getView(position);
		dialog.setContentView(imgView);
		dialog.show();
		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Builds a new view that fills its parent and starts a new download for the chosen image
	 * instead of reusing the thumbnail bitmap; a position outside 1 to 3 returns an empty view.
	 */
	private ImageView getView(int position) {
		ImageView imgView = new ImageView(this);
		imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if(position==1){
			showImage("http://203.0.113.10/think2/home/shopIdentity/"+userdefault,imgView);
		}else if(position==2){
			showImage("http://203.0.113.10/think2/home/shopIdentity/"+userback,imgView);
		}else if(position==3){
			showImage("http://203.0.113.10/think2/home/shopIdentity/"+shoplicense,imgView);
		}
		return imgView;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the shared queue keeps queued requests from being dispatched after the activity
		// is gone.
		requestQueue.stop();
	}
}
