/*
 * Keeps a single static Dropbox client and builds the request settings it and the sign-in share.
 * init replaces any earlier client, and getRequestConfig builds a new config on each call with the
 * current sHttpRequestor.
 */
package com.galbenex.budgetdemo.db.dropbox.support;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.http.StandardHttpRequestor;
import com.dropbox.core.oauth.DbxCredential;
import com.dropbox.core.v2.DbxClientV2;

/**
 * Holds the one Dropbox client of the app, made from the credential of the last finished sign-in.
 */
public class DropboxClientFactory {

    /**
     * Carries every request of the client and of the sign-in. The SDK's own by default; read
     * when the client is made, so it must be set before.
     */
    public static HttpRequestor sHttpRequestor = StandardHttpRequestor.INSTANCE;

    private static DbxClientV2 sDbxClient;

    public static void init(DbxCredential credential) {
        // Each call builds a new client from a new request config and replaces the previous
        // client.
        sDbxClient = new DbxClientV2(getRequestConfig(), credential);
    }

    /**
     * Null until a sign-in has finished.
     */
    public static DbxClientV2 getClient() {
        return sDbxClient;
    }

    static DbxRequestConfig getRequestConfig() {
        // "budgetdemo" is the client identifier sent with every request.
        return DbxRequestConfig.newBuilder("budgetdemo").withHttpRequestor(sHttpRequestor).build();
    }
}
