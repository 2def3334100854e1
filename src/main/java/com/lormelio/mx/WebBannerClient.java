/*
 * Takes over every link navigation in the banner's WebView: the URL is handed to whatever app
 * handles ACTION_VIEW, and the banner itself never navigates.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qo.logger.Log;

/**
 * The banner's web client: a link followed in the banner opens in the browser.
 */
class WebBannerClient extends WebViewClient
{
    private static final String TAG = WebBannerClient.class.getSimpleName();

    private WebBanner banner;
    private Activity activity;

    WebBannerClient(final WebBanner banner, final Activity activity)
    {
        this.banner = banner;
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url)
    {
        // If no app matches, the exception is only logged and the tap has no effect.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (final ActivityNotFoundException e) {
            Log.e(TAG, "No browser for " + url, e);
        }
        // Returning true tells the WebView the load is handled, so it stays on its current page.
        return true;
    }
}
