/*
 * Opens the game info screen for a tapped search result, passing its game id and an ACTIVITY_TYPE
 * of 0 as extras.
 */
package com.sysatia.gamemarket.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.sysatia.gamemarket.bean.GameInfoBean;
import com.sysatia.gamemarket.util.ActivityLauncher;
import com.sysatia.gamemarket.util.HttpRequest;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final SearchActivity activity;

    SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // With no network the tap does nothing, and position indexes the activity's results list.
        if (HttpRequest.isNetworkAvailable(activity.context)) {
            Bundle bundle = new Bundle();
            bundle.putInt("ACTIVITY_TYPE", 0);
            bundle.putString("appbean_id", ((GameInfoBean) activity.results.get(position)).getGameId());
            ActivityLauncher.startActivityWithExtras(activity.context, GameInfoActivity.class, bundle);
        }
    }
}
