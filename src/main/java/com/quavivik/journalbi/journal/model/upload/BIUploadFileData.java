/*
 * Carries one file path; with no SerializedName, Gson would use the field name mFilePath as its
 * key.
 */
package com.quavivik.journalbi.journal.model.upload;

import com.quavivik.bisdk.api.b.ClientInfo;

public class BIUploadFileData extends ClientInfo {

    private String mFilePath;

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        this.mFilePath = filePath;
    }
}
