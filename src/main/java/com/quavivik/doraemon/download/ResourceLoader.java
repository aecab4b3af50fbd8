/*
 * Contract shared by the resource loaders: `prepare` starts getting a resource version ready from
 * update info, and `load` returns the resource's current form as a `BaseResource` subtype.
 */
package com.quavivik.doraemon.download;

import android.content.Context;

import com.quavivik.doraemon.model.BaseResource;
import com.quavivik.doraemon.model.ResourceItem;
import com.quavivik.doraemon.model.ResourceUpdateModel;

public interface ResourceLoader<RESULT extends BaseResource> {
    <D extends ResourceItem> RESULT load(Context context, D resource);

    <D extends ResourceItem> void prepare(Context context, D resource, ResourceUpdateModel packageInfo);
}
