/*
 * Opens MyProgramDetailActivity for a tapped program, passing the Program serialized under the
 * "item_detail" extra and sliding the new screen in from the right.
 */
package com.hj.dictation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.hj.dictation.R;
import com.hj.dictation.io.model.Program;
import com.hj.dictation.ui.phone.MyProgramDetailActivity;

class ProgramClickListener implements AdapterView.OnItemClickListener {
    final MyProgramsFragment fragment;

    ProgramClickListener(MyProgramsFragment f) {
        fragment = f;
    }
    

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The Program comes from the row view's keyed tag rather than from position, so every row
        // view must carry it under R.id.tag_program.
        Program program = (Program) view.getTag(R.id.tag_program);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("item_detail", program);
        intent.putExtras(bundle);
        intent.setClass(fragment.getActivity(), MyProgramDetailActivity.class);
        fragment.startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
