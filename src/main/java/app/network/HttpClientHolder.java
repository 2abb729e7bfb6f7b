/*
 * Lazily builds one OkHttp client with fixed connect and read timeouts and returns that cached
 * instance on later calls while the field stays non-null. Double-checked locking on the class
 * object, together with the volatile field, lets only one thread build the client and lets other
 * threads see it fully built.
 */
package app.network;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class HttpClientHolder {
    public static volatile OkHttpClient client;

    public static OkHttpClient getClient() throws KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
        if (client == null) {
            synchronized (HttpClientHolder.class) {
                if (client == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    // 10 s to connect and to read.
                    builder.connectTimeout(10000L, unit);
                    builder.readTimeout(10000L, unit);
                    client = builder.build();
                }
            }
        }
        return client;
    }
}
