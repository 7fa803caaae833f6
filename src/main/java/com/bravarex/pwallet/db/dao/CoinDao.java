/*
 * Looks up the Coin rows belonging to one wallet through LitePal.
 */
package com.bravarex.pwallet.db.dao;

import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.db.entity.PWallet;

import java.util.List;

import org.litepal.LitePal;

public class CoinDao extends BaseDao<Coin> {

    /**
     * Filters on the pwallet_id column with a bound ? parameter, so the id is passed as a value
     * and never spliced into the SQL text.
     */
    public List<Coin> findAllByWallet(String pWalletId) {
        return LitePal.where(PWallet.PWALLET_ID + " = ?", pWalletId).find(Coin.class);
    }
}
