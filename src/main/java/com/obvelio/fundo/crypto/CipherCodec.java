/*
 * Block-cipher Codec whose algorithm and transformation names come from a stored byte table, with
 * one Cipher kept for encrypting and one for decrypting.
 */
package com.obvelio.fundo.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class CipherCodec extends Codec {

    private static final byte[] transformName = new byte[] {65, 69, 83, 47, 69, 67, 66, 47, 78, 111, 80, 97, 100, 100, 105, 110, 103};
    private Cipher encryptor;
    private Cipher decryptor;

    CipherCodec(byte[] key) throws Exception {

        super(key);

        // The first three bytes of the table name the key algorithm and the whole table names the
        // transformation; the key length must suit that algorithm or init throws.
        SecretKeySpec spec = new SecretKeySpec(key, new String(transformName, 0, 3));

        this.encryptor = Cipher.getInstance(new String(transformName));
        this.encryptor.init(Cipher.ENCRYPT_MODE, spec);

        this.decryptor = Cipher.getInstance(new String(transformName));
        this.decryptor.init(Cipher.DECRYPT_MODE, spec);
    }


    @Override
    byte[] encodeRange(byte[] src, int src_start, int count) throws Exception {
        return this.doCipher(this.encryptor, src, src_start, count);
    }


    @Override
    byte[] decodeRange(byte[] dst, int dst_start, int count) throws Exception {
        return this.doCipher(this.decryptor, dst, dst_start, count);
    }


    @Override
    public int getBlockSize() {
        return this.encryptor.getBlockSize();
    }


    private byte[] doCipher(Cipher cipher, byte[] input, int start, int len) throws Exception {

        byte[] dst;

        int blockSize = cipher.getBlockSize();

        // Whole-block input goes straight to doFinal, which also resets the Cipher so it can be
        // reused on the next call.
        if (len % blockSize == 0) {

            dst = cipher.doFinal(input, start, len);

        } else {

            // zero-pad the input up to a whole number of blocks
            int newSize = (len + blockSize - 1) / blockSize * blockSize;
            // With a 16-byte block and len 20, newSize is (20+15)/16*16 = 32, so 12 zero bytes
            // follow the data; the output keeps that padded length, and decoding does not remove
            // it.
            byte[] buffer = new byte[newSize];

            System.arraycopy(input, start, buffer, 0, len);
            dst = cipher.doFinal(buffer);
        }

        return dst;
    }


}
