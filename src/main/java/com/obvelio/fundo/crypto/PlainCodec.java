/*
 * Pass-through codec: encoding and decoding both just copy the requested range.
 */
package com.obvelio.fundo.crypto;

class PlainCodec extends Codec {

    PlainCodec(byte[] key) {
        super(key);
    }


    @Override
    byte[] encodeRange(byte[] src, int src_start, int count) throws Exception {

        return copyRange(src, src_start, count);
    }


    @Override
    byte[] decodeRange(byte[] dst, int dst_start, int count) throws Exception {

        return copyRange(dst, dst_start, count);
    }


    protected byte[] copyRange(byte[] buffer, int start, int count) {

        // A full-range request returns the caller's array itself, not a copy, so later changes to
        // the input also show up in the result.
        if (start == 0 && count == buffer.length) {

            return buffer;
        }

        byte[] result = new byte[count];
        System.arraycopy(buffer, start, result, 0, count);

        return result;
    }


    @Override
    public int getBlockSize() {
        return 1;
    }

}
