/*
 * Shows one offer, loaded from OffersDatabase by the "id" extra of the starting intent. It
 * displays the offer's HTML description and its store name in Roboto fonts from assets. A bottom
 * menu highlights the offers button, and the other three buttons open the store, news and Virtueel
 * screens.
 */
package eu.jalrira.blicks.winkelhof.offers;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

import eu.jalrira.blicks.winkelhof.NewsListActivity;
import eu.jalrira.blicks.winkelhof.R;
import eu.jalrira.blicks.winkelhof.StoreTabActivity;
import eu.jalrira.blicks.winkelhof.Virtueel;
import eu.jalrira.blicks.winkelhof.dbhelpers.OffersDatabase;
import eu.jalrira.blicks.winkelhof.models.OfferModel;

public class OfferActivity extends SherlockActivity {

    /**
     * Intent extra keys. onCreate reads the offer id with the literal "id", the same value as
     * KEY_ID.
     */
    public static final String KEY_TITLE                = "title";
    public static final String KEY_ID                   = "id";
    public static final String KEY_THUMB_URL            = "thumb_url";
    public static final String KEY_CATEGORY             = "category";
    public static final String KEY_DESC                 = "description";
    public boolean isOpen;
    ListView list;

    private OfferModel offer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.offeritem);
        // Zero for both animations shows this screen without a transition.
        overridePendingTransition(0,0);

        Typeface blicksFont      = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface blicksFontLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

        Intent iin = getIntent();
        String offerid = iin.getStringExtra("id");
        OffersDatabase offerDB = new OffersDatabase(getApplicationContext());
        // The whole offer record comes from the local database; nothing is fetched over the
        // network here.
        offer = offerDB.getOffer(offerid);

        TextView desc = (TextView) findViewById(R.id.offerDesc);
        desc.setTypeface(blicksFont);
        // fromHtml turns the markup in fullDescription into styled text instead of showing raw
        // tags.
        desc.setText(Html.fromHtml(offer.fullDescription));

        TextView date = (TextView) findViewById(R.id.offerDate);
        date.setTypeface(blicksFontLight);
        // The store name is appended to a fixed label and shown in the light font.
        date.setText("Deze aanbieding is van: " + offer.storeName);

        // Create the Menu
        createMenu();

    }

    public void createMenu() {

        // The offers button gets the selected background and no click listener, so it marks the
        // current screen and does nothing when tapped.
        Button offerButton = (Button) findViewById(R.id.offersButton);
        offerButton.setBackgroundResource(R.drawable.selected_background);

        Button mapButton = (Button) findViewById(R.id.storeButton);
        mapButton.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                Intent mapIntent = new Intent(OfferActivity.this, StoreTabActivity.class);
                // Each menu button starts its screen on top of this one without a transition
                // animation; this activity is not finished.
                mapIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(mapIntent);
            }

        });
        Button newsButton = (Button) findViewById(R.id.actueelButton);
        newsButton.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                Intent newsIntent = new Intent(OfferActivity.this, NewsListActivity.class);
                newsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(newsIntent);
            }

        });

        Button rentatixButton = (Button) findViewById(R.id.virtueelButton);
        rentatixButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                Intent intent = new Intent(OfferActivity.this, Virtueel.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }

        });
    }

}
