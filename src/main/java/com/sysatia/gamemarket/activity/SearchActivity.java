/*
 * Search screen driven by on-screen key views. frameOnclick edits a query buffer from each key's
 * tag and starts a background search on every change. SearchHandler and the runnables feed text
 * and items back through showQuery and showResults. onCreate binds the views and an adapter over
 * results, then starts a hot-word load on a new thread.
 */
package com.sysatia.gamemarket.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.adapter.SearchResultAdapter;
import com.sysatia.gamemarket.interf.Application;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends FragmentActivity {

	Context context;
	
	private FrameLayout searchBar;
	
	private TextView nicknameText;
	
	private RelativeLayout rootLayout;
		
	private TextView resultText = null;
	
	/**
	 * Holds the typed query; the delete key rebuilds it one character shorter.
	 */
	private StringBuffer queryBuffer = new StringBuffer();
	
	private TextView queryText = null;
	
	private ListView resultList = null;
	
	private SearchResultAdapter resultAdapter = null;
	
	ArrayList recentItems = new ArrayList();
	
	/**
	 * Created in initViews and passed to SearchResultAdapter, then refilled in place by
	 * showResults, so the same list object backs the adapter.
	 */
	List results;
	
	ArrayList cachedItems = new ArrayList();
	
	private void startHotWordLoad(){
		Runnable runnable = new SearchHotRunnable(this);
		Thread thread = new Thread(runnable);
		thread.start();
	}
	
	Handler handler = new SearchHandler(this);
	
	private void initViews(Context context){
		this.context = context;
		
		results = new ArrayList();
		
		searchBar = (FrameLayout) findViewById(R.id.activity_main_but_search);
		nicknameText = (TextView) findViewById(R.id.activity_main_tab_textzhanghao);
		
		// Shows the nickname only when the memory cache has any entry; the cast expects username
		// to map to a String.
		if(Application.memoryCache.size() != 0){
			nicknameText.setText("昵称："+(String)Application.memoryCache.get("username"));
		}
		
		queryText = (TextView)findViewById(R.id.view_search_text);
				
		resultList = (ListView)findViewById(R.id.view_search_result_list);
		resultText = (TextView)findViewById(R.id.view_search_result_text);
		
		resultAdapter = new SearchResultAdapter(context, results);
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(itemClickListener);
		searchBar.setVisibility(View.INVISIBLE);
		

		
		rootLayout = (RelativeLayout) findViewById(R.id.activity_search);
		rootLayout.setBackgroundResource(R.drawable.himegame_main_bg);
	}
	
	private void searchInBackground(String query){
		Runnable runnable = new SearchKeywordRunnable(this,query);
		Thread thread = new Thread(runnable);
		thread.start();
	}
	
	/**
	 * A null or empty query restores the default hint texts and grey colour and hides the loading
	 * view; otherwise the query is shown in black.
	 */
	public void showQuery(String query){
		if(query == null || "".equals(query)){
			queryText.setTextColor(0xff6c5f71);
			resultText.setText(context.getResources().getString(R.string.view_search_result_text_default));
			queryText.setText(context.getResources().getString(R.string.view_search_text));
			View progress = findViewById(R.id.view_search_result_loadle);
			progress.setVisibility(RelativeLayout.INVISIBLE);
		}else{
			queryText.setTextColor(0xff000000);
			queryText.setText(query);
		}
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);
	
	/**
	 * Null or empty input leaves the previous results on screen.
	 */
	public void showResults(ArrayList items){
		if(items != null){
			if(items.size() != 0){
				results.clear();
				results.addAll(items);
				resultAdapter.setItems(results);
			}
		}
	}
	
	/**
	 * A del tag removes the last character and, on an empty buffer, returns before doing anything.
	 * A space tag appends a blank, and any other tag is appended as text, so tags a, b, del leave
	 * "a". A non-empty query starts a search; a query emptied by del sends message 1 to handler
	 * instead.
	 */
	public void frameOnclick(View v){
		if(v.getTag().equals("del")){
			if(queryBuffer.length() > 0){
				String new_query = queryBuffer.substring(0, queryBuffer.length()-1); 
				queryBuffer = new StringBuffer(new_query);
				
			}else{
				return;
			}
		}else if(v.getTag().equals("space")){

			queryBuffer.append(" ");
		}else{
			queryBuffer.append((String)v.getTag());
		}
		String serach_query = queryBuffer.toString();
	
		if(serach_query != null && !"".equals(serach_query)){
			searchInBackground(serach_query);
		}else{
			handler.sendEmptyMessage(1);
		}
		showQuery(serach_query);
	}
	
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        context = this;
        initViews(context);
        startHotWordLoad();
    }
    
    @Override
	protected void onDestroy() {
		if(rootLayout != null)
			rootLayout = null;
		System.gc();
		super.onDestroy();
	}    
        
	@Override
	protected void onPause() {
		super.onPause();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		// Hides the navigation bar before the superclass resume runs.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		super.onResume();
	}

}
