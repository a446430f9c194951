/*
 * Gives tests access to tab content: content reads the intent that a tab spec carries, and tab
 * builds that activity from it.
 */
package com.rentatix.rentatix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test support: Robolectric's tab host starts no tab activities, so a test starts them as the host would. */
public final class Screens {

    public static Intent content(TabActivity bar, String tag) {
        return shadowOf(shadowOf((TabHost) bar.findViewById(android.R.id.tabhost)).getSpecByTag(tag)).getContentAsIntent();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T tab(TabActivity bar, String tag) throws Exception {
        Intent intent = content(bar, tag);
        ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        // The parent is set before setup so the tab activity can see the bar during onCreate. The
        // cast to T is unchecked, so a wrong T fails at the caller.
        shadowOf(c.get()).setParent(bar);
        return c.setup().get();
    }
}
