package com.quavivik.hsutils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hmac Sha1 加密类.
 */

public class HmacSha1Signer {
    /** UTF-8 编码 **/
    private static final String CHARSET = "UTF-8";

    /** Sha1加密算法 **/
    private static final String ALGORITHM = "HmacSHA1";

    /**
     * Hmac Sha1 加密.
     *
     * @param value  源数据
     * @param key    密钥
     * @return byte   加密数据
     * @throws Exception 加密失败会抛出异常
     */
    public static byte[] signHmacSha1(String value, String key) throws Exception {
        // Key and value are both encoded as UTF-8.
        byte[] keyBytes = key.getBytes(CHARSET);
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, ALGORITHM);
        // A new Mac is created for every call, so no state is shared between calls.
        Mac mac = Mac.getInstance(ALGORITHM);
        mac.init(signingKey);

        // The raw 20-byte HMAC-SHA1 digest, not hex or Base64 text.
        return mac.doFinal(value.getBytes(CHARSET));
    }


}
