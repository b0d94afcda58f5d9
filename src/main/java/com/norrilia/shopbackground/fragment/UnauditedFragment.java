/*
 * Lists the shops of the saved category that still await audit. onCreateView builds a Volley queue
 * and requests the list, and the response keeps only shops whose license is "0" and binds them
 * through a new ShopAdapter. A tapped row opens MianActivityShopDetails with that Shop, and
 * RESULT_OK from it repeats the request. The response handler, the adapter and the click handler
 * all index the same shops list by position.
 */
package com.norrilia.shopbackground.fragment;

import android.app.Activity;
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norrilia.shopbackground.MianActivityShopDetails;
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
 * 商户管理--待审核：列出license为"0"的商户，审核页返回RESULT_OK后重新加载
 */
public class UnauditedFragment extends Fragment
{
	/**
	 * Matched in onActivityResult; results for any other request code are ignored.
	 */
	private static final int REQUEST_AUDIT = 1;
	private ListView listview_shoplist;
	private List<ShopBean.Shop> shops=new ArrayList<>();
	private ShopAdapter shopAdapter;
	private Context context;
	private RequestQueue requestQueue;
	private String Shopsortid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view=inflater.inflate(R.layout.fragment_shopmanger,null);
		context=getActivity();
		requestQueue=Volley.newRequestQueue(context);
		// With no saved Shopsortid, the default "" goes into the URL as an empty shopSortID.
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
				// 列表在收到结果时才清空，之前显示的数据保持不变
				shops.clear();
				JSONObject jsonObject = null;
				try
				{
					jsonObject = new JSONObject(response);
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				// A body that isn't JSON leaves jsonObject null, and a code other than 200 skips
				// parsing. Either way the list stays empty and the adapter is still set, so the
				// screen shows no rows.
				if (jsonObject != null && jsonObject.optInt("code")==200)
				{
					ShopBean shopBean = GsonUtil.jsonFromBean(response, ShopBean.class);
					for (ShopBean.Shop shop : shopBean.getData())
					{
						// Only an exact "0" keeps a shop; for example, a shop with license "1" is
						// left out.
						if (shop.getLicense().equals("0"))
						{
							shops.add(shop);
						}
					}
				}
				initsetAdapter();
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				// On a network error the list is neither cleared nor rebound, so rows from the
				// last response stay shown.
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
		shopAdapter = new ShopAdapter(context, shops);
		listview_shoplist.setAdapter(shopAdapter);
		listview_shoplist.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				Intent intent=new Intent(context, MianActivityShopDetails.class);
				intent.putExtra("shop",shops.get(position));
				startActivityForResult(intent, REQUEST_AUDIT);
			}
		});
	}

	// 审核（通过或拒绝）后重新加载待审核列表
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_AUDIT && resultCode == Activity.RESULT_OK)
		{
			requestshop();
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Stops this view's queue; the next onCreateView builds a fresh one.
		requestQueue.stop();
	}
}
