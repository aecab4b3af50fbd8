package com.quavivik.doraemon.model;

import java.io.Serializable;

/**
 * What a loader hands back for a prepared resource: ResourceExtras (config), ResourcePackage
 * (hybrid), ResourceMeta (plugin) or ResourceIdentity (patch).
 */
public abstract class BaseResource implements Serializable {
}
