/*
 * Builds bodies for requests that can carry one. While no file or stream part has been added,
 * RestVolleyRequest handles both the query params and the body. Once any part exists, the params
 * move into a multipart form body, followed by the parts.
 */
package com.quavivik.restvolley.webapi.request;

import android.content.Context;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request that may carry a body: a given body, or files and streams sent as a multipart form
 * together with the params.
 */
public abstract class UploadRequest<T extends UploadRequest<T>> extends RestVolleyRequest<T> {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    /**
     * Keyed by form field name in insertion order. Adding a second part under the same name
     * replaces the value but keeps the first position.
     */
    protected final Map<String, Object> mParts = new LinkedHashMap<>();

    protected UploadRequest(Context context, String method) {
        super(context, method);
    }

    public T body(Object body) {
        mBody = body;
        return self();
    }

    public T addFile(String name, File file) {
        mParts.put(name, file);
        return self();
    }

    public T addStream(String name, InputStream stream) {
        mParts.put(name, stream);
        return self();
    }

    /**
     * Any part pushes the params out of the query string, because createBody then sends them as
     * form fields.
     */
    @Override
    protected boolean paramsInQuery() {
        return mParts.isEmpty() && super.paramsInQuery();
    }

    /**
     * In the multipart branch mBody is never read. Params are written first as text fields, and
     * String.valueOf turns a null value into the text null. Parts follow in insertion order, and
     * each file part is named by file.getName().
     */
    @Override
    protected RequestBody createBody() throws IOException {
        if (mParts.isEmpty()) {
            return super.createBody();
        }
        MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (Map.Entry<String, Object> param : mParams.entrySet()) {
            multipart.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
        }
        for (Map.Entry<String, Object> part : mParts.entrySet()) {
            if (part.getValue() instanceof File) {
                File file = (File) part.getValue();
                multipart.addFormDataPart(part.getKey(), file.getName(), RequestBody.create(OCTET_STREAM, file));
            } else {
                // Streams are read fully into memory in 8 KB chunks and then closed, so each
                // stream supplies its content only once. The part name doubles as its filename.
                InputStream in = (InputStream) part.getValue();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                in.close();
                multipart.addFormDataPart(part.getKey(), part.getKey(), RequestBody.create(OCTET_STREAM, out.toByteArray()));
            }
        }
        return multipart.build();
    }
}
