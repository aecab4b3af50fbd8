/*
 * Draws one checkable row: an icon that shows the checked state, and a label with the app name
 * whose colour follows that state. Tapping the icon toggles the state and redraws. BindInstallView
 * reads isChecked to decide whether to download. The icon and colour setters redraw at once.
 */
package com.quavivik.dsp.views.bindinstall;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.dsp.R;

public class BindInstallViewItem extends FrameLayout implements View.OnClickListener, Checkable {
    private ImageView selectIcon;
    private TextView label;
    /**
     * Starts checked, so the offer is opted in unless the user taps the icon.
     */
    private boolean checked = true;
    private int unselectedIconRes = R.drawable.dsp_icon_unselect;
    private int selectedIconRes = R.drawable.dsp_icon_select;
    private int selectedTextColor = R.color.dark_grey;
    private int unselectedTextColor = R.color.dark_grey;
    private int textSize = 16;

    public BindInstallViewItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private BindInstallInfo info;

    public BindInstallViewItem(Context context, BindInstallInfo info) {
        super(context);
        this.info = info;
        initView();
    }

    /**
     * The info field must be assigned before this runs, which is why the info constructor sets it
     * before calling initView. The attrs constructor leaves the label text empty.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.dsp_layout_bind_install_checkbox_item, this);
        selectIcon = (ImageView) findViewById(R.id.bind_select);
        label = (TextView) findViewById(R.id.bind_text);
        if (info != null) {
            label.setText(info.getAppName());
        }
        // Applies the default size of 16 here; BindInstallView overrides it through setTextSize
        // right after construction.
        label.setTextSize(textSize);
        refresh();
        selectIcon.setOnClickListener(this);
    }

    public void setIconResources(int unselectedRes, int selectRes) {
        this.unselectedIconRes = unselectedRes;
        this.selectedIconRes = selectRes;
        refresh();
    }

    public void setTextColors(int selectedTextColor, int unselectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        this.unselectedTextColor = unselectedTextColor;
        refresh();
    }

    @Override
    public void setChecked(boolean checked) {
        // Only stores the state; the icon and label are redrawn on the next toggle or style setter
        // call.
        this.checked = checked;
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        this.checked = !checked;
        refresh();
    }

    private void refresh() {
        selectIcon.setVisibility(View.VISIBLE);
        selectIcon.setImageResource(checked ? selectedIconRes : unselectedIconRes);
        // The colour fields hold resource ids, which are resolved here through getResources.
        label.setTextColor(checked ? getResources().getColor(selectedTextColor) : getResources().getColor(unselectedTextColor));
    }

    @Override
    public void onClick(View view) {
        toggle();
    }


    public ImageView getSelectIcon() {
        return selectIcon;
    }

    public TextView getLabel() {
        return label;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        label.setTextSize(textSize);
    }
}
