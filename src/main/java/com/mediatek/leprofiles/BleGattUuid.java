package com.mediatek.leprofiles;

import java.util.UUID;

/**
 * Bluetooth SIG assigned numbers of the GATT services, characteristics and descriptors used by
 * the LE profiles, as full 128-bit UUIDs on the Bluetooth base UUID.
 */
public final class BleGattUuid {

    private BleGattUuid() {
    }

    private static UUID sig(final int assignedNumber) {
        // The number fills the first 32 bits in lower-case hex. Example: 0x1805 gives
        // 00001805-0000-1000-8000-00805f9b34fb.
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", assignedNumber));
    }

    public static final class Service {
        public static final UUID CURRENT_TIME = sig(0x1805);
    }

    public static final class Char {
        public static final UUID CURRENT_TIME = sig(0x2A2B);
        public static final UUID LOCAL_TIME_INFO = sig(0x2A0F);
        public static final UUID REF_TIME_INFO = sig(0x2A14);
    }

    public static final class Desc {
        public static final UUID CLIENT_CHARACTERISTIC_CONFIG = sig(0x2902);
    }
}
