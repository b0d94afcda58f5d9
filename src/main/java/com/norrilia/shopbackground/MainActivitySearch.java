/*
 * Filters a shop list passed in the intent under "shops" by a typed keyword, lists the matches,
 * and opens MianActivitySalesDetailsManager for a tapped match. onClick routes the back and search
 * icons. search rebuilds arrayList from shops, and both the adapter and the item listener read
 * that same list.
 */
package com.norrilia.shopbackground;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.norrilia.shopbackground.adapter.ShopSalesAdapter;
import com.norrilia.shopbackground.bean.ShopBean;
import com.norrilia.shopbackground.systemstatus.SystemStatus;

import java.util.ArrayList;
import java.util.List;

//搜索界面
public class MainActivitySearch extends Activity implements
		View.OnClickListener {
	private Context context;
	private ImageView img_back;// 返回键
	private EditText ed_keyword;// 请输入关键字
	private ImageView tv_search;// 搜索
	private ListView listview_shoplist;
	private ShopSalesAdapter shopSalesAdapter;
	private List<ShopBean.Shop> shops;
	/**
	 * Holds the current matches and is reused across searches; the adapter and the click listener
	 * share it by reference, so row positions and list indexes line up.
	 */
	private List<ShopBean.Shop> arrayList = new ArrayList<ShopBean.Shop>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 透明状态栏
		SystemStatus.setTranslucentStatus(this);
		setContentView(R.layout.activity_search);
		context = this;
		shops = (List<ShopBean.Shop>) getIntent().getSerializableExtra("shops");
		img_back = (ImageView) findViewById(R.id.back);
		ed_keyword = (EditText) findViewById(R.id.ed_keyword);// 请输入关键字
		tv_search = (ImageView) findViewById(R.id.tv_search);// 搜索
		listview_shoplist = (ListView) findViewById(R.id.listview_shoplist);// 显示搜索出来的内容

		// 监听
		img_back.setOnClickListener(this);
		tv_search.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_search:
			// shops must be non-null; an empty list stops here with a toast before the keyword is
			// read.
			if (shops.size() == 0) {
				Toast.makeText(context, "没有相关数据", Toast.LENGTH_SHORT).show();
			} else {
				search();
			}
			break;
		}
	}

	// 搜索匹配
	private void search() {
		// Clearing first means an empty keyword or a search with no matches leaves the list empty
		// rather than showing old results.
		arrayList.clear();
		// The list view still shows the earlier result, which it has to be told is gone.
		if (shopSalesAdapter != null) {
			shopSalesAdapter.notifyDataSetChanged();
		}
		String keyWords = ed_keyword.getText().toString();
		if (!keyWords.equals("")) {
			// Case-sensitive substring match on the shop name: the keyword "ab" keeps "cabin" but
			// not "Abby".
			for (ShopBean.Shop shop : shops) {
				// 返回子串的第一次出现的索引，如果在此字符串中没有这样的值，则返回 -1。
				if (shop.getShopname().indexOf(keyWords) >= 0) {
					arrayList.add(shop);
				}
			}
			if (arrayList.size() != 0) {
				// A new adapter and listener are set on each search that finds something; the
				// listener reads arrayList at click time, so it always sees the current matches.
				shopSalesAdapter = new ShopSalesAdapter(context, arrayList);
				listview_shoplist.setAdapter(shopSalesAdapter);
				listview_shoplist
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// 跳转到销售详情统计界面
								Intent intent = new Intent(
										MainActivitySearch.this,
										MianActivitySalesDetailsManager.class);
								// The chosen shop goes as the Serializable extra "shop", which the
								// details activity reads back under the same key.
								intent.putExtra("shop", arrayList
										.get(position));
								startActivity(intent);
							}
						});
			} else {
				Toast.makeText(context, "没有相关数据", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, "请输入关键字！", Toast.LENGTH_SHORT).show();
		}
	}
}
