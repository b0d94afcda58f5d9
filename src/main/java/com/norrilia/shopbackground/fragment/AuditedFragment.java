package com.norrilia.shopbackground.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norrilia.shopbackground.MianActivityShopDetail;
import com.norrilia.shopbackground.R;
import com.norrilia.shopbackground.adapter.ShopAdapter;
import com.norrilia.shopbackground.bean.ShopBean;
import com.norrilia.shopbackground.utils.GsonUtil;
import com.norrilia.shopbackground.utils.SharePrefUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the shops for the stored sort id whose license is "1", and reloads that list whenever a
 * local broadcast with Action arrives while its view is up.
 */
public class AuditedFragment extends Fragment 
{
	
	private ListView listview_shoplist;
	private List<ShopBean.Shop> shops=new ArrayList<>();
	private ShopAdapter shopAdapter;
	private Context context;
	private RequestQueue requestQueue;
	private String Shopsortid;

	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver receiver;
	/**
	 * Any part of the app that sends this action through LocalBroadcastManager makes this fragment
	 * request its list again, from onCreateView until onDestroyView.
	 */
	public static final String Action = "com.norrilia.data_add";
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) 
	{
	View view=inflater.inflate(R.layout.fragment_shopmanger,null);
			
	context=getActivity();
	broadcastManager = LocalBroadcastManager.getInstance(getActivity());
	receiver = new AuditedFragmentReceiver();
	IntentFilter filter = new IntentFilter(Action);
	broadcastManager.registerReceiver(receiver, filter);
	
	requestQueue=Volley.newRequestQueue(context);
	// Falls back to an empty string when nothing is stored, and the query then carries an empty
	// shopSortID.
	Shopsortid= SharePrefUtil.getStringData(context, "Shopsortid", "");
	
	listview_shoplist=(ListView) view.findViewById(R.id.listview_shoplist);
	requestshop();
	
		
		return view;
	}
	private void requestshop() 
	{
		String url="http://203.0.113.10/think/index.php/home/Manager/requestshop?shopSortID="+
		Shopsortid+"&hot="+1;
		StringRequest strReq=new StringRequest(Request.Method.GET,url,new Response.Listener<String>()
		{

			@Override
			public void onResponse(String response) 
			{


					JSONObject jsonObject = null;
					try 
				{
					jsonObject = new JSONObject(response);
				} catch (JSONException e) 
				{
					e.printStackTrace();
				}
				// When parsing fails, jsonObject stays null, so a malformed body or any code other
				// than 200 leaves the list and the adapter unchanged.
				if (jsonObject != null && jsonObject.optInt("code")==200) 
				{
					// The shown list keeps its shops until the answer is here; then a reload from a
					// broadcast replaces the old shops instead of adding to them.
					shops.clear();
					ShopBean shopBean = GsonUtil.jsonFromBean(response, ShopBean.class);
					List<ShopBean.Shop> shopList = shopBean.getData();
					for (int i = 0; i < shopList.size(); i++) 
					{
						// Only an exact string "1" passes, and getLicense() must not return null
						// here.
						if (shopList.get(i).getLicense().equals("1")) 
						{
							shops.add(shopList.get(i));
						}
					}
					initsetAdapter();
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
		requestQueue.add(strReq);
	}
	/**
	 * 设置Adapter
	 */
	public void initsetAdapter()
	{
			
		// Each successful response builds a new adapter over the same shops list.
		shopAdapter = new ShopAdapter(context, shops);
		listview_shoplist.setAdapter(shopAdapter);	
			
		    listview_shoplist.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id)
				{
					Intent intent=new Intent(context, MianActivityShopDetail.class);
					// Position indexes shops directly, so the adapter has to show the shops in
					// list order.
					intent.putExtra("shop",shops.get(position));
					startActivity(intent);
				}
			});
		
	}
	/**
	 * Each Action broadcast triggers a full reload.
	 */
	class AuditedFragmentReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) 
		{
				requestshop();
			
		}
		
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		broadcastManager.unregisterReceiver(receiver);
		requestQueue.stop();
	}
}
