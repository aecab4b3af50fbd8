/*
 * Provides the shared HTTP plumbing for AsyncTask-based requests. Subclasses supply the URL,
 * headers and body writer, then call openConnection, write to the connection's output stream,
 * optionally call readResponse and finally call release. The connection and the response streams
 * are instance fields. So readResponse and release must run on the same instance after
 * openConnection succeeds, and one instance handles one request at a time.
 */
package com.quavivik.pushsdk.net;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpHead;

public abstract class HttpTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {


    /**
     * 链接超时设定 30s
     */
    public static final int CONNECT_TIMEOUT = 30000;

    /**
     * These streams are kept as fields only so release can close whatever readResponse opened,
     * even after a failure partway through.
     */
    private InputStream is;

    private GZIPInputStream gis;

    private ByteArrayOutputStream baos;

    /**
     * A reused read buffer: responses are copied in chunks of at most 2048 bytes.
     */
    private byte[] b = new byte[2048];
    protected HttpURLConnection connection;

    /**
     * Only configures the connection; no network traffic happens until the output or input stream
     * is requested. Headers held in the HttpHead are copied one by one with addRequestProperty.
     * Returns false when the URL is malformed or the connection object cannot be created.
     */
    protected boolean openConnection(String url, HttpHead headers, String method) {
        try {
            URL u = new URL(url);
            connection = (HttpURLConnection) u.openConnection();

            connection.setDoInput(true);
            // Output must be enabled before getOutputStream is called to write a request body.
            connection.setDoOutput(true);

            connection.setRequestMethod(method);
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(CONNECT_TIMEOUT);

            for (Header header : headers.getAllHeaders()) {
                connection.addRequestProperty(header.getName(),
                        header.getValue());
            }
            return true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @SuppressWarnings("unused")
    abstract protected String getUrl();

    @SuppressWarnings("unused")
    abstract protected HttpHead getHeaders();

    abstract protected void writeBody(OutputStream os, Result data) throws IOException;

    public byte[] zip(final byte[] data) throws IOException {
        final ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        final ZipEntry entry = new ZipEntry("bisdk");
        final ZipOutputStream zStream = new ZipOutputStream(bStream);
        zStream.putNextEntry(entry);
        zStream.write(data, 0, data.length);
        zStream.close();
        return bStream.toByteArray();
    }

    /**
     * Reads the whole body into memory, inflating it first when Content-Encoding contains gzip.
     * For example, a 5000-byte body arrives as reads of 2048, 2048 and 904 bytes.
     */
    protected final byte[] readResponse() throws IOException {
        is = connection.getInputStream();
        baos = new ByteArrayOutputStream();
        String encoding = connection.getContentEncoding();
        if (encoding != null && encoding.indexOf("gzip") != -1) {
            int ret = 0;
            gis = new GZIPInputStream(is);
            while ((ret = gis.read(b)) != -1) {
                baos.write(b, 0, ret);
            }
        } else {
            int ret = 0;
            while ((ret = is.read(b)) != -1) {
                baos.write(b, 0, ret);
            }
        }
        return baos.toByteArray();
    }

    protected final void release() {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            is = null;
        }

        if (gis != null) {
            try {
                gis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            gis = null;
        }

        if (baos != null) {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            baos = null;
        }

        // The connection is disconnected last, and nulling the field keeps a second release from
        // touching a closed connection.
        if (null != connection) {
            connection.disconnect();
            connection = null;
        }
    }

}
