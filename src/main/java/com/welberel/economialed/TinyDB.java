package com.welberel.economialed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Keeps strings and lists of strings in the app's SharedPreferences, so they last across launches.
 * A list is stored as a JSON array, which keeps its order and its empty entries.
 */
public class TinyDB {

    private SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns "" for a key that was never stored.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Returns a new list, empty for a key that was never stored.
     */
    public ArrayList<String> getListString(String key) {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(preferences.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            Log.e("getListString", e.toString());
        }
        return list;
    }

    public void putListString(String key, ArrayList<String> list) {
        putString(key, new JSONArray(list).toString());
    }

    /**
     * Removes every stored key.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }
}
