/*
 * Binds each Program in the adapter's list to a grid cell showing its logo and name, reusing
 * recycled cells through a holder kept in the cell's plain tag. getView reads the inherited items
 * list by position, asks the application's image loader to fill the cover, and also tags the cell
 * with its Program under R.id.tag_program so click handling elsewhere can recover the program from
 * the view.
 */
package com.hj.dictation.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hj.dictation.DictationApplication;
import com.hj.dictation.R;
import com.hj.dictation.io.model.Program;
import com.hj.dictation.util.image.ImageLoader;

public class ProgramGridAdapter extends ListBaseAdapter<Program> {
    /**
     * Loader obtained from the application class once, when the adapter is created, and used for
     * every cell.
     */
    private ImageLoader mImageFetcher = DictationApplication.getImageLoader() ;

    public ProgramGridAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder viewHolder;
        // A cell is inflated and given a holder only when no recycled view is offered; a recycled
        // view is assumed to carry a GridViewHolder in its plain tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.program_grid, null);
            viewHolder = new GridViewHolder();

            viewHolder.cover = (ImageView) convertView.findViewById(R.id.iv_programrow_cver);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_programrow_title);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GridViewHolder) convertView.getTag();
        }

        Program program = items.get(position);

        mImageFetcher.displayImage(program.Logo, viewHolder.cover);
        viewHolder.title.setText(program.Name);

        // A keyed tag keeps the program separate from the holder tag, so storing it does not
        // overwrite the holder.
        convertView.setTag(R.id.tag_program, program);

        return convertView;
    }

    static class GridViewHolder {
        ImageView cover;
        TextView title;
    }
}
