/*
 * Gson TypeToken subclass whose type argument yields VersionInfo for parsing; it is built with an
 * UpgradeActivity.VersionFetchTask, which it stores but never reads.
 */
package com.quavivik.framework.automaticupdate;

import com.google.gson.reflect.TypeToken;
import com.quavivik.framework.automaticupdate.model.VersionInfo;

class UpgradeActivityTypeToken extends TypeToken<VersionInfo> {
    final UpgradeActivity.VersionFetchTask mOwner;
    
    UpgradeActivityTypeToken(UpgradeActivity.VersionFetchTask owner) {
        this.mOwner = owner;
    }
}
