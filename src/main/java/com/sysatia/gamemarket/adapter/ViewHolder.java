/*
 * Holds one row's TextView for SearchResultAdapter, stored as the row's tag.
 */
package com.sysatia.gamemarket.adapter;

import android.widget.TextView;

class ViewHolder {
	TextView text;
	final SearchResultAdapter adapter;

	ViewHolder(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}
}
