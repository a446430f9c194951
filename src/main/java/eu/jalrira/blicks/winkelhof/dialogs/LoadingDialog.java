/*
 * Loading screen that first clears the local store tables, then starts a GetStoresTask for the
 * mall named in the launching intent. A background thread advances a progress bar one step per
 * second. The back button is disabled, so the screen closes through closeDialog, which sets
 * RESULT_OK before finishing.
 */
package eu.jalrira.blicks.winkelhof.dialogs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.SherlockActivity;

import eu.jalrira.blicks.winkelhof.R;
import eu.jalrira.blicks.winkelhof.dbhelpers.StoresDatabase;
import eu.jalrira.blicks.winkelhof.tasks.GetStoresTask;

public class LoadingDialog extends SherlockActivity {

    private ProgressBar fetchNewData;
    /**
     * Read by the background loop and incremented by the handler; the loop stops once it reaches
     * 100.
     */
    int progress = 0;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        fetchNewData = (ProgressBar) findViewById(R.id.fetchNewData);
        fetchStoreDate();
        Thread progressThread = new Thread( myThread );
        progressThread.start();
    }

    private Runnable myThread = new Runnable() {
        // Created while the activity is built on the main thread, so handleMessage and setProgress
        // run on the UI thread.
        Handler myHandle = new Handler() {
            @Override
            public void handleMessage( Message msg ) {
                progress++;
                fetchNewData.setProgress(progress);
            }
        };

        public void run() {
            while( progress < 100 ) {
                try {
                    Message msg = myHandle.obtainMessage();
                    myHandle.sendMessage(msg);
                    Thread.sleep(1000);
                } catch( Throwable t ) {
                    // ignored, keep ticking
                }
            }
        }
    };

    public void fetchStoreDate() {
        StoresDatabase storesDB = new StoresDatabase( getApplicationContext() );
        // Old rows are dropped before the task starts, so fetched stores do not land beside stale
        // ones.
        storesDB.clearTable();
        String mall = getIntent().getStringExtra("mall");
        GetStoresTask getStores = new GetStoresTask(this);
        getStores.execute(mall);
    }

    public void closeDialog() {
        setResult( RESULT_OK );
        finish();
    }

    @Override
    public void onBackPressed() {
        return;
    }

}
