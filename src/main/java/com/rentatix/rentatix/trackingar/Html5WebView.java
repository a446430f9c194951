/*
 * WebView that builds its own view hierarchy on construction: an inflated root layout wrapped in a
 * plain FrameLayout, with this web view placed in the root's main content frame and another frame
 * kept for fullscreen custom content. Callers add the wrapper from getWrapperLayout to their UI,
 * not the web view itself.
 */
package com.rentatix.rentatix.trackingar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.Logger;

public class Html5WebView extends WebView
{
  private FrameLayout rootLayout;
  private FrameLayout webContentContainer;
  private FrameLayout wrapperLayout;
  View customView;
  FrameLayout fullscreenContainer;
  WebChromeClient.CustomViewCallback customViewCallback;
  VideoChromeClient chromeClient;
  Context context;
  static final Logger LOG = new Logger("web");
  static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams(-1, -1);

  private void initialize(Context context)
  {
    this.context = context;
    // The context must be an Activity; the cast fails otherwise.
    Activity activity = (Activity)this.context;
    this.wrapperLayout = new FrameLayout(context);
    this.rootLayout = ((FrameLayout)LayoutInflater.from(activity).inflate(R.layout.rentatix_html5_view, null));
    this.webContentContainer = ((FrameLayout)this.rootLayout.findViewById(R.id.rentatix_webview_main_content));
    this.fullscreenContainer = ((FrameLayout)this.rootLayout.findViewById(R.id.rentatix_fullscreen_custom_content));
    this.wrapperLayout.addView(this.rootLayout, FULL_SCREEN_PARAMS);
    this.chromeClient = new VideoChromeClient(this);
    setWebChromeClient(this.chromeClient);
    WebSettings webSettings = getSettings();
    // JavaScript, DOM storage and plugins are on, pages load in overview mode on a wide viewport
    // with built-in zoom, and form data but not passwords is saved.
    webSettings.setBuiltInZoomControls(true);
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setSavePassword(false);
    webSettings.setSaveFormData(true);
    webSettings.setJavaScriptEnabled(true);
    webSettings.setPluginState(WebSettings.PluginState.ON);
    webSettings.setDomStorageEnabled(true);
    // Runs last, after the client and settings are set; since the view then already has a parent,
    // adding it directly to another layout makes the Android framework throw.
    this.webContentContainer.addView(this);
  }

  public Html5WebView(Context context)
  {
    super(context);
    initialize(context);
  }

  public Html5WebView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initialize(context);
  }

  public Html5WebView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initialize(context);
  }

  public final FrameLayout getWrapperLayout()
  {
    return this.wrapperLayout;
  }
}
