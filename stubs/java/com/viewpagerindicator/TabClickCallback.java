// Stand-in for TabClickCallback of a ViewPagerIndicator fork, which is not served (the served
// ViewPagerIndicator 2.4.1 lacks it): only the members this app calls.
package com.viewpagerindicator;

import android.view.View;

public interface TabClickCallback {
    void onClickCallback(View v, int onclickIndex, int currentIndex);
}
