/*
 * Uploads a PushRegistration as a JSON POST on a background thread, using the HttpTask connection
 * helpers. doInBackground passes its single argument to send. send opens the connection with this
 * class's URL and headers and writes the registration's toString as UTF-8. It reads the body only
 * on HTTP 200 and always releases the connection.
 */
package com.quavivik.pushsdk.net;

import com.quavivik.pushsdk.model.PushRegistration;
import com.quavivik.pushsdk.utils.PushTextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.apache.http.client.methods.HttpHead;

public class DeviceRegisterTask extends HttpTask<PushRegistration, Void, PushRegistration> {


    @Override
    protected String getUrl() {
        return "http://push.example/push/v1/device";
    }

    @Override
    protected HttpHead getHeaders() {
        HttpHead head = new HttpHead();

        head.setHeader("Content-Type", "application/json");

        String user_agent = PushTextUtils.getUserAgent();
        // The header is sent under the name UserAgent, which is a different header from the
        // standard User-Agent.
        head.setHeader("UserAgent", user_agent);

        return head;
    }

    @Override
    protected void writeBody(@SuppressWarnings("rawtypes") OutputStream os, PushRegistration data) throws IOException {
        os.write(data.toString().getBytes("UTF-8"));
    }

    @Override
    protected PushRegistration doInBackground(PushRegistration... args) {
        return send(args);
    }

    @SuppressWarnings("unchecked")
    protected PushRegistration send(PushRegistration... args) {
        // The returned object is the input itself, so callers get it back whether the request
        // succeeded, failed or never connected. It is null only when no argument was passed.
        PushRegistration ret = null;
        if (null != args && args.length > 0) {
            ret = args[0];
            boolean bConnection = openConnection(getUrl(), getHeaders(), "POST");
            if (bConnection) {
                try {
                    writeBody(connection.getOutputStream(), ret);
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // The response bytes are read and then discarded.
                        readResponse();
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
