/*
 * Returns base addresses from config: the API base from phpUrl, the web base from goUrl.
 */
package com.bravarex.pwallet.api;

import com.bravarex.pwallet.config.PWalletConfig;

public class ApiEnv {

    public static String getApiBaseUrl() {
        return PWalletConfig.phpUrl;
    }

    public static String getWebBaseUrl() {
        return PWalletConfig.goUrl;
    }
}
