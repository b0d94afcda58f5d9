/*
 * Shows one shop's product sales counted per month, and opens the sales detail for a month when
 * its row is tapped. The shop comes in through the constructor, is kept in the arguments bundle
 * and is read back from there in onCreateView. It then sends shopID and openTime to countByMonth.
 * On a 200 answer, the "result" array feeds both the adapter and the click handler.
 */
package com.norrilia.shopbackground.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.norrilia.shopbackground.MainActivityDetailsofProductSales;
import com.norrilia.shopbackground.R;
import com.norrilia.shopbackground.adapter.MonthSalesAdapter;
import com.norrilia.shopbackground.bean.ShopBean;
import com.norrilia.shopbackground.utils.MyJsonObjectRequest;
import com.norrilia.shopbackground.utils.Volleyurl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分月（菜品销售详情）
 *
 */
public class MonthFragment  extends Fragment
{
	
	private ListView listview_shoplist;
	private MonthSalesAdapter monthSalesAdapter;
	private Context context;
	private RequestQueue requestQueue;
	private ShopBean.Shop shop;

	public MonthFragment(ShopBean.Shop shop) 
	{
		super();
		this.shop=shop;
		// Arguments are saved with the fragment's state. A fragment recreated through the
		// no-argument constructor can therefore still read the shop from them.
		Bundle arguments = new Bundle();
		arguments.putSerializable("shop", shop);
		setArguments(arguments);
	}

	/**
	 * 系统重建时调用，shop从参数中取回
	 */
	public MonthFragment() 
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{

		View view = inflater.inflate(R.layout.fragment_sales_details_management, null);

		context=getActivity();
		// shop is read from the arguments on every view creation, not taken from the field that
		// the constructor set.
		shop=(ShopBean.Shop) getArguments().getSerializable("shop");
		requestQueue = Volley.newRequestQueue(context);
		listview_shoplist=(ListView) view.findViewById(R.id.listview_shoplist);

		countByMonth();
		
		return view;
	}

	/**
	 * 商家菜品分月统计销售记录
	 */
	private void countByMonth()
	{
		String url="http://203.0.113.10/think/index.php/home/Manager/countByMonth";
		Map<String,String> map=new HashMap<>();
		map.put("shopID", shop.getShopid());
		map.put("openTime", shop.getOpentime());
		String parameter = Volleyurl.appendParameter(url, map);
		MyJsonObjectRequest myJsonObjectRequest=new MyJsonObjectRequest(url, parameter, new Response.Listener<JSONObject>()
		{
						
	
						@Override
						public void onResponse(JSONObject response)
						{
							int code = response.optInt("code");
							if(code==200)
							{
								// optJSONArray gives null when "result" is missing or is not an
								// array. The array is final so that the click listener below can
								// read it.
								final JSONArray jsonArray = response.optJSONArray("result");	
								monthSalesAdapter = new MonthSalesAdapter(context, jsonArray);
								listview_shoplist.setAdapter(monthSalesAdapter);
								listview_shoplist.setOnItemClickListener(new AdapterView.OnItemClickListener()
								{
	
									@Override
									public void onItemClick(AdapterView<?> parent, View view,
											int position, long id)
									{
										Intent intent=new Intent(context, MainActivityDetailsofProductSales.class);
										intent.putExtra("shop", shop);
										// The row position is used as the index into the same
										// array given to the adapter. Its "Y" and "M" fields go
										// out as year and month, together with the fixed tag "M".
										intent.putExtra("year", jsonArray.optJSONObject(position).optString("Y"));
										intent.putExtra("month",jsonArray.optJSONObject(position).optString("M"));
										intent.putExtra("tag", "M");
										startActivity(intent);
									}
								});
							}else if (code==500) 
							{
								Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
							}
						}
					}, new Response.ErrorListener()
					{

						@Override
						public void onErrorResponse(VolleyError error)
						{
							Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT).show();
						}
					});
		requestQueue.add(myJsonObjectRequest);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// The queue is stopped when the view goes, so requests still waiting are not sent.
		requestQueue.stop();
	}
}
