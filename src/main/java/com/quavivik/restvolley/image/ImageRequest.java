/*
 * Carries one image url through Volley for ImageLoader. The network bytes go to
 * ImageLoader.storeAndDecode in the parse step, so the disk and memory caches are filled before
 * the listener hears of it. Bytes that do not decode become a ParseError for onErrorResponse.
 */
package com.quavivik.restvolley.image;

import android.graphics.Bitmap;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The Volley request of one image: the bytes are kept in the disk cache, then decoded.
 */
public class ImageRequest extends Request<ImageRequest.ImageResult> {

    public interface ResponseListener extends Response.ErrorListener {
        /**
         * @param isCache whether the bitmap came from a cache rather than the network
         */
        void onResponse(ImageResult result, boolean isCache);

        @Override
        void onErrorResponse(VolleyError error);
    }

    public static class ImageResult {
        private final Bitmap mBitmap;

        public ImageResult(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }
    }

    private final ImageLoader mLoader;
    private final ResponseListener mListener;

    ImageRequest(ImageLoader loader, String url, ResponseListener listener) {
        super(Method.GET, url, listener);
        mLoader = loader;
        mListener = listener;
        // Volley's own response cache is off because ImageLoader keeps its own disk copy. The
        // policy gives a 10 second timeout and one retry, with a backoff multiplier of 1.
        setShouldCache(false);
        setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
    }

    @Override
    protected Response<ImageResult> parseNetworkResponse(NetworkResponse response) {
        // Runs on Volley's network thread, so the disk write and the decode stay off the main
        // thread.
        Bitmap bitmap = mLoader.storeAndDecode(getUrl(), response.data);
        if (bitmap == null) {
            return Response.error(new ParseError(response));
        }
        return Response.success(new ImageResult(bitmap), null);
    }

    @Override
    protected void deliverResponse(ImageResult result) {
        if (mListener != null) {
            // isCache is always false here, because this path only follows a network fetch.
            mListener.onResponse(result, false);
        }
    }
}
