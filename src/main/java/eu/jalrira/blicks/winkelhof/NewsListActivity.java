/*
 * Lists news items and opens one in NewsActivity on tap. The list is kept in the static
 * static_news, so a later instance in the same process shows it at once; a GetNewsTask with this
 * activity is started only while it is null. setNewsItems saves the list, swaps the loading layout
 * for the ListView, attaches a NewsListAdapter and wires the tap that passes the item's fields as
 * extras.
 */
package eu.jalrira.blicks.winkelhof;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.analytics.tracking.android.EasyTracker;

import eu.jalrira.blicks.winkelhof.adapters.NewsListAdapter;
import eu.jalrira.blicks.winkelhof.helpers.TrackingHelper;
import eu.jalrira.blicks.winkelhof.menu.Menu;
import eu.jalrira.blicks.winkelhof.tasks.GetNewsTask;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsListActivity extends SherlockFragmentActivity {
	
	View v;
	View mView;
	
	public final static String ANALYTICS_SCREEN_NAME = "News";
	
	NewsListAdapter adapter;
	ListView list;
	private Menu menu;
	public static Activity act;
	/**
	 * Shared by every instance, replaced on each setNewsItems call and never cleared in this
	 * class.
	 */
	private static ArrayList<HashMap<String,String>> static_news;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newslist);
        
        list=(ListView)findViewById(R.id.news);
        list.setScrollingCacheEnabled(true);

        mView = getWindow().getDecorView().getRootView();
		// Set before the Menu is built so that the menu receives this activity.
		act = this;
        menu= new Menu(mView,act,"NewslistFragment");
        
        if(static_news!=null){
        	
        	//Load from static
        	setNewsItems(static_news);
        	
        } else {
        	// Loads newsitems on initial load
            GetNewsTask nt = new GetNewsTask(NewsListActivity.this);
            // execute("") passes a single empty string as the task's only argument.
            nt.execute("");
        }
    }
	
	@Override
    public void onStart() {
          super.onStart();
          TrackingHelper.trackScreen(this, NewsListActivity.ANALYTICS_SCREEN_NAME);
    }

    @Override
    public void onStop() {
          super.onStop();
          EasyTracker.getInstance(this).activityStop(this);
    }
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
     * Renews the adapter with the newly fetched news.
     */
	public void setNewsItems(final ArrayList<HashMap<String,String>> news ) {
		
		static_news = news;
		
		//vult originele ListView
		RelativeLayout l = (RelativeLayout)findViewById(R.id.loadingNewsItems);
		l.setVisibility(View.GONE);
		ListView newsView = (ListView)findViewById(R.id.news);
		newsView.setVisibility(View.VISIBLE);
		

	    // A new adapter is built on each call instead of refreshing the old one.
	    adapter = new NewsListAdapter(NewsListActivity.this, news);
			
		list.setAdapter(adapter);
						
		// On news item clicked event
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				// On click event, creates intent and opens the news item
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, final long id) {
							
					// Show the singel newsitem view
					Intent newsItem = new Intent(NewsListActivity.this, NewsActivity.class);
					// The flag keeps the news screen from animating in.
					newsItem.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					// Rows are looked up by the tap's id cast to int, not by position, so the
					// adapter's item ids must equal list indexes.
					newsItem.putExtra("id",news.get((int) id).get("id"));
					newsItem.putExtra("title", news.get((int) id).get("title"));
					newsItem.putExtra("date", news.get((int) id).get("date"));
					newsItem.putExtra("description", news.get((int) id).get("description"));
					newsItem.putExtra("picture", news.get((int) id).get("picture"));
					startActivity(newsItem);
					// startActivity returns before NewsActivity.onCreate runs on the main thread,
					// so this value is in place when that screen hands act to its Menu.
					NewsActivity.act = act;
				}
		});
	}

}
