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
    public void onDownloadStart(String s) {

    }

    @Override
    public void onDownloadSuccess(String s, File file, int i, Response request) {
        if (view.getJournalInfo() != null) {
            DSPJournalManager.getInstance().recordEvent(view.getContext(), view.journalInfo, "downloaded");
        }
    }

    @Override
    public void onDownloadFailure(String s, Exception e, int i, Response request) {

    }

    @Override
    public void onDownloadProgress(String s, long total, long current, File file, int i, Response request) {

    }
}
