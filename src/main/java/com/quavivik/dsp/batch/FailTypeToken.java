/*
 * Subclassing TypeToken captures List<DspAdEntity> as a runtime Type for Gson, and BatchCallback
 * uses it to parse failure bodies.
 */
package com.quavivik.dsp.batch;

import com.google.gson.reflect.TypeToken;
import com.quavivik.dsp.ad.entity.DspAdEntity;

import java.util.List;

class FailTypeToken extends TypeToken<List<DspAdEntity>> {

    final BatchCallback callback;

    FailTypeToken(BatchCallback callback) {
        this.callback = callback;
    }
}
