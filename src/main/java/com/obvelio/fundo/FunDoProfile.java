package com.obvelio.fundo;

import java.util.UUID;

/**
 * GATT services and characteristics of FunDo watches. A watch offers one of the services, with a
 * notify characteristic (watch to phone) and a write characteristic (phone to watch).
 */
public enum FunDoProfile {
    PRIMARY_SERVICE(0xFEE0),
    PRIMARY_NOTIFY(0xFEE1),
    PRIMARY_WRITE(0xFEE2),
    SECONDARY_SERVICE(0xFEF0),
    SECONDARY_SERVICE_ALT(0xFEF5),
    SECONDARY_NOTIFY(0xFEF1),
    SECONDARY_WRITE(0xFEF2),
    TERTIARY_SERVICE(0xFFE0),
    TERTIARY_NOTIFY(0xFFE1),
    TERTIARY_WRITE(0xFFE2);

    private final UUID uuid;

    FunDoProfile(int shortUuid) {
        // Expands the 16-bit short UUID into the Bluetooth base UUID; for example, 0xFEE1 gives
        // 0000fee1-0000-1000-8000-00805f9b34fb.
        uuid = UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", shortUuid));
    }

    public UUID getUuid() {
        return uuid;
    }

    /**
     * True only for the four service UUIDs. Characteristic UUIDs and null give false.
     */
    static boolean isService(UUID uuid) {
        return PRIMARY_SERVICE.uuid.equals(uuid) || SECONDARY_SERVICE.uuid.equals(uuid)
                || SECONDARY_SERVICE_ALT.uuid.equals(uuid) || TERTIARY_SERVICE.uuid.equals(uuid);
    }
}
