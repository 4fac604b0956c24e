/*
 * Stand-in for the Umeng push registrar (com.umeng.message.UmengRegistrar): the device's push
 * registration id, made once per install (random) and kept in the app's SharedPreferences.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {

    private static final String PREFS = "umeng_message";
    private static final String KEY = "registration_id";

    public static String getRegistrationId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            // The id is made on the device from a random UUID rather than assigned by Umeng's push
            // service.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, id).commit();
        }
        return id;
    }
}
