/*
 * Frames a text payload as a command packet. The payload is first shortened to a limit chosen by
 * the stored device type (type 1 or any other), then copied after a 14-byte header. In the header,
 * the fixed, length and command bytes are filled in and the other bytes stay 0.
 */
package com.melrenia.zhbraceletsdk.service;

import android.content.Context;

import java.io.UnsupportedEncodingException;

class PacketBuilder {
    static byte[] buildPacket(String payload, Context context, int command) throws UnsupportedEncodingException {
        BandAddressStore store=new BandAddressStore(context);
        if(store.getDeviceType()==1){
            payload = BandDataUtils.truncateBy250Bytes(payload);
        }else{
            payload = BandDataUtils.truncateBy100Bytes(payload);
        }
        // getBytes() uses the platform default charset, so the lengths below count bytes, not
        // characters.
        byte[] payloadBytes = payload.getBytes();
        byte[] packet = new byte[payloadBytes.length + 14];
        packet[0] = -85; 

        // Lengths are stored in single bytes, so for payloads over 249 bytes the value in
        // packet[3] wraps.
        int totalLength = payloadBytes.length + 5 + 1;
        packet[3] = (byte) totalLength;
        packet[8] = 2; 
        packet[10] = (byte) command; 

        int length = payloadBytes.length ;
        packet[12] = (byte) (payloadBytes.length + 1);
        packet[13] = (byte) length;

        for (int i = 0; i < payloadBytes.length; i++) {
            packet[i + 14] = payloadBytes[i];
        }


        String hexString = "";
        String hexByte;
        for( int i = 0;  i < packet.length; i++) {
            hexByte = Integer.toHexString(packet[i]);

            if(hexByte.length() > 2) {
                hexByte = hexByte.substring(hexByte.length() - 2);
            } else if(hexByte.length() < 2) {
                hexByte = "0" + hexByte;
            }

            hexString = hexString + hexByte;
        }
        return packet;
    }

}
