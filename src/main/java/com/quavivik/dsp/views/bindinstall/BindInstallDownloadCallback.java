/*
 * Receives the download callbacks set up in BindInstallView.downloadApp and records a "downloaded"
 * journal event once a download succeeds. Start, failure and progress are ignored. It keeps the
 * owning view so it can reach that view's journal record and context.
 */
package com.quavivik.dsp.views.bindinstall;

import com.squareup.okhttp.Response;
import com.quavivik.dsp.journal.DSPJournalManager;
import com.quavivik.restvolley.download.RestRequest;

import java.io.File;

class BindInstallDownloadCallback implements RestRequest.RequestCallback {
    final BindInstallView view;

    BindInstallDownloadCallback(BindInstallView view) {
        this.view = view;
    }

    @Override
    public void onDownloadStart(String url) {

    }

    @Override
    public void onDownloadSuccess(String url, File file, int status, Response response) {
        // getJournalInfo builds and caches journalInfo on its first call, so the field read on the
        // next line is set whenever this check passes.
        if (view.getJournalInfo() != null) {
            DSPJournalManager.getInstance().recordEvent(view.getContext(), view.journalInfo, "downloaded");
        }
    }

    @Override
    public void onDownloadFailure(String url, Exception e, int status, Response response) {

    }

    @Override
    public void onDownloadProgress(String url, long current, long total, File file, int status, Response response) {

    }
}
