/*
 * Sends a string body by HTTP POST through the Apache HttpClient API. Each post builds a fresh
 * client with fixed timeouts, redirects and the environment's user agent. The body is UTF-8
 * encoded and gzip-compressed once it reaches a size threshold. The client's connection manager is
 * shut down after every call.
 */
package sdk.quavivik.analytics.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import sdk.quavivik.analytics.debug.Config;
import sdk.quavivik.analytics.debug.debugInfo;

/**
 * @Description Http util<BR>
 */
public class HttpUitlity {

    /**
     * connection timeout
     */
    private static final int CONNECTION_TIMEOUT = 5000;
    /**
     * socket timeout
     */
    private static final int WAITINGDATA_TIMEOUT = 20000;
    /**
     * buffer size
     */
    private static final int SOCKET_BUFFER_SIZE = 8192;
    /**
     * 默认http端口
     */
    private static final int HTTP_PORT = 80;
    /**
     * 默认https端口
     */
    private static final int HTTPS_PORT = 443;
    /**
     * 压缩阀值
     */
    private static final int MIN_GZIP_SIZE = 512;


    /**
     * create http client
     *
     * @return handler for request
     */
    static DefaultHttpClient creatClient() {
        // Times are in milliseconds: 5 s to connect and 20 s to wait for data. Plain http uses
        // port 80 and https uses 443.
        HttpParams params = new BasicHttpParams();

        // Turn off stale checking.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);

        HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, WAITINGDATA_TIMEOUT);
        HttpConnectionParams.setSocketBufferSize(params, SOCKET_BUFFER_SIZE);

        HttpClientParams.setRedirecting(params, true);

        // Sets the user agent from ENVInfo.getUserAgent() on the client parameters, so every
        // request from this client carries it.
        String user_agent = ENVInfo.getUserAgent();
        HttpProtocolParams.setUserAgent(params, user_agent);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), HTTP_PORT));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), HTTPS_PORT));

        // Connections go through a thread-safe connection manager built from the same parameters
        // and the two registered schemes.
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
                schemeRegistry);
        DefaultHttpClient client = new DefaultHttpClient(ccm, params);

        return client;
    }

    /**
     * @param url
     * @param contentBody
     * @return
     * @Description send data by http
     */
    public static HttpResponse post(String url, String contentBody) {
        HttpResponse result = null;

        // A new client is created per request rather than shared. The finally block shuts its
        // connection manager down, whether the call succeeds or throws.
        DefaultHttpClient httpClient = creatClient();

        try {
            HttpPost post = new HttpPost(url);

            // A blank body sends the POST with no entity.
            if (!StringUtils.isBlank(contentBody)) {
                byte[] data = contentBody.getBytes("UTF-8");

                ByteArrayEntity entity = getCompressedEntity(data);
                post.setEntity(entity);
            }

            debugInfo.loge("url:" + url);
            // Any exception is caught below and leaves the result null. Callers must therefore
            // handle null, which covers both network and encoding failures.
            result = httpClient.execute(post);
            debugInfo.loge("result:" + result);


        } catch (UnsupportedEncodingException e) {
            if (Config.DEBUG) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            if (Config.DEBUG) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            if (Config.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            if (httpClient != null) {
                ClientConnectionManager ccm = httpClient.getConnectionManager();
                if (ccm != null) {
                    ccm.shutdown();
                }
            }
        }

        return result;
    }

    /**
     * @param data
     * @return
     * @throws IOException ,explain the exception message
     * @Description compress data by gzip...
     */
    public static ByteArrayEntity getCompressedEntity(byte[] data) throws IOException {
        ByteArrayEntity entity;
        // Bodies below 512 bytes go out raw. For example, 511 bytes are sent unchanged, while 512
        // bytes are gzipped and marked with Content-Encoding gzip.
        if (data.length < MIN_GZIP_SIZE) {
            entity = new ByteArrayEntity(data);
        } else {
            ByteArrayOutputStream arr = new ByteArrayOutputStream();
            OutputStream zipper = new GZIPOutputStream(arr);
            zipper.write(data);
            // Closing the gzip stream writes its trailer, so it must happen before toByteArray or
            // the payload would be incomplete.
            zipper.close();
            entity = new ByteArrayEntity(arr.toByteArray());
            entity.setContentEncoding("gzip");
        }
        return entity;
    }
}
