// Stand-in for the SlidingMenu library's
// com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity: a support FragmentActivity
// whose content view is set as usual; with no sliding, the behind view is never shown, so it is
// not kept.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

    private final SlidingMenu slidingMenu = new SlidingMenu();

    public void setBehindContentView(int layoutResID) {
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }
}
