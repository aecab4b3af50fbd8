/*
 * Subclassing TypeToken captures List<DspAdEntity> as a runtime Type for Gson, and BatchCallback
 * uses it to parse success bodies.
 */
package com.quavivik.dsp.batch;

import com.google.gson.reflect.TypeToken;
import com.quavivik.dsp.ad.entity.DspAdEntity;

import java.util.List;

class SuccessTypeToken extends TypeToken<List<DspAdEntity>> {

    final BatchCallback callback;

    SuccessTypeToken(BatchCallback callback) {
        this.callback = callback;
    }
}
