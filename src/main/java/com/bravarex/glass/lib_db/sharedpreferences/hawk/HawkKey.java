/*
 * Key names for stored session values: token, chat and user ids, area, account and maker space
 * agreement.
 */
package com.bravarex.glass.lib_db.sharedpreferences.hawk;

public class HawkKey {

    public static final String TOKEN="hawk_key_token";
    public static final String CHAT_UID="hawk_key_chat_uid";
    public static final String UID="hawk_key_uid";
    public static final String AREA="hawk_key_area";

    public static final String ACCOUNT="hawk_key_account";
    public static final String MAKER_SPACE_AGREEMENT="hawk_key_MAKER_SPACE_AGREEMENT";
}
