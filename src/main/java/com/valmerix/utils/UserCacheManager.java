/*
 * Opens the private preferences file named PREFERENCES once per instance and reads the token on
 * each getToken call. A token stored later, as StandIn.signIn does, is therefore seen without
 * making a new instance.
 */
package com.valmerix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the signed-in user's session from the app's stored preferences, where signing in keeps
 * the token under KEY_TOKEN.
 */
public final class UserCacheManager {

    public static final String PREFERENCES = "user_cache";
    public static final String KEY_TOKEN = "token";

    private final SharedPreferences preferences;

    public UserCacheManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** The signed-in user's token, or "" when nobody is signed in. */
    public String getToken() {
        return preferences.getString(KEY_TOKEN, "");
    }
}
