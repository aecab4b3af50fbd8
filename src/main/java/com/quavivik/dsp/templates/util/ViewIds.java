/*
 * Supplies view ids and keeps one static table from template id names to those ids, shared by
 * every caller; StyleApplier registers each styled view here and looks names up to build
 * RelativeLayout rules.
 */
package com.quavivik.dsp.templates.util;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ViewIds {

    /**
     * Counter used only below API 17; it starts at 1 and holds the next id to hand out.
     */
    private static final AtomicInteger nextId = new AtomicInteger(1);

    /**
     * Compatible with SDK version less then 17
     */
    public static int generateId () {
        // Read, compute the successor and compareAndSet; if another thread moved the counter
        // meanwhile, the loop retries. After 0x00ffffff the counter wraps to 1.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            for (;;) {
                final int result = nextId.get ();
                int newValue = result + 1;

                if (newValue > 0x00ffffff) {
                    newValue = 1; // Roll over to 1, not 0.
                }

                if (nextId.compareAndSet (result, newValue)) {
                    return result;
                }
            }
        } else {
            return View.generateViewId();
        }
    }

    /**
     * A plain HashMap for the whole process; a later putId with the same name overwrites the
     * earlier id.
     */
    private static HashMap<String, Integer> idNames = new HashMap<String, Integer>();

    public static void putId(String idName, int id) {
        if (idNames == null) {
            return;
        }

        if (TextUtils.isEmpty(idName)) {
            return;
        }

        idNames.put(idName, id);
    }

    /**
     * @return 0 if id is not found
     */
    public static int getId(String idName) {
        if (idNames == null) {
            return 0;
        }

        if (TextUtils.isEmpty(idName)) {
            return 0;
        }

        Integer id = idNames.get(idName);
        if (id != null) {
            return id;
        } else {
            return 0;
        }
    }
}
