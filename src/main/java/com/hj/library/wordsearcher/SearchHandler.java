/*
 * Runs on the handler's thread. When ClickListener posts message 123 after the popup closes, this
 * opens the dictionary for the view's current word and language.
 */
package com.hj.library.wordsearcher;

import android.os.Handler;
import android.os.Message;

class SearchHandler extends Handler{

    final WordSearchTextView searchView;

    SearchHandler(WordSearchTextView view) {
        this.searchView =view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 123)
        {
            // A null or empty currentWord is ignored, so no dictionary opens.
            if( searchView.currentWord != null && !searchView.currentWord.equals("") )
            {
                searchView.openDict( searchView.context , searchView.currentWord , searchView.language );
            }
        }
    }
}
