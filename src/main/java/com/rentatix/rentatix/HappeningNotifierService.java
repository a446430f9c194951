/*
 * Declares a service that cannot be bound: onBind always returns null.
 */
package com.rentatix.rentatix;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HappeningNotifierService extends Service {

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

}
