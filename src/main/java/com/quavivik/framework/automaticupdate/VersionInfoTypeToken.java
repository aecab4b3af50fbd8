/*
 * Gson TypeToken subclass that VersionCheckTask.fetchVersion uses to parse the response as
 * VersionInfo; the owner task is stored but never read.
 */
package com.quavivik.framework.automaticupdate;

import com.google.gson.reflect.TypeToken;
import com.quavivik.framework.automaticupdate.model.VersionInfo;

class VersionInfoTypeToken extends TypeToken<VersionInfo> {
    final UpdateChecker.VersionCheckTask mOwner;
    
    VersionInfoTypeToken(UpdateChecker.VersionCheckTask owner) {
        this.mOwner = owner;
    }
}
