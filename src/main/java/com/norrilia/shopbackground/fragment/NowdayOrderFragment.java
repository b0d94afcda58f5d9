/*
 * Shows today's orders for the shop category stored under "Shopsortid", one list row per order id.
 * onCreateView reads that id and calls getNowDayOrder, which sends it to the server. On a 200
 * answer the orders are parsed, arrayList is cleared, and groupByOrderId fills it and binds a new
 * adapter. Tapping a row opens the order detail with that row's group, while code 500 and network
 * errors each show a toast.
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
import com.norrilia.shopbackground.MainActivityOrderDetails;
import com.norrilia.shopbackground.R;
import com.norrilia.shopbackground.adapter.OrderGroupAdapter;
import com.norrilia.shopbackground.bean.OrderBean;
import com.norrilia.shopbackground.utils.GsonUtil;
import com.norrilia.shopbackground.utils.MyJsonObjectRequest;
import com.norrilia.shopbackground.utils.SharePrefUtil;
import com.norrilia.shopbackground.utils.Volleyurl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 *（订单管理--当天订单）
 */
public class NowdayOrderFragment extends Fragment 
{
	private ListView listview_shoplist;
	private OrderGroupAdapter orderGroupAdapter;
	/**
	 * This list belongs to the fragment instance, so it outlives a destroyed view. That is why
	 * each answer clears it before grouping.
	 */
	private List<List<OrderBean.Order>> arrayList = new ArrayList<>();
	private Context context;
	private RequestQueue requestQueue;
	private String Shopsortid;

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstancestate) 
	{
		View view=inflater.inflate(R.layout.fragment_ordermanger, null);
		context=getActivity();	
		listview_shoplist=(ListView) view.findViewById(R.id.listview_shoplist);
		requestQueue=Volley.newRequestQueue(context);
		Shopsortid= SharePrefUtil.getStringData(context, "Shopsortid", "");
		// The orders are requested once per view creation. Nothing else in this class loads them
		// again.
		getNowDayOrder();
		return view;
	}
	/**
	 * 返回当天订单
	 */
	private void getNowDayOrder() 
	{
		String url="http://203.0.113.10/think/index.php/home/Manager/getNowDay";
		Map<String,String> map=new HashMap<>();
			map.put("shopsortid", Shopsortid);
		String parameter = Volleyurl.appendParameter(url, map);
		
		MyJsonObjectRequest jsonObjectRequest=new MyJsonObjectRequest(url,parameter,new Response.Listener<JSONObject>()
		{
			

			@Override
			public void onResponse(JSONObject response) 
			{
				int code = response.optInt("code");
				// Only 200 rebuilds the list and 500 shows a toast. Any other code leaves the
				// shown rows as they were.
				if (code==200) 
				{
			
					OrderBean orderBean = GsonUtil.jsonFromBean(response.toString(), OrderBean.class);
					List<OrderBean.Order> orders = orderBean.getResult();
					// Each answer regroups from scratch, so a view created again lists each line once.
					arrayList.clear();
					// groupByOrderId needs a non-empty list, because it reads element 0 first.
					groupByOrderId(orders);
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
		requestQueue.add(jsonObjectRequest);
	}
	/**
	 * Orders are grouped into arrayList, which the response clears before the first call, so new
	 * groups are added to whatever the earlier calls put there.
	 */
	private void groupByOrderId(List<OrderBean.Order> orders) 
	{
		List<OrderBean.Order> newGroup = new ArrayList<>();
		// For example, take ids A, B, B. The first call adds [A]. The second finds no group for B
		// and adds [B]. The third finds [B] and appends to it, which gives [[A],[B,B]].
		OrderBean.Order order = orders.get(0);
		if (arrayList.size() > 0) 
		{
			boolean groupExists=false;
			for (int i = 0; i < arrayList.size(); i++) 
			{
				List<OrderBean.Order> group = arrayList.get(i);
				//准备参与比较的orderID
				if (group.get(0).getOrderid().equals(order.getOrderid()))
				{
					//满足条件,添加指定条目  跳出循环
					group.add(order);
					groupExists=true;
					break;
				}
			}
			//如果遍历没有 满足条件的 则添加一个新的List<OrderBean.Order>
			if(!groupExists)
			{
				newGroup.add(order);
				arrayList.add(newGroup);
			}
		}
		else 
		{
			//集合为空 (添加集合每个条目进去)
			newGroup.add(order);
			arrayList.add(newGroup);

		}
		// order is element 0, so remove(Object) always takes the first element.
		orders.remove(order);
		// The method recurses once for each remaining order, so the stack depth grows with the
		// number of orders.
		if (orders.size()>0) 
		{
			
			groupByOrderId(orders);
		}

		// A new adapter is bound at every recursion level. The outermost call binds last, and it
		// sees the complete arrayList.
		orderGroupAdapter = new OrderGroupAdapter(context, arrayList);
		listview_shoplist.setAdapter(orderGroupAdapter);
		listview_shoplist.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id)
			{
				Intent intent=new Intent(context, MainActivityOrderDetails.class);
				// position indexes arrayList, and the group, an ArrayList, goes to the detail
				// screen as a Serializable extra.
				intent.putExtra("list",(Serializable)arrayList.get(position));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Stopping the queue keeps requests that are still waiting from being sent after the view
		// is destroyed.
		requestQueue.stop();
	}
}
