/*
 * Sends one event report. On the background thread, the builder passed to execute is completed
 * with device details and built into a ReportData. The report is then serialized to JSON and
 * POSTed, gzip-compressed, to a URL assembled from two AesCipher-decrypted strings. The built
 * ReportData is returned regardless of the server's answer.
 */
package com.quavivik.pushsdk.net;

import com.quavivik.common.util.LogUtil;
import com.quavivik.pushsdk.constants.PushConstants;
import com.quavivik.pushsdk.net.report.ReportData;
import com.quavivik.pushsdk.net.report.ReportJson;
import com.quavivik.pushsdk.utils.AesCipher;
import com.quavivik.pushsdk.utils.PushTextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPOutputStream;

import org.apache.http.client.methods.HttpHead;

public class ReportTask extends HttpTask<ReportData.ReportBuilder, Void, ReportData> {


    @Override
    protected String getUrl() {
        String prefix = "";
        String suffix = "";
        try {
            prefix = AesCipher.decryptAes(PushConstants.HEX_VALUE_TAG, "973837C0F2FF4421F1F874A8C2662F64F79BEEBEF86EDB4640E1D324C0CB361A");
            suffix = AesCipher.decryptAes(PushConstants.HEX_VALUE_TAG, "F22F51348579C1EA7965DFDAF9F65D2F");
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.info("Report", prefix + suffix);
        return prefix + suffix;
    }

    @Override
    protected HttpHead getHeaders() {
        HttpHead head = new HttpHead();

        head.setHeader("Content-Type", "application/octet-stream");
        // This header matches writeBody, which compresses the whole body with gzip.
        head.setHeader("Content-Encoding", "gzip");

        String userAgent = PushTextUtils.getUserAgent();
        head.setHeader("UserAgent", userAgent);
        return head;
    }

    @Override
    protected void writeBody(OutputStream os, ReportData data) throws IOException {
        // The plain body is content= followed by unencrypted JSON, since toJsonString is given
        // false. finish writes the gzip trailer without closing os, leaving release to close the
        // connection.
        GZIPOutputStream gzip = new GZIPOutputStream(os);
        gzip.write("content=".getBytes("UTF-8"));
        byte[] content = ReportJson.toJsonString(data, false).getBytes("UTF-8");
        LogUtil.debug("Report Write",new String(content));
        gzip.write(content);
        gzip.finish();

    }

    @Override
    protected ReportData doInBackground(ReportData.ReportBuilder... args) {
        return send(args);
    }

    @SuppressWarnings("unchecked")
    protected ReportData send(ReportData.ReportBuilder... args) {
        ReportData ret = null;
        if (null != args && args.length > 0) {
            // Device details are gathered here, not in EventReporter.report, so the lookups run
            // off the caller's thread.
            args[0].fillDeviceInfo();
            ret = args[0].build();
            boolean bConnection = openConnection(getUrl(), getHeaders(), "POST");
            if (bConnection) {
                try {
                    writeBody(connection.getOutputStream(), ret);
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        byte[] responseData = readResponse();
                        // This is logging only; the response does not change the returned value.
                        LogUtil.info("Responce",new String(responseData,"UTF-8"));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    // ignore
                } finally {
                    release();
                }
            }
        }

        return ret;
    }
}
