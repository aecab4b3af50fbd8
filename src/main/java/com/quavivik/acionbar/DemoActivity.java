package com.quavivik.acionbar;

import android.os.Bundle;

public class DemoActivity extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // you should invoke this method before onCreate and super.onCreate.
        setActionBarHeightByDP(56);
        super.onCreate(savedInstanceState);

        // set your own content
        setContentView(R.layout.activity_main);

        // set background color of action bar view
        setActionBarBackgroundColor(getResources().getColor(R.color.action_bar_test_color));

    }
}
