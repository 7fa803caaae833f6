/*
 * Process-wide store of saved user accounts, backed by one JSON string kept in PDataCache under
 * this class's simple name. The first getInstance call reads that string into current_login_user
 * and userAccountMap, keyed by gmid. After that, callers change these public fields directly and
 * must call writeLocalFile to persist them. Reads and writes of the cache entry both run under
 * LOCK_FILE.
 */
package com.bravarex.glass.module_login.user;

import android.content.Context;
import android.text.TextUtils;

import com.bravarex.glass.lib_db.file.PDataCache;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来存储本地的user相关设置
 */
public class LocalUser implements Serializable {

    /**
     * Volatile so that, with the double-checked locking in getInstance, another thread sees a
     * fully built instance once it is assigned.
     */
    private static volatile LocalUser INSTANCE;
    private static final String TAG = LocalUser.class.getSimpleName();
    private static final String JSON_KEY_CURRENT_LOGIN_USER = "json_key_current_login_user";   // 当前登录用户
    private static final String JSON_KEY_USER_ARRAY = "json_key_user_array";
    private PDataCache pDataCache;
    private static final String CACHE_KEY = LocalUser.class.getSimpleName();
    /**
     * Static lock shared by readLocalFile and writeLocalFile, so a cache read and a cache write
     * made through this class never overlap.
     */
    private static final Object LOCK_FILE = new Object();

    /**
     * Keyed by gmid; an account whose gmid repeats an earlier one replaces it, so the last one
     * read wins.
     */
    public Map<String, UserAccount> userAccountMap;//本地所有对象
    public UserAccount current_login_user = new UserAccount();//当前登录人

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static LocalUser getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (LocalUser.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LocalUser(context);
                }
            }
        }
        return INSTANCE;

    }

    private LocalUser(Context context) {
        userAccountMap = new HashMap<>();
        init(context);

    }

    private void init(Context context) {
        pDataCache = PDataCache.getInstance(context);
        readLocalFile();
    }

    /**
     * 功能说明：读取本地所有对象
     */
    private void readLocalFile() {
        String jsonStr;
        synchronized (LOCK_FILE) {
            jsonStr = pDataCache.readCache(CACHE_KEY);
        }
        // Nothing cached yet: start with an empty map and a current user whose fields are all
        // empty strings.
        if (TextUtils.isEmpty(jsonStr)) {
            userAccountMap = new HashMap<>();
            current_login_user = new UserAccount();
            return;
        }
        JSONObject objTmp;
        // If the JSON does not parse, the method logs and returns, leaving the empty map from the
        // constructor and the default current user.
        try {
            objTmp = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        {
            //当前登录人
            JSONObject values = objTmp.optJSONObject(JSON_KEY_CURRENT_LOGIN_USER);
            // A missing or non-object entry leaves current_login_user at its default.
            if (values != null) {
                UserAccount userAccount = new UserAccount(values);
                current_login_user = userAccount;
            }
        }

        {
            //初始化本地用户使用信息
            JSONArray jsonArray = objTmp.optJSONArray(JSON_KEY_USER_ARRAY);
            if (jsonArray != null) {
                int size = jsonArray.length();
                for (int index = 0; index < size; ++index) {
                    JSONObject values = jsonArray.optJSONObject(index);
                    // Array entries that are not JSON objects are skipped.
                    if (values != null) {
                        UserAccount userAccount = new UserAccount(values);
                        userAccountMap.put(userAccount.getGmid(), userAccount);
                    }
                }
            }

        }

    }

    /**
     * 功能说明：保存到本地文件
     */
    public void writeLocalFile() {

        // The document is rebuilt from scratch on each save, so every call writes the current user
        // and every map entry as one whole string.
        JSONObject objTmp = new JSONObject();
        {
            JSONObject result = this.current_login_user.writeJSON();
            try {
                objTmp.put(JSON_KEY_CURRENT_LOGIN_USER, result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        {
            JSONArray jsonArray = new JSONArray();
            for (UserAccount userAccount : userAccountMap.values()) {
                jsonArray.put(userAccount.writeJSON());
            }
            try {
                objTmp.put(JSON_KEY_USER_ARRAY, jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String jsonStr = objTmp.toString();
        // The JSON is built outside the lock; only the cache write itself holds LOCK_FILE.
        synchronized (LOCK_FILE) {
            pDataCache.writeCache(CACHE_KEY, jsonStr);
        }
    }

}
