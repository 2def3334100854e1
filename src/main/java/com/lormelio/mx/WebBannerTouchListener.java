package com.lormelio.mx;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the banner's web view: a touch gives it the focus so its page takes input.
 */
class WebBannerTouchListener implements View.OnTouchListener
{
    private WebBanner banner;

    WebBannerTouchListener(final WebBanner banner)
    {
        this.banner = banner;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN && !v.hasFocus()) {
            v.requestFocus();
        }
        return false;
    }
}
