/*
 * Bridges the manager's PreparedListener to a caller's ResultListener by forwarding every prepared
 * resource to onResultReady, whether that is the local copy or a forced-update package.
 */
package com.quavivik.doraemon;

import com.quavivik.doraemon.listener.ResultListener;
import com.quavivik.doraemon.model.BaseResource;

/**
 * 异步资源请求到后的回调方法处理类
 *
 * @see DoraemonManager#checkUpdate(Context, ResourceItem, ResultListener)
 */
class PreparedCallbackAdapter implements DoraemonManager.PreparedListener {
    final DoraemonManager manager;
    final ResultListener callback;

    PreparedCallbackAdapter(DoraemonManager manager, ResultListener listener) {
        this.manager = manager;
        this.callback = listener;
    }

    /**
     * 回调的数据为本地已缓存好的资源，没有资源的会是空数据<br>
     * 而在后台检查更新并新下载好资源时也会触发该方法，此时会回调新下载好的文件
     *
     * @param resource 资源对象
     */
    @Override
    public <D extends BaseResource> void onPreparedFinished(D resource) {
        // There is no null check, so the wrapped listener must be non-null.
        callback.onResultReady(resource);
    }
}
