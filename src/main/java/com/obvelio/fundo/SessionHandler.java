/*
 * Creates a Session from a packet or from raw bytes, and takes sessions in through addSession.
 */
package com.obvelio.fundo;

import com.valbelia.bluetooth.pkt.Packet;

public interface SessionHandler {
    Session createSessionForPacket(Packet packet);
    Session createSessionForBytes(byte[] bytes);
    void addSession(Session session);
}
