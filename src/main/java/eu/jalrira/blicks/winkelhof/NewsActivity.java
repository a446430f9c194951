/*
 * Shows one news item from the intent extras: the title, the HTML description reduced to plain
 * text, a header image fetched by ImageDownloader and a reformatted date. Fonts are loaded from
 * the app's assets. The static act is set by NewsListActivity before this screen starts. It is
 * handed to the Menu and, on back, copied into NewsListActivity.act.
 */
package eu.jalrira.blicks.winkelhof;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import eu.jalrira.blicks.winkelhof.helpers.ImageDownloader;
import eu.jalrira.blicks.winkelhof.menu.Menu;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewsActivity extends SherlockFragmentActivity {

	View v;
	View mView;
	private String newsTitle;
	private String newsDesc;
	private Menu menu;
	private SimpleDateFormat curFormater;
	private SimpleDateFormat format;
	
	public static Activity act;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        
		super.onCreate(savedInstanceState);
		
		// Allowed after super.onCreate because it still comes before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newsitem);
		
		mView = getWindow().getDecorView().getRootView();
		// act has to hold the list screen already; NewsListActivity's click handler assigns it.
		menu= new Menu(mView,act,"NewslistFragment");
        
        //load the fonts
        Typeface blicksFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface blicksFontLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface blicksFontBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        
        // Receives news title
        newsTitle = getIntent().getStringExtra("title");
        TextView titleTV = (TextView) findViewById(R.id.newsTitle);
        titleTV.setText(newsTitle);
        titleTV.setTypeface(blicksFontBold);
        
        // Receives news description
        newsDesc = getIntent().getStringExtra("description");
        TextView descTV = (TextView) findViewById(R.id.newsDesc);
        // fromHtml parses the markup and toString drops all styling, so tags vanish and entities
        // become plain characters.
        descTV.setText(Html.fromHtml(newsDesc).toString());
        descTV.setTypeface(blicksFont);
        
        // Receives news image
        ImageView thumb  = (ImageView) findViewById(R.id.newsHeaderImage);
        String imageurl = getIntent().getStringExtra("picture");
        ImageDownloader id = new ImageDownloader();
        id.download(imageurl, thumb);
        
        // Receives news date
        TextView dateTV = (TextView) findViewById(R.id.newsDate);
        // Incoming dates must match "dd-MM-yyyy HH:mm"; the time is parsed but never shown.
        curFormater = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        dateTV.setTypeface(blicksFontLight);
        
		Date dateObj = null;
		try {
			dateObj = curFormater.parse(getIntent().getStringExtra("date"));
		} catch (Exception e1) {
			// A missing or unparsable date leaves dateObj null, and the date is then left blank.
			e1.printStackTrace();
		}
		// The output drops leading zeros from the day and writes the month in full in the default
		// locale, placed after the news_line_placed string.
		format = new SimpleDateFormat("d MMMM y");
        String date = dateObj != null ? format.format(dateObj) : "";
        dateTV.setText(getResources().getString(R.string.news_line_placed) + date);
        
        Button newsBackButton = (Button) findViewById(R.id.back_button);
        newsBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NewsActivity.this.finish();
				// Restores the list screen's static act from this screen's copy.
				NewsListActivity.act = NewsActivity.act;
				// Called after finish so that closing plays no animation.
				overridePendingTransition(0,0);
			}
		});
	}
	
	@Override
    public void onStart() {
          super.onStart();
          EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
          super.onStop();
          EasyTracker.getInstance(this).activityStop(this);
    }
		
	public void onResum(){
		overridePendingTransition(0,0);
		SharedPreferences settings = getSharedPreferences("winkelhof", 0);     	
        SharedPreferences.Editor edit = settings.edit();
		edit.commit();
		
		super.onResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button and an item with id 0 both close the screen without animation.
		if(item.getItemId() == android.R.id.home || item.getItemId() == 0){
			this.finish();
			overridePendingTransition(0,0);
		}
		
		switch (item.getItemId()) {
		
		default: 
			break;
		}
		// Returning true marks every item as handled, including ones that matched nothing.
		return true;
	}
}
