/*
 * Lists every shop of the type saved in preferences, ordered by RebatesComparator. onCreateView
 * reads Shopsortid, fires a GET through requestshop and wires the search icon. On a reply with
 * code 200, Gson parses the body into ShopBean and its data replaces shops. sortshopListByRebates
 * then reorders that list, binds a ShopSalesAdapter and makes each row open the sales-details
 * manager for its shop. The search icon hands the current shops list to the search screen. The
 * queue is stopped when the view is destroyed.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norrilia.shopbackground.MainActivitySearch;
import com.norrilia.shopbackground.MianActivitySalesDetailsManager;
import com.norrilia.shopbackground.R;
import com.norrilia.shopbackground.adapter.ShopSalesAdapter;
import com.norrilia.shopbackground.bean.ShopBean;
import com.norrilia.shopbackground.util.RebatesComparator;
import com.norrilia.shopbackground.utils.GsonUtil;
import com.norrilia.shopbackground.utils.SharePrefUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//店铺B端-按返利排序的Fragment
public class SortbyrebatesFragment extends Fragment {

    private Context context;
    private RequestQueue requestQueue;
    private String Shopsortid;
    private ListView listview_shoplist;
    private ShopSalesAdapter shopSalesAdapter;
    /**
     * Starts as an empty list, so the search click has something to send before the request
     * answers. The parsed data later replaces it outright and is then reordered in place.
     */
    private List<ShopBean.Shop> shops = new ArrayList<ShopBean.Shop>();
    /**
     * Either passed in through the constructor or, when null, looked up in onCreateView.
     */
    private ImageView tv_search;

    public SortbyrebatesFragment(ImageView tv_search) {
        this.tv_search=tv_search;

    }

    // 系统重建时调用，搜索图片在onCreateView中从宿主取得
    public SortbyrebatesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sales_management, null);
        context = getActivity();
        requestQueue = Volley.newRequestQueue(context);
        // Falls back to an empty string when no type was saved, and that value goes into the query
        // unchanged.
        Shopsortid = SharePrefUtil.getStringData(context, "Shopsortid", "");
        listview_shoplist=(ListView) view.findViewById(R.id.listview_shoplist);

        // The request is queued before the search icon is wired, but its reply arrives later on
        // the main thread, so both are in place first.
        requestshop();
        if (tv_search == null) {
            // Searched in the activity's view tree, not in the freshly inflated fragment layout.
            tv_search = (ImageView) getActivity().findViewById(R.id.tv_search);
        }
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, MainActivitySearch.class);
                // The field is read at click time. Before the reply this is the initial empty
                // list; afterwards it is the sorted shop list.
                intent.putExtra("shops",(Serializable)shops);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * 商户列表，根据商户类型Shopsortid，分类型获取所有商户
     */
    private void requestshop() {
        // The saved type id is placed straight into the query string, and hot is always 1.
        String url= "http://203.0.113.10/think/index.php/home/Manager/requestshop?shopSortID="+Shopsortid+"&hot=1";

        StringRequest strReq = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    // If the text is not valid JSON, the stack trace is printed and jsonObject
                    // stays null, so the check below skips the update without any toast.
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null && jsonObject.optInt("code")==200) {
                    // The body is parsed twice: org.json tests code, then Gson maps the same text
                    // into ShopBean for the list.
                    ShopBean shopbean = GsonUtil.jsonFromBean(response, ShopBean.class);

                    // From here on, shops points at the parsed list, which the sort reorders and
                    // the search click sends.
                    shops = shopbean.getData();
                    sortshopListByRebates();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText( context,"当前网络不稳定",Toast.LENGTH_SHORT).show();
            }
        });

        requestQueue.add(strReq);
    }
    /**
     * 商户列表ListView，根据返利排序，并显示
     */
    protected void sortshopListByRebates() {

        //存放被排序的对象
        List<ShopBean.Shop> shoplist = new ArrayList<ShopBean.Shop>();
        // Copies, sorts by RebatesComparator, then refills the same list object, so shops keeps its
        // reference and its order matches the adapter rows.
        for(int j=0;j<shops.size();j++){
            ShopBean.Shop shop=shops.get(j);
            shoplist.add(shop);
        }
        // Whether the order is ascending or descending is decided entirely inside
        // RebatesComparator.
        RebatesComparator pComparator = new RebatesComparator();
        //调用Collections类的静态方法sort()排序
        Collections.sort(shoplist,pComparator);

        //删除原列表
        shops.clear();
        //将排好序的商户对象逐次赋值给原列表
        for(int j=0;j<shoplist.size();j++){
            ShopBean.Shop shop = shoplist.get(j);
            shops.add(shop);
        }
        //把排序后的shops添加到shopSalesAdapter里，并显示ListView
        shopSalesAdapter = new ShopSalesAdapter(context, shops);
        // The adapter is given shops itself, the same list the click handler indexes, so row
        // positions match list positions.
        listview_shoplist.setAdapter(shopSalesAdapter);

        listview_shoplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent1 = new Intent(context, MianActivitySalesDetailsManager.class);
                // Works because the adapter and this lookup share one list; an empty list yields
                // no rows and so no clicks.
                intent1.putExtra("shop",shops.get(position));
                startActivity(intent1);

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue made in onCreateView; a recreated view builds a new queue and requests
        // again.
        requestQueue.stop();
    }
}
