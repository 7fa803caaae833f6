/*
 * Stores the single UserAccount as Gson JSON in shared preferences under the class's simple name,
 * so save, read and clear all address the same entry.
 */
package com.bravarex.pwallet.utils;

import android.content.Context;

import com.bravarex.pwallet.bean.UserAccount;
import com.bravarex.glass.lib_db.sharedpreferences.PreferencesUtils;
import com.google.gson.Gson;

public class UserUtils {
    public static UserAccount getUserAccount(Context context) {
        // The key is derived from the class name, so renaming UserAccount changes the key and
        // previously saved data is no longer found.
        String userString = PreferencesUtils.getString(context,UserAccount.class.getSimpleName());
        // If the stored text is null, Gson returns null rather than throwing, so callers must
        // handle a missing account.
        return new Gson().fromJson(userString, UserAccount.class);
    }

    public static void clearUserAccount(Context context) {
        PreferencesUtils.putString(context,UserAccount.class.getSimpleName(),null);
    }

    public static void saveUserAccount(Context context, UserAccount account) {
        String userString = new Gson().toJson(account);
        PreferencesUtils.putString(context,UserAccount.class.getSimpleName(), userString);
    }
}
