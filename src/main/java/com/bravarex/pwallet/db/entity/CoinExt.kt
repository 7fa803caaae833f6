package com.bravarex.pwallet.db.entity

/**
 * A chain's own coin (its name is the chain's), rather than a token issued on it.
 */
fun Coin.isMainCoin(): Boolean = name == chain
