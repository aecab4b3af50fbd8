/*
 * Downloads a plugin resource to a versioned local path, checks its MD5 against the update's hash,
 * and stores in preferences where the resource now lives. The download callbacks read
 * mHJKitResource to report each state to the SDK listener: DOWNLOADING, DOWNLOADED, then VERIFIED
 * or VERIFY_FAILED, or DOWNLOAD_FAILED on failure. Only a verified file writes the version and the
 * "data" location type, which generateAssembledResource reads back to choose a path.
 */
package com.quavivik.doraemon.logic;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.download.DownloadHelper;
import com.quavivik.common.util.LogUtils;
import com.quavivik.doraemon.DoraemonSDK;
import com.quavivik.doraemon.model.DoraemonConstants;
import com.quavivik.doraemon.model.HJKitPluginAssembledResourceModel;
import com.quavivik.doraemon.model.ResourceItem;
import com.quavivik.doraemon.model.HJResourceUpdateModel;
import com.quavivik.doraemon.util.BIUtil;
import com.quavivik.doraemon.util.MD5Util;
import com.quavivik.framework.preference.PreferenceHelper;

import java.io.File;
import java.io.IOException;

public class HJKitPluginResourceHandler implements IHandleResourceStrategy<HJKitPluginAssembledResourceModel>
{

	/**
	 * Set by onHandleResource; the download callbacks read it when they fire, not when they were
	 * created.
	 */
	ResourceItem mHJKitResource;

	@Override
	public <D extends ResourceItem> void onHandleResource(final Context context, final D data, final HJResourceUpdateModel hjResourceUpdateModel)
	{
		mHJKitResource = data;
		// Saves under the update's version, so a new download gets its own folder.
		String filepath = getFileSavePath(context, data, hjResourceUpdateModel.getVersion());
		download(context, hjResourceUpdateModel, filepath);
	}

	@Override
	public <D extends ResourceItem> HJKitPluginAssembledResourceModel generateAssembledResource(Context context, D data)
	{
		// A stored type of "asset" gives a bundled asset path and "data" a downloaded one;
		// anything else, including the empty default, leaves the path empty.
		String type = PreferenceHelper.getString("current_doraemon_" + data.getHJKitResourceType().getName() + "_" + data.getLowerCaseName() + "type", "");
		String filepath = "";
		if (TextUtils.equals(type, "asset")) {
			filepath = "assets://doraemon/" + data.getHJKitResourceType().toString() + File.separator + data.getFolderName() + File.separator + data.getOriginalName();
		} else if (TextUtils.equals(type, "data")) {
			// Uses the item's own version, so this matches the saved file only when it equals the
			// version that was downloaded.
			filepath = getFileSavePath(context, data, data.getVersion());
		}
		HJKitPluginAssembledResourceModel hjKitPluginAssembledResourceModel = new HJKitPluginAssembledResourceModel();
		hjKitPluginAssembledResourceModel.setName(data.getOriginalName());
		hjKitPluginAssembledResourceModel.setVersion(data.getVersion());
		hjKitPluginAssembledResourceModel.setPath(filepath);

		return hjKitPluginAssembledResourceModel;
	}

	private void download(final Context context, final HJResourceUpdateModel hjResourceUpdateModel, final String filepath)
	{
		// The listener is captured once, so every callback for this download uses the same one.
		final DoraemonSDK.OnDoraemonStateListener onDoraemonStateListener = DoraemonSDK.getInstance().getOnDoraemonStateListener();
		DownloadHelper.simpleDownload(hjResourceUpdateModel.getDownloadUrl(), filepath, new DownloadHelper.OnDownloadListener()
		{
			@Override
			public void onStart()
			{
				LogUtils.i("download start:" + hjResourceUpdateModel.getDownloadUrl() + ",filepath:" + filepath);
				if (onDoraemonStateListener != null) {
					onDoraemonStateListener.onStateChanged(mHJKitResource, HJKitResourceState.DOWNLOADING);
				}
			}

			@Override
			public void onSuccess(int errorStatus, File successFile)
			{
				LogUtils.i("download success, file path:" + successFile.getPath());
				if (onDoraemonStateListener != null) {
					onDoraemonStateListener.onStateChanged(mHJKitResource, HJKitResourceState.DOWNLOADED);
				}
				// Verification runs only after a successful download.
				boolean isVerifySuccess = verifyMD5(successFile, hjResourceUpdateModel, onDoraemonStateListener);
				if (isVerifySuccess) {
					BIUtil.upload(context, "Bi_plugin_downloaded", hjResourceUpdateModel);
					// The base key holds the version; the same key with a "type" suffix holds
					// "data".
					PreferenceHelper.putString("current_doraemon_" + mHJKitResource.getHJKitResourceType().getName() + "_" + mHJKitResource.getLowerCaseName(), hjResourceUpdateModel.getVersion());
					PreferenceHelper.putString("current_doraemon_" + mHJKitResource.getHJKitResourceType().getName() + "_" + mHJKitResource.getLowerCaseName() + "type", "data");
				}
			}

			@Override
			public void onFailure(int errorStatus, File failFile)
			{
				LogUtils.i("download failure, code:" + errorStatus);
				if (onDoraemonStateListener != null) {
					onDoraemonStateListener.onStateChanged(mHJKitResource, HJKitResourceState.DOWNLOAD_FAILED);
				}
			}
		});
	}

	private boolean verifyMD5(File file, HJResourceUpdateModel hjResourceUpdateModel, DoraemonSDK.OnDoraemonStateListener onDoraemonStateListener)
	{
		boolean isVerifySuccess = verifyFileMD5(file, hjResourceUpdateModel.getHash());
		if (onDoraemonStateListener != null) {
			onDoraemonStateListener.onStateChanged(mHJKitResource,
					isVerifySuccess ? HJKitResourceState.VERIFIED : HJKitResourceState.VERIFY_FAILED);
		}
		return isVerifySuccess;
	}

	private boolean verifyFileMD5(File file, String hash)
	{
		String md5 = null;
		try {
			md5 = MD5Util.getFileMD5String(file);
			LogUtils.i("md5:" + md5 + ",hash:" + hash);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// An IOException leaves md5 null, so a read failure counts as a mismatch; the comparison
		// is case-sensitive.
		if (!TextUtils.isEmpty(md5) && TextUtils.equals(md5, hash)) {
			return true;
		}
		return false;
	}

	private <D extends ResourceItem> String getFileSavePath(final Context context, final D data, final String version)
	{
		// For folder "f", version "3" and name "a.zip" the result is the offline path, the type's
		// toString(), then "/f/3/a.zip".
		String filepath = DoraemonConstants.getOfflineFilePath(context) + data.getHJKitResourceType().toString() + File.separator;
		return filepath + data.getFolderName() + File.separator + version + File.separator + data.getOriginalName();
	}

}
