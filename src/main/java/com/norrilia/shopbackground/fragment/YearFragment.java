/*
 * Shows one shop's sales grouped by year. The shop comes in through the fragment arguments.
 * onCreateView inflates the list and calls countByYear, which sends the shop id and opening time.
 * On a reply with code 200 it binds the result array to a YearSalesAdapter, and tapping a row
 * opens the product-sales detail screen for that row's year. A 500 reply or a network error only
 * shows a toast, and the queue is stopped in onDestroyView.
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
import com.norrilia.shopbackground.adapter.YearSalesAdapter;
import com.norrilia.shopbackground.bean.ShopBean;
import com.norrilia.shopbackground.utils.MyJsonObjectRequest;
import com.norrilia.shopbackground.utils.Volleyurl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//销量详情--按年度统计
public class YearFragment extends Fragment {

    private Context context;
    /**
     * Read again from the arguments in onCreateView, so the value in the Bundle is the one the
     * request uses.
     */
    private ShopBean.Shop shop;
    private RequestQueue requestQueue;
    private ListView listview_shoplist;
    private YearSalesAdapter yearSalesAdapter;

    /**
     * The shop is stored in the arguments so it is still available when the system recreates the
     * fragment with the empty constructor.
     */
    public YearFragment(ShopBean.Shop shop) {
        this.shop = shop;
        Bundle arguments = new Bundle();
        arguments.putSerializable("shop", shop);
        setArguments(arguments);
    }

    // 系统重建时调用，shop从参数中取回
    public YearFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sales_details_management,
                null);
        context = getActivity();
        // Precondition: the arguments hold a ShopBean.Shop under key shop.
        shop = (ShopBean.Shop) getArguments().getSerializable("shop");
        requestQueue = Volley.newRequestQueue(context);
        listview_shoplist=(ListView) view.findViewById(R.id.listview_shoplist);
        // Called once listview_shoplist is found, because the reply sets that list's adapter.
        countByYear();
        return view;
    }

    private void countByYear() {
        String url= "http://203.0.113.10/think/index.php/home/Manager/countByYear";
        Map<String,String> map=new HashMap<String, String>();
        map.put("shopID",shop.getShopid());
        map.put("openTime",shop.getOpentime());
        // Combines the url with shopID and openTime; the result goes to MyJsonObjectRequest next
        // to url.
        String params= Volleyurl.appendParameter(url,map);

        MyJsonObjectRequest myJsonObjectRequest=new MyJsonObjectRequest(url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // A missing or non-numeric code gives 0, which neither branch handles, so the
                // screen stays as it is.
                int code=response.optInt("code");

                if (code==200)
                {
                    // Final for use in the click listener; it is null if result is missing or not
                    // an array.
                    final JSONArray jsonArray=response.optJSONArray("result");

                    yearSalesAdapter=new YearSalesAdapter(context,jsonArray);
                    listview_shoplist.setAdapter(yearSalesAdapter);
                    listview_shoplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent=new Intent(context, MainActivityDetailsofProductSales.class);
                            intent.putExtra("shop",shop);
                            // Row n opens result element n, because the adapter was built from
                            // this same array.
                            intent.putExtra("year",jsonArray.optJSONObject(position).optString("year"));
                            // Y tells the detail screen this is a yearly breakdown; QtrFragment
                            // sends Q and adds a quarter.
                            intent.putExtra("tag","Y");
                            startActivity(intent);
                        }
                    });
                }else if(code==500){
                    //没有更多数据
                    Toast.makeText(context,"没有更多数据",Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context,"当前网络不稳定",Toast.LENGTH_SHORT).show();
            }
        });

        requestQueue.add(myJsonObjectRequest);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue created for this view; the next onCreateView builds a new one.
        requestQueue.stop();
    }
}
