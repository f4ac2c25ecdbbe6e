/*
 * Abstract base for symmetric byte codecs: create picks a subclass from a numeric mode, and encode
 * and decode hand the whole array to the subclass range methods. The static helpers compute
 * 31-based rolling hashes over signed bytes and XOR two arrays of possibly different lengths.
 */
package com.obvelio.fundo.crypto;

public abstract class Codec {

    protected byte[] key;

    Codec(byte[] key) {
        this.key = key;
    }


    byte[] getKey() {
        return this.key;
    }


    public byte[] encode(byte[] src) throws Exception {
        return this.encodeRange(src, 0, src.length);
    }


    public byte[] decode(byte[] dst) throws Exception {
        return this.decodeRange(dst, 0, dst.length);
    }


    abstract byte[] encodeRange(byte[] src, int src_start, int count) throws Exception;


    abstract byte[] decodeRange(byte[] dst, int dst_start, int count) throws Exception;


    public abstract int getBlockSize();


    static int hashRange(byte[] src, int src_pos, int count) {

        int hashCode = 0;
        int pos = src_pos;

        while (pos < src_pos + count) {

            // Bytes are signed, so 0xFF adds -1; overflow wraps silently, and {1,2} hashes to
            // 1*31+2 = 33.
            hashCode = hashCode * 31 + (int) src[pos];

            pos++;
        }

        return hashCode;
    }


    /**
     * Same result as hashRange(src, 0, count).
     */
    static int hashPrefix(byte[] src, int count) {

        int hashCode = 0;
        int pos = 0;

        while (pos < count) {

            hashCode = hashCode * 31 + (int) src[pos];

            pos++;
        }

        return hashCode;
    }


    /**
     * Same as hashPrefix(src, src.length); XorCodec keeps only its low byte.
     */
    static int hash(byte[] src) {

        int hashCode = 0;
        for (byte b : src) {
            hashCode = hashCode * 31 + b;
        }

        return hashCode;
    }


    public static byte[] xor(byte[] lhs, byte[] rhs) {

        int min = Math.min(lhs.length, rhs.length);
        int max = Math.max(lhs.length, rhs.length);

        byte[] dst = new byte[max];

        for (int i = 0; i < min; i++) {
            dst[i] = (byte) (lhs[i] ^ rhs[i]);
        }

        // The longer array's tail is copied unchanged, so {1,2,3} with {3} gives {2,2,3}.
        if (max > min) {
            System.arraycopy(lhs.length == max ? lhs : rhs, min, dst, min, max - min);
        }

        return dst;
    }


    /**
     * 根据加密方式创建Codec实例
     * @param cry   加密方式
     * @param key   密钥
     * @return      Codec实例，用于加解密数据
     * @throws Exception      参见内部调用的函数
     */
    public static Codec create(int cry, byte[] key) throws Exception {
        // Mode 1 selects XOR, 2 the block cipher, and every other value, including 0, falls back
        // to the pass-through codec.
        switch (cry) {
            case 1: return new XorCodec(key);
            case 2: return new CipherCodec(key);
            case 0:
            default:
                return new PlainCodec(key);
        }
    }
}
