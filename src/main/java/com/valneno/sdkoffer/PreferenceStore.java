package com.valneno.sdkoffer;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor edit;

    public PreferenceStore(Context context, String categoryName) {
        this.context = context;
        prefs = this.context.getSharedPreferences(categoryName, Context.MODE_PRIVATE);
        edit = prefs.edit();
    }

    public String getValue(String key) {
        return prefs.getString(key, null);
    }

    public void putValue(String key, String value) {
        edit = prefs.edit();
        edit.putString(key, value);
        edit.commit();
    }

}
