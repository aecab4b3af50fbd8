/*
 * Binds DictationDetail items to dictation_row views, each showing a title, a labelled release
 * date and duration, a downloaded icon and an optional selection checkbox. Selection state lives
 * in selectedMap, keyed by row position. setItems resets it through initSelectedMap and
 * appendItems extends it, so its keys stay aligned with items. Each row view also carries its
 * DictationDetail under R.id.tag_dictationItem, so code holding the view can read the item back.
 */
package com.hj.dictation.adapter;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.hj.dictation.R;
import com.hj.dictation.io.model.DictationDetail;
import com.hj.dictation.util.FileUtil;
import com.hj.dictation.util.Logger;
import com.hj.dictation.util.StringAndDateUtils;

import java.util.ArrayList;

public class DictationAdapter extends ListBaseAdapter<DictationDetail> {
	
	/**
	 * Static, so each new adapter overwrites the labels shared by all instances. Both are loaded
	 * from string resources in the constructor.
	 */
	private static String dateLabel;
	private static String durationLabel;
	

    /**
     * Public flags read on every getView call. Changes show after the next notifyDataSetChanged.
     */
    public boolean checkable = false;
    public boolean includeDownloaded = false;
    public boolean formatTitle = true;
    public boolean showDownloadedFlag = true;

    /**
     * Maps row position to checked state. SparseBooleanArray.get returns false for a missing key,
     * so unmapped rows bind unchecked.
     */
    public SparseBooleanArray selectedMap;

	public DictationAdapter(Activity activity) {
		super(activity);
		
		dateLabel = activity.getText(R.string.dictation_item_date).toString();
		durationLabel = activity.getText(R.string.dictation_item_duration).toString();
        selectedMap = new SparseBooleanArray();
	}

    public DictationAdapter(Activity activity, boolean formatTitle, boolean showDownloadedFlag){
        this(activity);
        this.formatTitle = formatTitle;
        this.showDownloadedFlag = showDownloadedFlag;
    }

    /**
     * Puts one false entry per position 0..size-1. With a null list the map is left empty.
     */
    private void initSelectedMap(){
        selectedMap.clear();
        if(items != null){
            for(int i = 0; i < items.size(); i++){
                selectedMap.put(i, false);
            }
            Logger.info("初始化selectedMap");
        }
    }

    /**
     * Writes false for keys 0..size()-1. This clears every entry only while the keys are the
     * contiguous positions that initSelectedMap and appendItems produce.
     */
    public void clearSelection(){
        for(int i = 0; i < selectedMap.size(); i++){
            selectedMap.put(i, false);
        }
        Logger.info("清空selectedMap");
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DictationViewHolder holder = null;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.dictation_row, null);
			holder = new DictationViewHolder();
			holder.titleView   = (TextView)convertView.findViewById(R.id.tv_dictationrow_title);
			holder.dateView    = (TextView)convertView.findViewById(R.id.tv_dictationrow_date);
			holder.durationView= (TextView)convertView.findViewById(R.id.tv_dictationrow_duration);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_dictationrow_downloadFlag);
			holder.downloadedView=(ImageView)convertView.findViewById(R.id.iv_dictationrow_downloaded);
			convertView.setTag(holder);
		} else
			holder = (DictationViewHolder)convertView.getTag();

		DictationDetail dictation = items.get(position);
		// With formatTitle set, bracketed text is stripped from cTitle before display.
		holder.titleView.setText(formatTitle ? StringAndDateUtils.stripBracketText(dictation.cTitle) : dictation.cTitle);
		holder.dateView.setText(dateLabel + StringAndDateUtils.formatMonthDay(dictation.ReleaseDate));
        // Duration is stored as a string, e.g. "125" is passed to formatSeconds as 125. A null or
        // non-numeric value throws NumberFormatException and shows "0:00" instead.
        try {
            holder.durationView.setText(durationLabel + StringAndDateUtils.formatSeconds(Integer.parseInt(dictation.Duration)));
        } catch (NumberFormatException e) {
            holder.durationView.setText(durationLabel + "0:00");
        }

		// Evaluated on every bind for this item's ID. The result drives both the downloaded icon
		// and whether the checkbox may appear.
		boolean hjmp3Exists = FileUtil.ensureHjmp3(dictation.ID);
		if(showDownloadedFlag && hjmp3Exists){
			holder.downloadedView.setVisibility(View.VISIBLE);	
		}else{
			holder.downloadedView.setVisibility(View.GONE);
		}

        // The checked state is set on every bind, so a recycled row does not keep the previous
        // position's check.
        holder.checkBox.setChecked(selectedMap.get( position ));
        if (checkable){
            // Example: checkable true, includeDownloaded false and the file present leaves the
            // checkbox hidden. The same case with the file absent shows it.
            if(includeDownloaded || (!hjmp3Exists)){
                holder.checkBox.setVisibility(View.VISIBLE);
            }else{
                holder.checkBox.setVisibility(View.GONE);
            }
        }else{
            holder.checkBox.setVisibility(View.GONE);
        }
		convertView.setTag(R.id.tag_dictationItem, dictation);

		return convertView;
	}
	
	
	/**
	 * With no list yet, delegates to setItems, which also builds selectedMap. Otherwise each item
	 * gets a false entry at key selectedMap.size(), e.g. a map of 10 gains key 10, keeping keys
	 * equal to positions.
	 */
	public void appendItems(ArrayList<DictationDetail> newItems){
		if(items==null){
			setItems(newItems);
		}else{
			for (DictationDetail dictation:newItems) {
				items.add(dictation);
                selectedMap.append( selectedMap.size() , false);
			}
            notifyDataSetChanged();
		}
	}

    @Override
    public void setItems(ArrayList<DictationDetail> newItems) {
        super.setItems(newItems);
        initSelectedMap();
        Logger.debug( "子类的被调用" );
    }

	/**
	 * Caches a row's child views so recycled convertViews skip findViewById.
	 */
	private static class DictationViewHolder {
		TextView titleView;
		TextView dateView;
		TextView durationView;
        CheckBox checkBox;
		ImageView downloadedView;
	}

}
