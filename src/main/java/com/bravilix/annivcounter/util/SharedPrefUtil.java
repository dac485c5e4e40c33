package com.bravilix.annivcounter.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravilix.annivcounter.R;

public class SharedPrefUtil {
    private final SharedPreferences sharedPreferences;

    public SharedPrefUtil(Context context) {
        sharedPreferences = context.getSharedPreferences(
                context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }
}
