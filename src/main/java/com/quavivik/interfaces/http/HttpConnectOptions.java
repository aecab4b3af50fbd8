/*
 * Carries connection settings copied once from a Builder into an object with no setters: pool
 * size, connect and read timeouts, retry count and interval, and a target name. The Builder starts
 * from fixed defaults. Its timeout setters replace any value under 1000 with the default of 10000.
 * build passes the builder itself to the constructor, which reads each getter. getDefault,
 * createSimple and defaultOptions each return a new object built from untouched defaults.
 */
package com.quavivik.interfaces.http;

public final class HttpConnectOptions {
    private int maxConnections;
    private int connectTimeout;
    private int readTimeout;
    private int retryCount;
    private int retryInterval;
    private String targetName;

    /**
     * Each value is copied, so changing the builder after build does not affect this object.
     */
    public HttpConnectOptions(Builder builder){
        maxConnections = builder.getMaxConnections();
        connectTimeout = builder.getConnectTimeout();
        readTimeout = builder.getReadTimeout();
        retryCount = builder.getRetryCount();
        retryInterval = builder.getRetryInterval();
        targetName = builder.getTargetName();
    }

    public int getMaxConnections() {
        return maxConnections;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getRetryInterval() {
        return retryInterval;
    }

    public String getTargetName() {
        return targetName;
    }

    public static HttpConnectOptions getDefault() {
        return new HttpConnectOptions.Builder().build();
    }

    public static HttpConnectOptions createSimple() {
        // Same as getDefault, and each call creates a new instance, as does defaultOptions.
        return getDefault();
    }

    public static HttpConnectOptions defaultOptions() {
        return getDefault();
    }

    public static class Builder {
        private static final int DEFAULT_MAX_CONNECTIONS = 10;
        private static final int DEFAULT_TIMEOUT = 10000;
        private static final int DEFAULT_RETRY_COUNT = 3;
        private static final int DEFAULT_RETRY_INTERVAL = 1500;
        private static final String DEFAULT_TARGET_NAME = "BaseApiTarget";

        private int maxConnections = DEFAULT_MAX_CONNECTIONS;
        private int connectTimeout = DEFAULT_TIMEOUT;
        private int readTimeout = DEFAULT_TIMEOUT;
        private int retryCount = DEFAULT_RETRY_COUNT;
        private int retryInterval = DEFAULT_RETRY_INTERVAL;
        private String targetName = DEFAULT_TARGET_NAME;


        public Builder() {

        }

        /**
         * Applies one value to both timeouts; for example, 500 becomes 10000 for both, while 2000
         * is kept as 2000.
         */
        public Builder setTimeouts(int timeouts) {
            if (timeouts < 1000) {
                timeouts = DEFAULT_TIMEOUT;
            }
            setConnectTimeout(timeouts);
            setReadTimeout(timeouts);

            return this;
        }

        public int getMaxConnections() {
            return maxConnections;
        }

        /**
         * Unlike the timeouts, this value, the retry count and the retry interval are stored
         * without any range check, so zero or negative values pass through.
         */
        public Builder setMaxConnections(int maxConnections) {
            this.maxConnections = maxConnections;
            return this;
        }

        public int getConnectTimeout() {
            return connectTimeout;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            // Any value below 1000, including zero and negatives, is replaced by the default
            // instead of being rejected.
            if (connectTimeout < 1000) {
                connectTimeout = DEFAULT_TIMEOUT;
            }
            this.connectTimeout = connectTimeout;
            return this;
        }

        public int getReadTimeout() {
            return readTimeout;
        }

        public Builder setReadTimeout(int readTimeout) {
            if (readTimeout < 1000) {
                readTimeout = DEFAULT_TIMEOUT;
            }
            this.readTimeout = readTimeout;
            return this;
        }

        public int getRetryCount(){
            return retryCount;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public int getRetryInterval() {
            return retryInterval;
        }

        public Builder setRetryInterval(int retryInterval) {
            this.retryInterval = retryInterval;
            return this;
        }

        public String getTargetName() {
            return targetName;
        }

        /**
         * A null name is stored as given.
         */
        public Builder setTargetName(String targetName) {
            this.targetName = targetName;
            return this;
        }

        public HttpConnectOptions build() {
            return new HttpConnectOptions(this);
        }
    }

}
