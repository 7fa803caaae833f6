package com.bravarex.glass.host.wallet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host side of walletapi.HDWallet: the keys and addresses of one chain derived from a seed. */
@Implements(walletapi.HDWallet.class)
public class ShadowHDWallet {
    private byte[] seed;
    private String chain;

    void init(String chain, byte[] seed) {
        this.chain = chain;
        this.seed = seed;
    }

    @Implementation
    protected byte[] newKeyPriv(long index) throws Exception {
        return WalletCrypto.derivePrivate(seed, chain, index);
    }

    @Implementation
    protected byte[] newKeyPub(long index) throws Exception {
        return WalletCrypto.publicKey(newKeyPriv(index));
    }

    @Implementation
    protected String newAddress_v2(long index) throws Exception {
        return WalletCrypto.address(chain, newKeyPub(index));
    }
}
