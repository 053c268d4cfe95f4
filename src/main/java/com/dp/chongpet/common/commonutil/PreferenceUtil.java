/*
 * Reads and writes strings in the app's default SharedPreferences. A lazily created shared
 * instance is bound to the application context.
 */
package com.dp.chongpet.common.commonutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtil {

    private Context context;
    private SharedPreferences preferences;
    private static PreferenceUtil instance;


    public PreferenceUtil(Context context) {
        super();
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    public static PreferenceUtil getInstance(Context context) {
        if (instance == null) {
            // The application context is used, so the cached instance does not keep an Activity
            // alive.
            instance = new PreferenceUtil(context.getApplicationContext());
        }
        return instance;
    }

    public void putString(String key, String value) {
        try {
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.putString(key, value);
            // commit writes synchronously on the calling thread. Exceptions are swallowed, so a
            // failed write goes unnoticed.
            editor.commit();
        } catch (Exception ex) {

        }
    }


    public String getString(String key) {
        try {
            // A missing key, or an exception such as a non-string value, returns the empty string.
            return this.preferences.getString(key, "");
        } catch (Exception ex) {

        }
        return "";
    }
}
