/*
 * Listens for one template's views finishing. On each completion it removes itself from the
 * manager, then fires the view's close listener only when the template reports loaded and no
 * listeners for that id remain, so only the last one to finish triggers it.
 */
package com.quavivik.dsp.templates;

import com.quavivik.dsp.templates.util.ViewListenerManager;

class TemplateReadyCallback implements ViewListenerManager.Callback {
    final TemplateView view;
    final String templateId;

    TemplateReadyCallback(TemplateView view, String templateId) {
        this.view = view;
        this.templateId = templateId;
    }

    @Override
    public void onComplete() {
        // Removal must come before the count, or this callback would count itself and the count
        // would never reach zero.
        ViewListenerManager.getInstance().removeListener(templateId, this);
        boolean isLoaded = ViewListenerManager.getInstance().isLoaded(templateId);
        boolean isIdle = ViewListenerManager.getInstance().listenerCount(templateId) == 0;
        if (isLoaded && isIdle && null != this.view.closeListener) {
            this.view.closeListener.onComplete();
        }
    }
}
