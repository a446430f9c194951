/*
 * Shows the help topics as pages of a horizontal pager, one WebView per page, each loading a file
 * from the local content provider. pageFiles and pageTitles are parallel lists of 19 entries:
 * index i names the page loaded into the pager's child i and the title shown for it. onCreate
 * reads the helpStartType extra that HelpWebViewClient sets, maps it to the index of the topic's
 * first page, passes that index to the pager and sets the matching title. HelpPagerListener reads
 * pageTitles by position, so the two lists must stay aligned.
 */
package com.rentatix.rentatix.help;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.webkit.WebView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.ui.RentatixWindowView;
import com.rentatix.rentatix.ui.FullscreenHelper;
import com.deezapps.widget.HorizontalPager;

import java.util.Arrays;
import java.util.List;

public class ScrollHelpActivity extends Activity {
    private static final Logger log = new Logger("help");

    /**
     * Topic codes 101 to 112; onCreate compares the extra with each by value, so if two were equal
     * the earlier branch would always win.
     */
    public static int helpTypeGettingStarted = 101;
    public static int helpTypeVideoTutorials = 102;
    public static int helpTypeAura = 103;

    public static int helpTypeAnywhere = 104;
    public static int helpTypeHappening = 105;
    public static int helpTypeChannel = 106;
    public static int helpTypeMakeAura = 107;
    public static int helpTypeViewAura = 108;
    public static int helpTypeDeletingAura = 109;
    public static int helpTypeSharingAuras = 110;
    public static int helpTypeFurtherHelp = 111;
    public static int helpTypeWontWork = 112;

    /**
     * HelpMainActivity finishes itself when a result for request 400 carries this code.
     */
    public static int resultClose = 20;

    private final String pagePrefix = LocalFileContentProvider.contentAuthority + "/help/";

    /**
     * List order is page order; the start indexes in onCreate point into this list, e.g. 8 is
     * make-aura-1.html.
     */
    private final List<String> pageFiles = Arrays.asList("getting-started-1.html",
                                                    "getting-started-2.html",
                                                    "video-tutorials-1.html",
                                                    "aura-1.html",
                                                    "anywhere-2.html",
                                                    "happening-1.html",
                                                    "channel-1.html",
                                                    "channel-2.html",
                                                    "make-aura-1.html",
                                                    "make-aura-2.html",
                                                    "make-aura-3.html",
                                                    "view-aura-1.html",
                                                    "view-aura-2.html",
                                                    "view-aura-3.html",
                                                    "deleting-aura-1.html",
                                                    "sharing-auras-1.html",
                                                    "sharing-auras-2.html",
                                                    "wont-work-1.html",
                                                    "further-help-1.html");

    /**
     * One title per entry of pageFiles at the same index; topics spanning several pages repeat
     * their title.
     */
    final List<String> pageTitles = Arrays.asList("Getting Started",
                                                    "Getting Started",
                                                    "Tutorials",
                                                    "What is an Aura?",
                                                    "What is a Super Aura?",
                                                    "What is a Location Aura?",
                                                    "What is a Channel?",
                                                    "What is a Channel?",
                                                    "Making Auras",
                                                    "Making Auras",
                                                    "Making Auras",
                                                    "Viewing Auras",
                                                    "Viewing Auras",
                                                    "Viewing Auras",
                                                    "Deleting Auras",
                                                    "Sharing Auras",
                                                    "Sharing Auras",
                                                    "Can't get it to work?",
                                                    "Getting extra help" );

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        FullscreenHelper.enableFullscreen(this);

        setContentView(R.layout.rentatix_scrollhelplayout);

        // Pick the page to start on from the requested help type
        int startPage = 0;
        // Without extras the pager starts on page 0, getting-started-1.html.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            Display display = getWindowManager().getDefaultDisplay();
            int width = display.getWidth();

            String widthMessage = "screen width = " + width;

            // getInt yields 0 for a missing key, which matches no constant and keeps page 0;
            // helpTypeGettingStarted (101) has no branch either and also lands on page 0.
            int helpStartType = extras.getInt("helpStartType");
            if (helpStartType == helpTypeVideoTutorials)
            {
                startPage = 2;
            }
            else if (helpStartType == helpTypeAura)
            {
                startPage = 3;
            }
            else if (helpStartType == helpTypeAnywhere)
            {
                startPage = 4;
            }
            else if (helpStartType == helpTypeHappening)
            {
                startPage = 5;
            }
            else if (helpStartType == helpTypeChannel)
            {
                startPage = 6;
            }
            else if (helpStartType == helpTypeMakeAura)
            {
                // Multi-page topics start on their first page: make-aura covers 8 to 10, view-aura
                // 11 to 13.
                startPage = 8;
            }
            else if (helpStartType == helpTypeViewAura)
            {
                startPage = 11;
            }
            else if (helpStartType == helpTypeDeletingAura)
            {
                startPage = 14;
            }
            else if (helpStartType == helpTypeSharingAuras)
            {
                startPage = 15;
            }
            else if (helpStartType == helpTypeWontWork)
            {
                startPage = 17;
            }
            else if (helpStartType == helpTypeFurtherHelp)
            {
                startPage = 18;
            }
        }

        RentatixWindowView windowView = (RentatixWindowView)findViewById(R.id.rentatix_container);
        HorizontalPager pager = (HorizontalPager) findViewById(R.id.rentatix_pager);

        // HelpPagerListener.a(position) sets the window title from pageTitles, so a position past
        // the end of the list would throw.
        pager.a(new HelpPagerListener(this, windowView));

        // Child i of the pager must be a WebView for every file; with fewer children getChildAt
        // returns null and loadUrl throws.
        for (int i = 0; i < pageFiles.size(); i++)
        {
            WebView webView = (WebView)pager.getChildAt(i);
            webView.loadUrl(pagePrefix + pageFiles.get(i));
            webView.setVerticalScrollBarEnabled(false);
        }

        pager.a(startPage);
        // Sets the first title straight from pageTitles at startPage, e.g. 3 shows "What is an
        // Aura?".
        windowView.setTitleText(pageTitles.get(startPage));
    }
}
