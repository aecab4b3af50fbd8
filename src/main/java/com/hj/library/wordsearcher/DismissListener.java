/*
 * When the popup reports that it was dismissed, this calls dismiss on the owning view's
 * popupWindow.
 */
package com.hj.library.wordsearcher;

class DismissListener implements android.widget.PopupWindow.OnDismissListener{
    final WordSearchTextView searchView;
    DismissListener(WordSearchTextView view) {
        this.searchView =view;
    }

    @Override
    public void onDismiss() {
        searchView.popupWindow.dismiss(); 		// 讓popupWindow消失
    } 
}
