package com.lormelio.mx;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the banner's web view: a touch gives it the focus so its page takes input.
 */
class WebBanner$3 implements View.OnTouchListener
{
    private WebBanner banner;

    WebBanner$3(final WebBanner banner)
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
