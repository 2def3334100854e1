package com.lormelio.mx;

import android.widget.SlidingDrawer;

/**
 * Follows the banner drawer: opening it loads the banner page and fades the handle over,
 * closing it fades the handle back.
 */
class WebBannerDrawerManager implements SlidingDrawer.OnDrawerOpenListener,
        SlidingDrawer.OnDrawerCloseListener, SlidingDrawer.OnDrawerScrollListener
{
    private static final int TRANSITION_MILLIS = 300;

    private WebBanner banner;

    WebBannerDrawerManager(final WebBanner banner)
    {
        this.banner = banner;
    }

    @Override
    public void onDrawerOpened()
    {
        banner.handleDrawable.startTransition(TRANSITION_MILLIS);
        banner.webView.loadUrl(banner.getBannerUrl());
    }

    @Override
    public void onDrawerClosed()
    {
        banner.handleDrawable.reverseTransition(TRANSITION_MILLIS);
    }

    @Override
    public void onScrollStarted()
    {
    }

    @Override
    public void onScrollEnded()
    {
    }
}
