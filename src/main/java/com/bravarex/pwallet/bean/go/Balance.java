package com.bravarex.pwallet.bean.go;

/**
 * An address's balance of one coin, as the wallet library reads it from the chain.
 */
public class Balance {
    private String balance;

    public String getBalance() {
        return balance;
    }
}
