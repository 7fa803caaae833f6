package com.bravarex.pwallet.request.response.model;

/**
 * The fee range of a chain: the lowest and highest miner fee a transfer may pay.
 */
public class Miner {
    private String min;
    private String max;

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }
}
