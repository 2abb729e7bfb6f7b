package app.network;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.concurrent.TimeUnit;

import http.HttpClient;

import httputil.TimeConverter;

/**
 * Holds one shared client for the process, built on first use and returned to every later caller.
 */
public final class HttpClientHolder {
    public static volatile HttpClient client;

    public static HttpClient getClient() throws KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
        if (client == null) {
            synchronized (HttpClientHolder.class) {
                // Re-checked under the class lock so a thread that waited here does not replace a
                // client another thread just built.
                if (client == null) {
                    HttpClient.Builder builder = new HttpClient.Builder();
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    builder.connectTimeout = TimeConverter.toMillis(unit);
                    builder.readTimeout = TimeConverter.toMillis(unit);
                    client = new HttpClient(builder);
                }
            }
        }
        return client;
    }
}
