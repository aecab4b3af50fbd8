/*
 * A Gson TypeToken that captures VersionInfo as its type argument for deserialization. It also
 * keeps the VersionStore it was created with.
 */
package com.quavivik.framework.automaticupdate.util;

import com.google.gson.reflect.TypeToken;
import com.quavivik.framework.automaticupdate.model.VersionInfo;

class VersionInfoTypeToken extends TypeToken<VersionInfo>
{
    final VersionStore store;

    VersionInfoTypeToken(VersionStore notifier)
    {
        this.store = notifier;
    }
}
