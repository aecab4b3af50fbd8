/*
 * The image grid screen inside SelectImagesActivity. It reads the maximum count from its arguments
 * and keeps the live selection on the activity's static list. Each onStart ensures that list
 * exists, shows a loading state and runs LoadImagesTask on TaskExecutor. The OK button returns the
 * selection as the activity result. Tapping the album bar opens a popup that lists image folders,
 * either from the cached mImageFolders or through LoadFoldersTask, drawn by FolderAdapter with a
 * check on the folder at mCurrentPosition.
 */
package com.quavivik.imageselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavivik.common.thread.TaskExecutor;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.adapter.BaseListAdapter;
import com.quavivik.imagerequest.ImageRequest;
import com.quavivik.imagerequest.util.DensityUtils;
import com.quavivik.imageselector.load.DataRequestView;
import com.quavivik.imageselector.load.LoadStatus;
import com.quavivik.imageselector.util.ImageFolderLoader;
import com.quavivik.imageselector.view.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片Fragment
 */
public class SelectImagesFragment extends Fragment implements View.OnClickListener {

    private View mParentView;
    TextView mAlbumTextView;
    GridView mSelectPictureGridView;
    SelectImagesGridViewAdapter mSelectPhotosGridViewAdapter;
    private View mAlbumView;
    /**
     * Set by casting getActivity(), so this fragment only works inside SelectImagesActivity; any
     * other host throws ClassCastException in onCreateView.
     */
    SelectImagesActivity mActivity;
    DataRequestView mDataRequestView;
    ImageFolderLoader mPhonePictureHelper;

    private ArrayList<ImageItem> mDatas;
    /**
     * Index of the chosen folder: it picks which row shows the check and where the folder list
     * scrolls.
     */
    int mCurrentPosition = 0;
    PopupWindow mPopupWindow;
    /**
     * Overwritten in onCreate from the arguments when they exist.
     */
    int mMaxImagesCount = SelectImagesActivity.DEFAULT_MAX_IMAGE_COUNT;
    /**
     * When non-empty, showImageFoldersView reuses these folders instead of starting a
     * LoadFoldersTask.
     */
    List<ImageFolder> mImageFolders = new ArrayList<>();
    Button mSelectOKButton;

    /**
     * The count is kept in the arguments Bundle, so it survives the fragment being recreated by
     * the system.
     */
    public static SelectImagesFragment newInstance(int maxCount) {
        SelectImagesFragment fragment = new SelectImagesFragment();
        Bundle args = new Bundle();
        args.putInt("key_select_image_max_count", maxCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null) {
            // getInt has no default here, so a Bundle without the key gives a cap of 0.
            mMaxImagesCount = args.getInt("key_select_image_max_count");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root element are not
        // applied.
        mParentView = inflater.inflate(R.layout.image_selector_fragment_select_images, null);
        // Must be set before onStart, because setDatas and updateSelectNumber read the selection
        // through it.
        mActivity = (SelectImagesActivity) getActivity();

        findViews(mParentView);
        setListeners();
        return mParentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every onStart, so coming back to this screen resets the data and reloads the
        // images.
        setDatas();
    }

    private void findViews(View view) {
        mSelectPictureGridView = (GridView) view.findViewById(R.id.select_picture_girdview);
        mAlbumTextView = (TextView) view.findViewById(R.id.my_album_textview);
        mSelectOKButton = (Button) view.findViewById(R.id.select_ok_button);
        mDataRequestView = (DataRequestView) view.findViewById(R.id.data_request_view);
        mAlbumView = view.findViewById(R.id.my_album_view);
        int colorTheme = ImageSelector.getInstance().getThemeColor();
        mAlbumTextView.setTextColor(colorTheme);
        ImageView spinnerView = (ImageView) view.findViewById(R.id.spinner_of_album_text_image_view);

        // A spinner resource id of 0 means none was configured, so the default arrow is tinted
        // with the theme color; otherwise the configured image replaces it.
        if (ImageSelector.getInstance().getSpinnerResId() == 0) {
            spinnerView.setColorFilter(new LightingColorFilter(colorTheme, colorTheme));
        } else {
            spinnerView.setImageResource(ImageSelector.getInstance().getSpinnerResId());
        }
        // This is only the initial color; updateSelectNumber recolors the button right after the
        // load starts.
        mSelectOKButton.setBackgroundColor(colorTheme);
    }

    private void setListeners() {
        mSelectOKButton.setOnClickListener(this);
        mAlbumView.setOnClickListener(this);
    }

    //加载全部图片
    public void setDatas() {
        mDatas = new ArrayList<>();
        mDatas.clear();

        // Guarantees a non-null list, since updateSelectNumber and onClick call size() on it
        // without checking.
        if (mActivity.getSelectedImageList() == null) {
            mActivity.setSelectedImageList(new ArrayList<ImageItem>());
        }
        mPhonePictureHelper = ImageFolderLoader.getInstance();
        mPhonePictureHelper.init(getActivity());
        mDataRequestView.setStatus(LoadStatus.STATUS_LOADING);
        // The image scan runs on TaskExecutor, away from the UI thread, while the status view
        // shows loading.
        TaskExecutor.execute(new LoadImagesTask(this, null));
        // Called right away so a list passed in from the caller is counted before the scan ends.
        updateSelectNumber();
    }


    public void updateSelectNumber() {
        // Guards against calls made before onCreateView has found the button and the activity.
        if (mSelectOKButton != null && mActivity != null) {

            mSelectOKButton.setEnabled(mActivity.getSelectedImageList().size() > 0);
            // Shows the OK label followed by "selected/max", for example 3 picked with a cap of 10
            // gives the label plus "3/10".
            mSelectOKButton.setText(String.format(getString(R.string.image_selector_dialog_ok)+"%s/%s", mActivity.getSelectedImageList().size(),mMaxImagesCount));
            // Theme color with a selection, light gray without one, matching the enabled state set
            // above.
            if (mActivity.getSelectedImageList().size() > 0) {
                mSelectOKButton.setBackgroundColor(ImageSelector.getInstance().getThemeColor());
            } else {
                mSelectOKButton.setBackgroundColor(getResources().getColor(R.color.image_selector_light_gray));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.select_ok_button) {
            // With nothing selected the tap does nothing, even though the button is also disabled
            // in that state.
            if (mActivity.getSelectedImageList().size() > 0) {
                Intent intent = new Intent();
                // Same key as the activity's back handler, so both exits give the caller the same
                // extra.
                intent.putExtra("bundle_fragment_search_circle_history", mActivity.getSelectedImageList());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }

        } else if (i == R.id.my_album_view) {
            // Any exception while building or showing the popup is only printed; the screen stays
            // as it was.
            try {
                showImageFoldersView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // 显示相册目录列表
    private void showImageFoldersView() {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.image_selector_activity_select_image_folders, null);
        ListView listView = (ListView) contentView.findViewById(R.id.select_picture_folder_listview);
        DataRequestView dataErrorView = (DataRequestView) contentView.findViewById(R.id.data_request_folder_view);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        mPopupWindow = new PopupWindow(contentView);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup is 72dp shorter than the screen: on a 1920px-tall screen at density 3, 72dp is
        // 216px, leaving about 1704px.
        mPopupWindow.setHeight(DensityUtils.getScreenSize(getActivity()).y - DensityUtils.dip2px(getActivity(), 72.0F));
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // Together with the background drawable set next, outside taps dismiss the popup.
        mPopupWindow.setOutsideTouchable(true);
        // A translucent black backdrop: alpha 0xB0 is 176 of 255, about 69% opaque.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        mPopupWindow.showAtLocation((View) mParentView.findViewById(R.id.container), Gravity.TOP | Gravity.LEFT, 0, 0);
        // The loading status stays until loadFolderData sets success or no-data.
        dataErrorView.setStatus(LoadStatus.STATUS_LOADING);
        // Cached folders are bound at once; otherwise LoadFoldersTask is handed the list and
        // status views to fill later.
        if (mImageFolders != null && mImageFolders.size() > 0) {
            loadFolderData(mImageFolders, listView, dataErrorView);
        } else {
            TaskExecutor.execute(new LoadFoldersTask(this, null, listView, dataErrorView));

        }
    }


    // 将图片目录同步到界面
    final void loadFolderData(List<ImageFolder> imageFolders, ListView listView,
                        DataRequestView dataErrorView) {
        try {
            // An empty folder list shows the no-data state instead of an empty list.
            if (imageFolders.size() > 0) {
                listView.setAdapter(new FolderAdapter(getActivity(), imageFolders));
                // Scrolls to one row above the checked folder when it is beyond index 1, so
                // position 5 selects row 4; positions 0 and 1 stay as they are.
                listView.setSelection(mCurrentPosition > 1 ? mCurrentPosition - 1 : mCurrentPosition);
                dataErrorView.setStatus(LoadStatus.STATUS_SUCCESS);
            } else {
                dataErrorView.setStatus(LoadStatus.STATUS_NO_DATA);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    class FolderAdapter extends BaseListAdapter {

        final SelectImagesFragment fragment = SelectImagesFragment.this;

        public static final int TYPE_FOLDER = 1;
        /**
         * Counts out-of-memory failures in this adapter. The toast below fires on each bind of a
         * folder with images while the count is exactly 1, and stops once a second failure raises
         * it past 1.
         */
        int loadErrorCount = 0;

        @Override
        protected void onBindItemView(View itemView, Object imageFolder, int position, ViewGroup parent) {
            bindFolderView(itemView, (ImageFolder) imageFolder, position, parent);
        }

        public FolderAdapter(Context context, List<ImageFolder> list) {
            super(context, list);
        }

        @Override
        protected View onNewItemView(LayoutInflater inflater, ViewGroup parent) {
            // The holder is stored as the view's tag so bindFolderView can reuse the found child
            // views without more lookups.
            FolderViewHolder holder = new FolderViewHolder();
            View view = inflater.inflate(R.layout.image_selector_item_select_folder, null);
            holder.folderImage = (RoundedImageView) view.findViewById(R.id.images_folder_bg);
            holder.nameText = (TextView) view.findViewById(R.id.name);
            holder.countText = (TextView) view.findViewById(R.id.image_number);
            holder.checkedImage = (ImageView) view.findViewById(R.id.checked_image_view);
            holder.checkedImage.setColorFilter(ImageSelector.getInstance().getColorFilter());
            view.setTag(holder);
            return view;
        }

        protected void bindFolderView(View convertView, ImageFolder folder, final int position, ViewGroup parent) {
            FolderViewHolder holder = (FolderViewHolder) convertView.getTag();
            holder.nameText.setText(folder.name);
            // Shows the image count in parentheses, for example "(12)".
            holder.countText.setText(String.format("(%d)", folder.count));
            // Only the row at mCurrentPosition shows the check mark; all other rows hide it with
            // GONE.
            holder.checkedImage.setVisibility(position == mCurrentPosition ? View.VISIBLE : View.GONE);

            if (folder.images.size() > 0) {
                try {
                    //获取缩略图地址
                    String thumbnailPath = folder.images.get(0).thumbnailPath;
                    ImageRequest.display("file://" + (TextUtils.isEmpty(thumbnailPath)||!new File(thumbnailPath).exists() ? folder.images.get(0).originPath : thumbnailPath)
                            , holder.folderImage);
                } catch (OutOfMemoryError e) {
                    loadErrorCount++;
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (loadErrorCount == 1) {
                    ToastUtils.showToast(getActivity(), getString(R.string.load_image_error));
                }
            }
            // A new listener is set on each bind, so a recycled row always carries the folder and
            // position it now shows.
            convertView.setOnClickListener(new FolderClickListener(FolderAdapter.this,folder, position));
        }

        private class FolderViewHolder {
            RoundedImageView folderImage;//图片
            TextView nameText;//文件夹名称
            TextView countText;//图片数量
            ImageView checkedImage;//是否选中
        }

    }
}
