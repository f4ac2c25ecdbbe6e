/*
 * XORs every byte with one byte taken from the key's hash, so encoding and decoding are the same
 * operation, and it always returns a new array.
 */
package com.obvelio.fundo.crypto;

class XorCodec extends PlainCodec {

    private byte keyHash;


    XorCodec(byte[] key) {

        super(key);
        this.keyHash = (byte) hash(this.key);
    }


    @Override
    protected byte[] copyRange(byte[] buffer, int start, int count) {

        byte[] result = new byte[count];

        for (int i = 0; i < count; i++) {
            result[i] ^= buffer[i + start] ^ this.keyHash;
        }

        return result;
    }

}
