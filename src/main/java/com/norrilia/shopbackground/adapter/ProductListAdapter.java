/*
 * Reuses ProductGridAdapter's binding and shared image queue with a different row layout, which
 * must hold the same view ids.
 */
package com.norrilia.shopbackground.adapter;

import android.content.Context;

import com.norrilia.shopbackground.R;

import org.json.JSONArray;

/**
 * 商户详情--附加商品（列表）：与特色商品同样的内容，按列表条目显示
 */
public class ProductListAdapter extends ProductGridAdapter {

	public ProductListAdapter(Context context, JSONArray jsonArray) {
		super(context, jsonArray, R.layout.activity_shopdetails_listview_item);
	}
}
