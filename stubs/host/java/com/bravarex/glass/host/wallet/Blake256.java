package com.bravarex.glass.host.wallet;

/**
 * BLAKE-256 (the SHA-3 finalist with 14 rounds), which Decred addresses are hashed with and which
 * no served library offers.
 */
final class Blake256 {
    private static final int[] IV = {0x6A09E667, 0xBB67AE85, 0x3C6EF372, 0xA54FF53A,
            0x510E527F, 0x9B05688C, 0x1F83D9AB, 0x5BE0CD19};
    private static final int[] C = {0x243F6A88, 0x85A308D3, 0x13198A2E, 0x03707344,
            0xA4093822, 0x299F31D0, 0x082EFA98, 0xEC4E6C89, 0x452821E6, 0x38D01377,
            0xBE5466CF, 0x34E90C6C, 0xC0AC29B7, 0xC97C50DD, 0x3F84D5B5, 0xB5470917};
    private static final int[][] SIGMA = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15},
            {14, 10, 4, 8, 9, 15, 13, 6, 1, 12, 0, 2, 11, 7, 5, 3},
            {11, 8, 12, 0, 5, 2, 15, 13, 10, 14, 3, 6, 7, 1, 9, 4},
            {7, 9, 3, 1, 13, 12, 11, 14, 2, 6, 5, 10, 4, 0, 15, 8},
            {9, 0, 5, 7, 2, 4, 10, 15, 14, 1, 11, 12, 6, 8, 3, 13},
            {2, 12, 6, 10, 0, 11, 8, 3, 4, 13, 7, 5, 15, 14, 1, 9},
            {12, 5, 1, 15, 14, 13, 4, 10, 0, 7, 6, 3, 9, 2, 8, 11},
            {13, 11, 7, 14, 12, 1, 3, 9, 5, 0, 15, 4, 8, 6, 2, 10},
            {6, 15, 14, 9, 11, 3, 0, 8, 12, 2, 13, 7, 1, 4, 10, 5},
            {10, 2, 8, 4, 7, 6, 1, 5, 15, 11, 9, 14, 3, 12, 13, 0}};

    private Blake256() {
    }

    static byte[] hash(byte[] data) {
        long bits = (long) data.length * 8;
        int padded = ((data.length + 9 + 63) / 64) * 64;
        byte[] msg = new byte[padded];
        System.arraycopy(data, 0, msg, 0, data.length);
        msg[data.length] = (byte) 0x80;
        msg[padded - 9] |= 0x01;
        for (int i = 0; i < 8; i++) {
            msg[padded - 1 - i] = (byte) (bits >>> (8 * i));
        }
        int[] h = IV.clone();
        int blocks = padded / 64;
        for (int b = 0; b < blocks; b++) {
            long end = (long) (b + 1) * 512;
            long counter;
            if (end <= bits) {
                counter = end;
            } else if ((long) b * 512 < bits) {
                counter = bits;
            } else {
                counter = 0;
            }
            compress(h, msg, b * 64, counter);
        }
        byte[] out = new byte[32];
        for (int i = 0; i < 8; i++) {
            out[4 * i] = (byte) (h[i] >>> 24);
            out[4 * i + 1] = (byte) (h[i] >>> 16);
            out[4 * i + 2] = (byte) (h[i] >>> 8);
            out[4 * i + 3] = (byte) h[i];
        }
        return out;
    }

    private static void compress(int[] h, byte[] block, int off, long counter) {
        int[] m = new int[16];
        for (int i = 0; i < 16; i++) {
            int p = off + 4 * i;
            m[i] = ((block[p] & 0xFF) << 24) | ((block[p + 1] & 0xFF) << 16) | ((block[p + 2] & 0xFF) << 8) | (block[p + 3] & 0xFF);
        }
        int t0 = (int) counter;
        int t1 = (int) (counter >>> 32);
        int[] v = new int[16];
        System.arraycopy(h, 0, v, 0, 8);
        v[8] = C[0];
        v[9] = C[1];
        v[10] = C[2];
        v[11] = C[3];
        v[12] = t0 ^ C[4];
        v[13] = t0 ^ C[5];
        v[14] = t1 ^ C[6];
        v[15] = t1 ^ C[7];
        for (int r = 0; r < 14; r++) {
            int[] s = SIGMA[r % 10];
            g(v, m, s, 0, 0, 4, 8, 12);
            g(v, m, s, 1, 1, 5, 9, 13);
            g(v, m, s, 2, 2, 6, 10, 14);
            g(v, m, s, 3, 3, 7, 11, 15);
            g(v, m, s, 4, 0, 5, 10, 15);
            g(v, m, s, 5, 1, 6, 11, 12);
            g(v, m, s, 6, 2, 7, 8, 13);
            g(v, m, s, 7, 3, 4, 9, 14);
        }
        for (int i = 0; i < 8; i++) {
            h[i] ^= v[i] ^ v[i + 8];
        }
    }

    private static void g(int[] v, int[] m, int[] s, int i, int a, int b, int c, int d) {
        v[a] += v[b] + (m[s[2 * i]] ^ C[s[2 * i + 1]]);
        v[d] = Integer.rotateRight(v[d] ^ v[a], 16);
        v[c] += v[d];
        v[b] = Integer.rotateRight(v[b] ^ v[c], 12);
        v[a] += v[b] + (m[s[2 * i + 1]] ^ C[s[2 * i]]);
        v[d] = Integer.rotateRight(v[d] ^ v[a], 8);
        v[c] += v[d];
        v[b] = Integer.rotateRight(v[b] ^ v[c], 7);
    }
}
