package com.lormelio.mx;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener of the list and the banner views: Back closes an open banner.
 */
class WebBannerKeyListener implements View.OnKeyListener
{
    private WebBanner banner;

    WebBannerKeyListener(final WebBanner banner)
    {
        this.banner = banner;
    }

    @Override
    public boolean onKey(final View v, final int keyCode, final KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && banner.isOpen()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                banner.drawer.animateClose();
            }
            return true;
        }
        return false;
    }
}
