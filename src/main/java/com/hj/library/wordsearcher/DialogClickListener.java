/*
 * Any button of the dialog, whatever the value of which, opens the download page for the view's
 * dictActivity.
 */
package com.hj.library.wordsearcher;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
    final WordSearchTextView searchView;

    DialogClickListener(WordSearchTextView view) {
        this.searchView =view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        searchView.openDownloadPage(searchView.dictActivity);
    }
}
