/*
 * Shows a shop category's orders for one chosen day, with the lines that share an order id
 * gathered into one list row. Picking a date, or pressing search once a date is shown, empties the
 * shown groups and sends that date to the server as year, month and day. A 200 answer is parsed
 * into orders and passed to groupByOrderId, which rebuilds the groups in arrayList and binds the
 * list again. At the same time a background thread loads the static region lists when item1 is
 * still unset, and then hands them to the options picker through the handler.
 */
package com.norrilia.shopbackground.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.dalvetix.pickerview.OptionsPickerView;
import com.dalvetix.pickerview.RegionDAO;
import com.dalvetix.pickerview.RegionInfo;
import com.dalvetix.pickerview.TimePickerView;
import com.norrilia.shopbackground.MainActivityOrderDetails;
import com.norrilia.shopbackground.R;
import com.norrilia.shopbackground.adapter.OrderGroupAdapter;
import com.norrilia.shopbackground.bean.OrderBean;
import com.norrilia.shopbackground.utils.GsonUtil;
import com.norrilia.shopbackground.utils.MyJsonObjectRequest;
import com.norrilia.shopbackground.utils.SharePrefUtil;
import com.norrilia.shopbackground.utils.Volleyurl;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 订单管理--历史订单
 */
public class HistroyOrderFragment extends Fragment 
{
	private ListView listview_shoplist;
	private OrderGroupAdapter orderGroupAdapter;
	/**
	 * Each inner list is one order group. The adapter made in onCreateView holds this same list,
	 * so clearing it and calling notifyDataSetChanged empties the shown rows.
	 */
	private List<List<OrderBean.Order>> arrayList=new ArrayList<>();
	private Context context;
	private RequestQueue requestQueue;
	private String Shopsortid;
	private TextView tvTime;
	private TimePickerView pvTime;
	private TextView tv_search;
	private OptionsPickerView pvOptions;
	/**
	 * These fields are static, so every instance shares them. item2 holds the cities of item1's
	 * province at the same index, and item3 holds the districts of each of those cities.
	 */
	static ArrayList<RegionInfo> item1;
	static ArrayList<ArrayList<RegionInfo>> item2 = new ArrayList<ArrayList<RegionInfo>>();
	static ArrayList<ArrayList<ArrayList<RegionInfo>>> item3 = new ArrayList<ArrayList<ArrayList<RegionInfo>>>();
	/**
	 * The handler is created without a looper argument, so it is bound to the thread that creates
	 * the fragment, and the picker is set up there instead of on the loader thread. handleMessage
	 * never reads the message it gets.
	 */
	private Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			
			pvOptions.setPicker(item1, item2, item3, true);
			pvOptions.setCyclic(true, true, true);
			pvOptions.setSelectOptions(0, 0, 0);
		};
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
	 View view=inflater.inflate(R.layout.fragment_order_histroymanger,null);
	context=getActivity();
	requestQueue=Volley.newRequestQueue(context);
	Shopsortid= SharePrefUtil.getStringData(context, "Shopsortid", "");
	listview_shoplist=(ListView) view.findViewById(R.id.listview_shoplist);
	orderGroupAdapter = new OrderGroupAdapter(context, arrayList);
	listview_shoplist.setAdapter(orderGroupAdapter);
	tvTime = (TextView) view.findViewById(R.id.tvTime);
	tv_search=(TextView)view.findViewById(R.id.tv_search);
	/**时间选择*/
	pvTime = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
	// 控制时间范围
	Calendar calendar = Calendar.getInstance();
	// The picker offers years from twenty before the current year up to the current year.
	pvTime.setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR));
	pvTime.setTime(new Date());
	pvTime.setCyclic(false);
	pvTime.setCancelable(true);
	pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() 
	{

		@Override
		public void onTimeSelect(Date date) 
		{
			tvTime.setText(getTime(date));
			// This call only queues the request. Volley delivers the answer on the main thread
			// after this callback has returned, so the clear below still runs before the new
			// orders are grouped.
			getHisDayOrder(getTime(date));
			arrayList.clear();
			orderGroupAdapter.notifyDataSetChanged();
		}
	});
	tvTime.setOnClickListener(new View.OnClickListener()
	{

		@Override
		public void onClick(View v) 
		{
			pvTime.show();
		}
	});
	/** 地址选择*/
	pvOptions = new OptionsPickerView<RegionInfo>(context);

	// The region lists come from RegionDAO, which is read once for each province and once for each
	// city, so the loading runs off the main thread.
	new Thread(new Runnable() 
	{
		@Override
		public void run() 
		{
			// One loader at a time: a second one waits until the first has filled all three lists.
			synchronized (HistroyOrderFragment.class) {
				//解析地址数据到内存
				if (item1 == null || item2 == null || item3 == null) {

					// Only item1 starts as null, so this branch runs while item1 is unset. item2
					// and item3 are filled in province order, so index i in each of them matches
					// province i in item1.
					item1 = (ArrayList<RegionInfo>) RegionDAO.getProvincesOrCity(1);

					for (RegionInfo province : item1) {
						ArrayList<RegionInfo> cities = (ArrayList<RegionInfo>) RegionDAO.getProvincesOrCityOnParent(province.getId());
						item2.add(cities);
					}

					for (ArrayList<RegionInfo> cities : item2) {
						ArrayList<ArrayList<RegionInfo>> cityDistricts = new ArrayList<ArrayList<RegionInfo>>();
						for (RegionInfo city : cities) {
							ArrayList<RegionInfo> districts = (ArrayList<RegionInfo>) RegionDAO.getProvincesOrCityOnParent(city.getId());
							cityDistricts.add(districts);
						}
						item3.add(cityDistricts);

					}
					// Both branches post to the handler, so the picker gets its data whether the
					// lists were loaded just now or earlier.
					handler.sendEmptyMessage(291);
				} else {
					handler.sendEmptyMessage(291);
				}
			}
		}
	}).start();
	
	tv_search.setOnClickListener(new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// This is skipped while tvTime shows no text, so a search needs a date to be picked
			// first.
			if (!tvTime.getText().toString().equals(""))
			{
				getHisDayOrder(tvTime.getText().toString());
				arrayList.clear();
				orderGroupAdapter.notifyDataSetChanged();
			}
		}
	});
		
		return view;
	}
	/**
	 * 按日期请求历史订单
	 * @param day 格式 yyyy-MM-dd
	 */
	private void getHisDayOrder(String day) 
	{
		// day must have three parts separated by "-", in the form getTime writes. With fewer
		// parts, reading date[1] or date[2] throws ArrayIndexOutOfBoundsException.
		String[] date = day.split("-");
		String url="http://203.0.113.10/think/index.php/home/Manager/getHisDay";
		Map<String,String> map=new HashMap<>();
		map.put("shopsortid", Shopsortid);
		map.put("year", date[0]);
		map.put("month", date[1]);
		map.put("day", date[2]);
		String parameter = Volleyurl.appendParameter(url, map);
		MyJsonObjectRequest jsonObjectRequest=new MyJsonObjectRequest(url,parameter,new Response.Listener<JSONObject>()
		{
			

			@Override
			public void onResponse(JSONObject response) 
			{
				int code = response.optInt("code");
				// Only 200 leads to grouping and 500 shows a toast. Any other code leaves the
				// cleared list empty.
				if (code==200) 
				{
			
					OrderBean orderBean = GsonUtil.jsonFromBean(response.toString(), OrderBean.class);
					List<OrderBean.Order> orders = orderBean.getResult();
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
	
	@SuppressLint("SimpleDateFormat")
	public static String getTime(Date date) 
	{// 可根据需要自行截取数据显示
		// A new formatter is built on each call. Its yyyy-MM-dd text is both shown in tvTime and
		// split again by getHisDayOrder.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}
	/**
	 * This groups orders by order id. For example, ids A, B, A become [[A, A], [B]]. orders
	 * must be non-empty and is emptied as it goes.
	 */
	private void groupByOrderId(List<OrderBean.Order> orders) 
	{
		List<OrderBean.Order> newGroup = new ArrayList<>();
		OrderBean.Order order = orders.get(0);
		// Each group is matched only by its first element, because every member of a group has the
		// same order id.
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
		if (orders.size()>0) 
		{
			
			// Each call handles one order and then recurses on the rest, so the recursion depth
			// equals the number of orders.
			groupByOrderId(orders);
		}
		// This runs at every recursion level after the inner calls return. The outermost call
		// therefore binds last, and every adapter wraps the same arrayList.
		orderGroupAdapter = new OrderGroupAdapter(context, arrayList);
		listview_shoplist.setAdapter(orderGroupAdapter);	
		listview_shoplist.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id)
			{
				Intent intent=new Intent(context, MainActivityOrderDetails.class);
				// The tapped position indexes arrayList. The group, an ArrayList, is passed as a
				// Serializable extra.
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
		// is gone.
		requestQueue.stop();
	}
}
