/*
 * Read-only view of a coin's identity, balance, prices and display data, implemented by Coin so
 * callers can work against the interface.
 */
package com.bravarex.pwallet.db.entity;

public interface BaseCoin {

    String getName();

    String getNickname();

    String getAddress();

    String getBalance();

    String getPlatform();

    float getUsd();

    float getRmb();

    float getCountryRate();

    String getIcon();

    String getUIName();

    String getChain();
}
