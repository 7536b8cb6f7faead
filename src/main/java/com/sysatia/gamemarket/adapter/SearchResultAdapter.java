/*
 * Binds a list of GameInfoBean items to list rows that show only each game's name. getView reuses
 * recycled rows through a ViewHolder kept in the row's tag, so the TextView is found only once per
 * inflated row.
 */
package com.sysatia.gamemarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.bean.GameInfoBean;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

	private Context context = null;
	private List items = null;

	public SearchResultAdapter(Context context, List items) {
		super();
		this.context = context;
		this.items = items;
	}

	/**
	 * Keeps the given list itself rather than a copy, then notifies the list so it redraws from
	 * the new data.
	 */
	public void setItems(List items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable across setItems.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when there is no recycled view to reuse. The holder created for
		// it caches the TextView lookup.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_search_result_listview_item, null);
			holder = new ViewHolder(this);
			holder.text = (TextView) convertView
					.findViewById(R.id.view_search_result_text_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every element must be a GameInfoBean, or this cast fails.
		GameInfoBean info = (GameInfoBean) items.get(position);
		holder.text.setText(info.getGameName());

		return convertView;
	}
}
