/*
 * Lazily created singleton that stores each address's transaction list as Gson JSON in shared
 * preferences, keyed by the address itself, plus a raw user string under USER_CACHE_KEY.
 */
package com.bravarex.pwallet.manager;

import android.content.Context;

import com.bravarex.pwallet.bean.go.Transactions;
import com.bravarex.glass.lib_db.sharedpreferences.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CacheManager {

    public static final String PAY_PASSWORD_CACHE_KEY = "cache_pay_password";
    public static final String USER_CACHE_KEY = "cache_user";

    public static CacheManager instance;

    /**
     * Double-checked locking creates a single instance on the first call.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    public List<Transactions> getTransactions(Context context, String address) {
        String json = PreferencesUtils.getString(context, address);
        Gson gson = new Gson();
        // The TypeToken keeps the element type, so the list holds Transactions objects; a null
        // JSON string makes Gson return null.
        return gson.fromJson(json,new TypeToken<List<Transactions>>(){}.getType());
    }

    public void saveTransactions(Context context, String address, List<Transactions> transactions) {
        Gson gson = new Gson();
        String json = gson.toJson(transactions);
        // Overwrites any list already stored under this address.
        PreferencesUtils.putString(context, address, json);
    }

    public void saveUser(Context context, String user) {
        PreferencesUtils.putString(context, USER_CACHE_KEY, user);
    }
}
