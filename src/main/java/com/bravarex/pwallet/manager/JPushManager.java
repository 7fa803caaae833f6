/*
 * Registers the address of every stored coin as a JPush tag, in one setTags call with sequence 0.
 */
package com.bravarex.pwallet.manager;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.bravarex.pwallet.db.entity.Coin;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.LitePal;

public class JPushManager {

    public void uploadTags(final Context context){

        // 每个地址转小写、截至 40 位后作为推送标签
        List<Coin> coins = LitePal.select("address").find(Coin.class);
        // The set removes duplicates, including addresses that match only after lowercasing or
        // cutting to 40 characters; empty addresses are skipped.
        Set<String> tags = new HashSet<>();
        tags.clear();
        for (Coin c : coins) {
            String address = c.getAddress();
            if (!TextUtils.isEmpty(address)) {
                address = address.toLowerCase();
                if (address.length() > 40) {
                    address = address.substring(0, 40);
                }
                tags.add(address);
            }
        }
        JPushInterface.setTags(context, 0, tags);

    }

}
