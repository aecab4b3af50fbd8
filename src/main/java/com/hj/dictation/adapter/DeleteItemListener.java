/*
 * Handles taps on a download row's delete button. Each click is wrapped in an AspectJ join point
 * and handed to the auto-track click advice, and the row is deleted only when
 * AutoTrackViewUtils.onViewClick returns false. Deletion takes the DownloadItem stored as the
 * view's tag and removes it from the adapter's shared list. It then refreshes the list and
 * broadcasts MediaDownloadService.ACTION_DOWNLOAD_DELETE carrying the item's id. The static
 * join-point descriptor is built once in the static initializer, before any instance can be
 * clicked.
 */
package com.hj.dictation.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.hj.dictation.download.MediaDownloadService;
import com.hj.dictation.io.model.DownloadItem;
import com.quavivik.journalbi.autotrack.aop.OnClickAspect;
import com.quavivik.journalbi.autotrack.popup.AutoTrackViewUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

// Delete button handler of DownloadItemAdapter, woven with the auto-track click aspect.
class DeleteItemListener implements View.OnClickListener {

    /**
     * Expects the view's tag to be a DownloadItem, as DownloadItemAdapter.getView sets it. The
     * item leaves the list before notifyDataSetChanged, so the redraw no longer includes it. If
     * this empties the list, the adapter's next getCount finishes the hosting Activity.
     */
    private static final void removeItem(DeleteItemListener deleteitemlistener, View v, JoinPoint joinPoint)
    {
        DownloadItem item = (DownloadItem)v.getTag();
        String nodeId = item.id;
        deleteitemlistener.adapter.items.remove(item);
        deleteitemlistener.adapter.notifyDataSetChanged();
        Intent cancel = new Intent();
        cancel.setAction(MediaDownloadService.ACTION_DOWNLOAD_DELETE);
        // The action string doubles as the extra's key, with the item id as its value. The
        // adapter's context is then cast to Activity to send the broadcast, so it must be an
        // Activity.
        cancel.putExtra(MediaDownloadService.ACTION_DOWNLOAD_DELETE, nodeId);
        ((Activity)deleteitemlistener.adapter.context).sendBroadcast(cancel);
    }
    /**
     * Always returns null. When onViewClick reports true, the deletion is skipped entirely. The
     * one-element Object array just yields the same clicked view back.
     */
    private static final Object onClickAdvice(DeleteItemListener deleteitemlistener, View v, JoinPoint joinPoint, OnClickAspect onclickaspect, ProceedingJoinPoint proceedingjoinpoint, View view_view)
    {
        if(!AutoTrackViewUtils.onViewClick(view_view))
        {
            removeItem(deleteitemlistener, (View)(new Object[] {
                view_view
            })[0], proceedingjoinpoint);
        }
        return null;
    }
    @Override
    public void onClick(View view_view)
    {
        // Builds the runtime join point from ajc$tjp_0, with this as both this and target and the
        // clicked view as the argument. The same object is then passed both as JoinPoint and,
        // cast, as ProceedingJoinPoint.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view_view);
        onClickAdvice(this, view_view, joinPoint, OnClickAspect.getInstance(), (ProceedingJoinPoint)joinPoint, view_view);
    }

    DeleteItemListener(DownloadItemAdapter downloaditemadapter)
    {
        adapter = downloaditemadapter;
    }
    /**
     * Supplies the items list, notifyDataSetChanged and context that removeItem uses. It is set
     * once by the constructor.
     */
    final DownloadItemAdapter adapter;
    /**
     * Static descriptor of the onClick join point, assigned in ajc$preClinit during class
     * initialization.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }
        private static void ajc$preClinit()
        {
            // Records onClick(View v), returning void and declared on DownloadItemAdapter$1, as
            // the method-execution join point reported to the aspect.
            Factory factory = new Factory("DownloadItemAdapter.java", com.hj.dictation.adapter.DeleteItemListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.hj.dictation.adapter.DownloadItemAdapter$1", "android.view.View", "v", "", "void"), 48);
        }
    }
