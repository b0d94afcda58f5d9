/*
 * Shows one order's details from a list of order entries passed in the intent under "list", then
 * asks the server for the courier tied to that order. onCreate fills the header fields (ID, price,
 * address, phone, freight) from the first entry and gives the whole list to OrderAdapter for the
 * non-scrolling list. searchUserinfo then sends the first entry's order ID, and its listener
 * reveals either the courier panel or the delivery-method panel, depending on the response code.
 * The request queue is created in onCreate and stopped in onDestroy.
 */
package com.norrilia.shopbackground;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.norrilia.shopbackground.adapter.OrderAdapter;
import com.norrilia.shopbackground.bean.OrderBean;
import com.norrilia.shopbackground.systemstatus.SystemStatus;
import com.norrilia.shopbackground.utils.MyJsonObjectRequest;
import com.norrilia.shopbackground.utils.Volleyurl;
import com.norrilia.shopbackground.view.NoScrollListview;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//订单详情页面
public class MainActivityOrderDetails extends Activity {
	private Context context;
	private RequestQueue requestQueue;// 联网请求队列
	private ImageView back_img;// 返回键控件
	private TextView tv_orderID;// 订单ID号
	private TextView tv_money;// 订单金额
	private TextView tv_address;// 地址
	private TextView tv_telephone;// 电话
	private TextView tv_freight;// 运费

	private NoScrollListview list_NoScrollListview;
	private OrderAdapter orderAdapter;
	/**
	 * Every order-level field is read from element 0, so the list must hold at least one entry.
	 */
	private List<OrderBean.Order> orders;

	/**
	 * Made visible only when the response code is 500; see searchUserinfo.
	 */
	private LinearLayout ll_layout;// 配送方式
	/**
	 * Made visible only when the response code is 200.
	 */
	private LinearLayout ll_layout1;// 配送员信息
	private TextView tv_peisong;// 配送方式
	private TextView tv_peisongname;// 配送员编号
	private TextView tv_peisongdianhua;// 配送员电话

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 透明状态栏
		SystemStatus.setTranslucentStatus(this);
		setContentView(R.layout.activity_order_details);
		context = this;
		requestQueue = Volley.newRequestQueue(context);
		// Unchecked cast: the extra must have been put as a Serializable List of OrderBean.Order.
		orders = (List<OrderBean.Order>) getIntent().getSerializableExtra(
				"list");
		back_img = (ImageView) findViewById(R.id.back);// 返回键
		tv_orderID = (TextView) findViewById(R.id.tv_orderID);// 订单ID
		tv_money = (TextView) findViewById(R.id.tv_money);// 订单金额
		tv_address = (TextView) findViewById(R.id.tv_address);// 地址
		tv_telephone = (TextView) findViewById(R.id.tv_telephone);// 电话
		tv_freight = (TextView) findViewById(R.id.tv_freight);// 运费

		list_NoScrollListview = (NoScrollListview) findViewById(R.id.list_NoScrollListview);
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);// 配送方式
		ll_layout1 = (LinearLayout) findViewById(R.id.ll_layout1);// 配送员信息
		tv_peisong = (TextView) findViewById(R.id.tv_peisong);// 配送方式
		tv_peisongname = (TextView) findViewById(R.id.tv_peisongname);// 配送员编号
		tv_peisongdianhua = (TextView) findViewById(R.id.tv_peisongdianhua);// 配送员电话

		tv_orderID.setText(orders.get(0).getOrderid());// 订单ID
		tv_money.setText("￥" + orders.get(0).getPrice());// 订单金额
		tv_address.setText(orders.get(0).getAddress());// 地址
		tv_telephone.setText(orders.get(0).getPhone());// 电话
		// An empty fare string shows ￥0 rather than a bare symbol, so "" gives ￥0 and "5" gives
		// ￥5; getFareprice must not return null or equals throws.
		if (orders.get(0).getFareprice().equals("")) {
			tv_freight.setText("￥0");
		} else {
			tv_freight.setText("￥" + orders.get(0).getFareprice());// 运费
		}
		// The adapter gets the full list, so every entry becomes a row, while the header only
		// reflects the first entry.
		orderAdapter = new OrderAdapter(context, orders);
		list_NoScrollListview.setAdapter(orderAdapter);

		// 返回
		back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 查询配送员
		searchUserinfo();
	}

	// 查询配送员
	private void searchUserinfo() {
		String httpUrl = "http://203.0.113.10/Logistics/index.php/home/GetOrder/searchUserinfo";
		Map<String, String> params = new HashMap<>();
		// The first entry's order ID is sent under the parameter name robid.
		params.put("robid", orders.get(0).getOrderid());
		// Both the bare URL and the string built by appendParameter are handed to
		// MyJsonObjectRequest.
		String parameter = Volleyurl.appendParameter(httpUrl, params);
		MyJsonObjectRequest jsonObjectRequest = new MyJsonObjectRequest(
				httpUrl, parameter, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// optInt yields 0 when code is absent or not numeric, which matches
						// neither branch, so neither panel is shown.
						int code = response.optInt("code");
						if (code == 200) {// 有配送员信息
							ll_layout1.setVisibility(View.VISIBLE);
							JSONArray jsonArray = response
									.optJSONArray("result");
							// Only the first result entry is shown; a 200 response must carry a
							// non-empty result array, since optJSONArray and optJSONObject return
							// null otherwise.
							JSONObject jsonObject = jsonArray.optJSONObject(0);
							tv_peisongname.setText("配送员编号："
									+ jsonObject.optString("userid") + "号");
							tv_peisongdianhua.setText("配送员电话："
									+ jsonObject.optString("tel"));
						} else if (code == 500) {// 无配送员信息
							// The panel is shown before the state is checked, so a state outside
							// 0, 1, 2, 3, 5 and 6 leaves tv_peisong with whatever text the layout
							// gives it.
							ll_layout.setVisibility(View.VISIBLE);
							if (orders.get(0).getState().equals("0")
									|| orders.get(0).getState().equals("1")
									|| orders.get(0).getState().equals("6")) {//未配送
								tv_peisong.setText("配送方式：未配送");								
							} else if (orders.get(0).getState().equals("2")
									|| orders.get(0).getState().equals("3")
									|| orders.get(0).getState().equals("5")) {//商家配送
								tv_peisong.setText("配送方式：商家配送");								
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed request only shows a toast, and both panels stay as they were.
						Toast.makeText(context, "当前网络不稳定",
								Toast.LENGTH_SHORT).show();
					}
				});
		requestQueue.add(jsonObjectRequest);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the dispatcher threads of the queue created in onCreate.
		requestQueue.stop();
	}
}
