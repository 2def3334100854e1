package com.lormelio.mx;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.qo.android.R;

import unnamed.AndroidVersion;

/**
 * Class to encapsulate the logic for displaying the web banner (and having it
 * respond to interactions etc)
 * 
 */
public class WebBanner
{
   private static final String TAG = WebBanner.class.getSimpleName();

   ImageView handleView;
   TransitionDrawable handleDrawable;
   WebView webView;

   SlidingDrawer drawer;
   Activity activity;

   private View emptyFrame;

   /**
    * @return the banner URL built from the configured base URL and the context-dependent suffix
    */
   String getBannerUrl()
   {
      // The suffix is appended directly; no separator is added between the two parts.
      return activity.getResources().getString(R.string.banner_url) + AndroidVersion.getUrlSuffix(activity.getBaseContext());
   }

   /**
    * Set up and display the web banner
    * 
    * @param activity
    *           the activity holding the banner views
    * @param fileList
    *           the list that gets the banner's key listener
    */
   public void displayWebBanner(final FileSystemListActivity activity, final ListView fileList)
   {
      // drawer is only assigned here, so isOpen must not be called before this method.
      this.activity = activity;
      drawer = (SlidingDrawer) activity.findViewById(R.id.drawer);
      emptyFrame = activity.findViewById(R.id.empty_frame_for_drawer);
      handleView = (ImageView) activity.findViewById(R.id.handle);
      // The handle image must be a TransitionDrawable, otherwise this cast throws. Cross-fade lets
      // the first image fade out during the transition.
      handleDrawable = (TransitionDrawable) handleView.getDrawable();
      handleDrawable.setCrossFadeEnabled(true);

      // The drawer's content view must be a WebView.
      webView = (WebView) drawer.getContent();
      webView.setBackgroundColor(Color.WHITE);
      webView.getSettings().setBuiltInZoomControls(false);
      webView.getSettings().setSupportZoom(false);
      // File access and zoom are off. The cache, including files on disk, is cleared so the banner
      // loads fresh.
      webView.getSettings().setAllowFileAccess(false);
      webView.clearCache(true);

      // One manager receives the drawer's open, close and scroll events.
      final WebBannerDrawerManager manager = new WebBannerDrawerManager(this);
      drawer.setOnDrawerOpenListener(manager);
      drawer.setOnDrawerCloseListener(manager);
      drawer.setOnDrawerScrollListener(manager);
      drawer.setVisibility(View.VISIBLE);
      emptyFrame.setVisibility(View.VISIBLE);

      webView.setWebViewClient(new WebBannerClient(this, activity));

      // A single key listener is shared by the list, drawer, handle and web view.
      final WebBannerKeyListener multiKeyListener = new WebBannerKeyListener(this);

      fileList.setOnKeyListener(multiKeyListener);
      drawer.setOnKeyListener(multiKeyListener);
      handleView.setOnKeyListener(multiKeyListener);
      webView.setOnKeyListener(multiKeyListener);

      webView.setOnTouchListener(new WebBannerTouchListener(this));
   }

   /**
    * @return whether the web banner is open/maximized
    */
   public boolean isOpen()
   {
      return drawer.isOpened();
   }
}
