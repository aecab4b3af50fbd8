/*
 * On a long press, looks the program up by position in the fragment's mDataList and asks the
 * fragment to show its long-press dialog.
 */
package com.hj.dictation.ui;

import android.view.View;
import android.widget.AdapterView;

import com.hj.dictation.io.model.Program;

class ProgramLongClickListener implements AdapterView.OnItemLongClickListener {

    final MyProgramsFragment fragment;

    ProgramLongClickListener(MyProgramsFragment f) {
        fragment = f;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        Program program = fragment.mDataList.get(position);
        fragment.showItemLongClickDialog(program);
        // Returning true consumes the press, so the ordinary item click does not also fire.
        return true;
    }
}
