/*
 * Shown when the device is offline. It closes itself with RESULT_OK as soon as a connection is
 * found, either on creation or on return from the Wi-Fi settings screen it can open. Otherwise its
 * close button finishes it without setting a result.
 */
package eu.jalrira.blicks.winkelhof.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockActivity;

import eu.jalrira.blicks.winkelhof.OffersTabActivity;
import eu.jalrira.blicks.winkelhof.R;

public class NoInternetDialog extends SherlockActivity {

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_internet_dialog);

        // Check if device has internet connection again when activity is shown!
        if( OffersTabActivity.hasInternetConnection( NoInternetDialog.this ) ) {
            setResult( RESULT_OK, new Intent() );
            // finish does not end onCreate, so the buttons below are still wired before the
            // activity closes.
            finish();
        }

        Button close = (Button) findViewById(R.id.closeDialog);
        close.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No result is set here, so the caller receives the default RESULT_CANCELED.
                finish();
            }
        });

        // Go to the Wi-Fi settings on the device
        Button goToSettings = (Button) findViewById(R.id.goToSettings);
        goToSettings.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent( Settings.ACTION_WIFI_SETTINGS );
                startActivityForResult( myIntent, 0);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is ignored, so the user has to choose one of the two buttons.
        return;
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not used; connectivity is checked again on return from the settings
        // screen.
        if( OffersTabActivity.hasInternetConnection( NoInternetDialog.this ) ) {
            setResult( RESULT_OK, new Intent() );
            finish();
        }
    }

}
