/*
 * Base activity that restores or saves the Dropbox credential when it resumes and then builds the
 * shared client. A credential stored under "credential" in the "dropbox" preferences is parsed and
 * used. If none is stored, a credential from a finished sign-in is saved first, so later resumes
 * take the stored path. Subclasses load their data in loadData, which runs only after
 * DropboxClientFactory.init.
 */
package com.galbenex.budgetdemo.db.dropbox.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.dropbox.core.android.Auth;
import com.dropbox.core.json.JsonReadException;
import com.dropbox.core.oauth.DbxCredential;

import java.util.List;

/**
 * Base of the Dropbox screens: keeps the credential of a finished sign-in in the preferences and
 * makes the Dropbox client from it each time the screen resumes.
 */
public abstract class DropboxActivity extends AppCompatActivity {

    private static final String PREFS_NAME = "dropbox";
    private static final String KEY_CREDENTIAL = "credential";

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String serialized = prefs.getString(KEY_CREDENTIAL, null);
        // With nothing stored and no finished sign-in, loadData is not called.
        if (serialized == null) {
            // Set by the SDK when a sign-in started by startOAuth2Authentication has finished.
            DbxCredential credential = Auth.getDbxCredential();
            if (credential != null) {
                // The credential is saved as its toString text, which readFully parses when the
                // screen resumes later.
                prefs.edit().putString(KEY_CREDENTIAL, credential.toString()).apply();
                initAndLoadData(credential);
            }
        } else {
            try {
                initAndLoadData(DbxCredential.Reader.readFully(serialized));
            } catch (JsonReadException e) {
                // A stored value that cannot be parsed is removed, so the next resume checks for a
                // new sign-in instead.
                clearToken();
            }
        }
    }

    private void initAndLoadData(DbxCredential credential) {
        // The client must be made before loadData, because subclasses use it there.
        DropboxClientFactory.init(credential);
        loadData();
    }

    protected abstract void loadData();

    /**
     * Only a saved credential counts; a finished sign-in is saved on the next onResume.
     */
    protected boolean hasToken() {
        return getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getString(KEY_CREDENTIAL, null) != null;
    }

    protected void clearToken() {
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().remove(KEY_CREDENTIAL).apply();
    }

    protected void showLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void startOAuth2Authentication(Context context, String appKey, List<String> scopes) {
        Auth.startOAuth2PKCE(context, appKey, DropboxClientFactory.getRequestConfig(), scopes);
    }
}
