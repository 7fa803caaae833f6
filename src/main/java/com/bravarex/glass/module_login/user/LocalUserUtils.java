/*
 * Operations on the saved accounts held by the LocalUser singleton: removing accounts by uid,
 * suggesting saved emails or mobile numbers that start with typed text, and saving a logged-in
 * account. The methods that change data edit LocalUser's map or current user and then call
 * writeLocalFile, so each change is persisted at once. The prefix lookups only read memory. The
 * class is itself a lazily created singleton that binds to LocalUser on first use.
 */
package com.bravarex.glass.module_login.user;

import android.content.Context;
import android.text.TextUtils;

import com.bravarex.glass.module_login.global.GlobalConstant;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class LocalUserUtils {

    private LocalUser localUser;

    private static final String TAG = LocalUserUtils.class.getSimpleName();
    private static volatile LocalUserUtils INSTANCE;


    /**
     * As with LocalUser, the context matters only on the first call.
     */
    public static LocalUserUtils getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (LocalUserUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LocalUserUtils(context);
                }
            }
        }
        return INSTANCE;

    }

    private LocalUserUtils(Context context) {
        init(context);
    }

    private void init(Context context) {
        localUser = LocalUser.getInstance(context);
    }


    /**
     * 功能说明：删除某个用户信息
     *
     * @param uid
     */
    public void removeAccountByUid(String uid) {
        // An explicit iterator is used so entries can be removed during the walk; removing through
        // the map inside a for-each loop would throw ConcurrentModificationException. The map is
        // keyed by gmid, so every entry whose uid matches is removed.
        Iterator<Map.Entry<String, UserAccount>> iterator = localUser.userAccountMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, UserAccount> entry = iterator.next();
            UserAccount userTemp = entry.getValue();
            String uidTemp = userTemp.getUid();
            // Objects.equals lets a null uid match accounts whose uid is null.
            if (Objects.equals(uid, uidTemp)) {
                iterator.remove();
            }
        }
        // The file is rewritten even when no entry matched.
        localUser.writeLocalFile();
    }

    /**
     * 功能说明：根据前缀，筛选邮箱
     *
     * @param start
     * @return
     */
    public List<String> getEmailsByPrefix(String start) {
        List<String> arrTmp = new ArrayList<>();
        // HashMap iteration order, so the order of suggestions is unspecified.
        for (UserAccount userValues : localUser.userAccountMap.values()) {
            String email_temp = userValues.getEmail();
            // Keeps each address once when several accounts share it.
            if (arrTmp.contains(email_temp)) {
                continue;
            }
            if (email_temp == null) {
                continue;
            }
            // Example: with saved addresses ab@x and abc@y, prefix ab returns both and prefix abc
            // returns only abc@y; an empty prefix returns every non-null address, empty ones
            // included.
            if (email_temp.startsWith(start)) {
                arrTmp.add(email_temp);
            }
        }
        return arrTmp;
    }

    /**
     * 功能说明：根据前缀，筛选手机号
     *
     * @param start
     * @return
     */
    public List<String> getMobilesByPrefix(String areaTemp, String start) {
        // A null or empty area falls back to GlobalConstant.defaultAreaCode, so a number is
        // suggested only when its stored area equals the given or default code exactly.
        if (TextUtils.isEmpty(areaTemp)) areaTemp = GlobalConstant.defaultAreaCode;
        List<String> arrTmp = new ArrayList<>();
        for (UserAccount userValues : localUser.userAccountMap.values()) {
            String areaTmp = userValues.getArea();
            String mobile_temp = userValues.getMobile();
            if (arrTmp.contains(mobile_temp)) {
                continue;
            }
            // Example: with area X requested, an account stored under area Y is skipped even if
            // its number starts with the typed digits.
            if (!Objects.equals(areaTmp, areaTemp)) {
                continue;
            }
            if (mobile_temp == null) {
                continue;
            }
            if (mobile_temp.startsWith(start)) {
                arrTmp.add(mobile_temp);
            }
        }
        return arrTmp;
    }


    /**
     * 功能说明：根据gmid,保存用户信息
     *
     */
    public void saveUser(final UserAccount userByServer) {
        // Same as mergeAndSaveUser with rememberPassword true.
        mergeAndSaveUser(userByServer, true);
    }


    public void mergeAndSaveUser(final UserAccount userByServer,boolean rememberPassword) {
        // Merging happens only when an entry with the same gmid is already stored. Otherwise the
        // server copy is saved as-is, except that the password is dropped without rememberPassword.
        UserAccount userLocal = localUser.userAccountMap.get(userByServer.getGmid());
        if (userLocal != null) {
            // For area, mobile and email, a non-empty server value wins and a null or empty one is
            // filled from the stored copy; for example, an empty server email with a stored email
            // a@b gives a@b.
            userByServer.setArea(!TextUtils.isEmpty(userByServer.getArea()) ? userByServer.getArea() : userLocal.getArea());
            userByServer.setMobile(!TextUtils.isEmpty(userByServer.getMobile()) ? userByServer.getMobile() : userLocal.getMobile());
            userByServer.setEmail(!TextUtils.isEmpty(userByServer.getEmail()) ? userByServer.getEmail() : userLocal.getEmail());
            if (!rememberPassword){
                userByServer.setPassword_rsa_encrypt("");
            }else {
                // With rememberPassword, an empty server password keeps the stored encrypted one,
                // so a saved password survives a server copy that lacks it.
                userByServer.setPassword_rsa_encrypt(!TextUtils.isEmpty(userByServer.getPassword_rsa_encrypt()) ? userByServer.getPassword_rsa_encrypt() : userLocal.getPassword_rsa_encrypt());
            }
        } else if (!rememberPassword) {
            userByServer.setPassword_rsa_encrypt("");
        }
        // The server object itself is changed and stored, so the caller's reference and the map
        // entry are the same object afterwards.
        saveCurrentUser(userByServer);
    }


    /**
     * 功能说明：设为当前登录用户并保存到本地
     *
     * @param userAccount
     */
    public void saveCurrentUser(final UserAccount userAccount) {
        // Replaces any stored entry with the same gmid and writes the file at once; the previous
        // current user stays in the map under its own gmid.
        localUser.current_login_user = userAccount;
        localUser.userAccountMap.put(userAccount.getGmid(), userAccount);
        localUser.writeLocalFile();
    }



}
