/*
 * Shows programs as cells with logo, name, summary and a subscribe button whose clicks go to a
 * listener passed in by the caller. For each cell, getView asks
 * SubOrUnsubProgram.localIsSubProgram: subscribed programs get a disabled grey button with no
 * listener, the others an enabled blue button carrying the Program in its tag, so the caller's
 * listener can tell which program was tapped. The cell is also tagged with its Program under
 * R.id.tag_program.
 */
package com.hj.dictation.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hj.dictation.DictationApplication;
import com.hj.dictation.R;
import com.hj.dictation.io.model.Program;
import com.hj.dictation.io.provider.SubOrUnsubProgram;
import com.hj.dictation.util.image.ImageLoader;

public class SpecialCellAdapter extends ListBaseAdapter<Program> {


    private ImageLoader imageLoader;
    /**
     * Same activity as the inherited field, kept as a Context for resources and the subscription
     * check.
     */
    private Context context;
    /**
     * Caller's handler for the subscribe button; the tapped program is available from the button's
     * tag.
     */
    private View.OnClickListener clickListener;
    public SpecialCellAdapter(Activity activity, View.OnClickListener clickListener) {
        super(activity);
        context = activity;
        this.clickListener = clickListener;
        imageLoader = DictationApplication.getImageLoader();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpecialCellViewHolder viewHolder;
        // Inflates and attaches a holder only when no recycled view is offered; a recycled view is
        // assumed to carry a SpecialCellViewHolder.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.special_cell, null);
            viewHolder = new SpecialCellViewHolder();

            viewHolder.cover = (ImageView) convertView.findViewById(R.id.iv_specialcell_cver);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_specialcell_title);
            viewHolder.detail = (TextView) convertView.findViewById(R.id.tv_specialcell_detail);
            viewHolder.subButton = (Button) convertView.findViewById(R.id.btn_specialcell_subProgram);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SpecialCellViewHolder) convertView.getTag();
        }

        Program program = items.get(position);

        imageLoader.displayImage(program.Logo, viewHolder.cover);
        viewHolder.title.setText(program.Name);
        viewHolder.detail.setText(program.Summary);

        // Both branches set every button property, so a recycled cell never keeps the previous
        // program's enabled state, listener or label.
        if (SubOrUnsubProgram.localIsSubProgram(context, program.ID)){
            viewHolder.subButton.setEnabled(false);
            viewHolder.subButton.setBackgroundResource(R.drawable.xml_grey_button_bg);
            viewHolder.subButton.setOnClickListener(null);
            viewHolder.subButton.setText(R.string.already_sub_program);
            viewHolder.subButton.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.subButton.setEnabled(true);
            viewHolder.subButton.setBackgroundResource(R.drawable.xml_blue_button_bg);
            viewHolder.subButton.setOnClickListener(clickListener);
            // The button tag is set only here; a subscribed cell keeps its old tag but has no
            // listener that would read it.
            viewHolder.subButton.setTag(program);
            viewHolder.subButton.setText(R.string.sub_program);
            viewHolder.subButton.setTextColor(context.getResources().getColor(R.color.white));
        }

        convertView.setTag(R.id.tag_program, program);

        return convertView;
    }

    /**
     * Views of one cell, looked up once at inflation and kept in the cell's plain tag.
     */
    static class SpecialCellViewHolder {
        ImageView cover;

        TextView title;

        TextView detail;

        Button subButton;
    }

}
