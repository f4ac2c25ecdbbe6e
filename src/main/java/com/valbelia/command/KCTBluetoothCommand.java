package com.valbelia.command;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Parses the text replies of MTK watches: "KCT_PEDOMETER kct_pedometer 0 0 &lt;length&gt; VERB,type,values...",
 * the same framing BLEBluetoothManager.frameText gives the commands sent to them.
 */
public class KCTBluetoothCommand {
    private static final String PREFIX = "KCT_PEDOMETER kct_pedometer 0 0 ";
    /** Values of the configuration reply (type 0), in the order the watch sends them. */
    private static final String[] CONFIG_KEYS = {"name", "version", "display", "pedometer", "sleep", "heart", "sit",
            "goal", "sex", "height", "weight", "birth", "alarm", "alart_type", "battery"};

    private static KCTBluetoothCommand instance;

    private volatile double protocolVersion;

    public static synchronized KCTBluetoothCommand getInstance() {
        if (instance == null) {
            instance = new KCTBluetoothCommand();
        }
        return instance;
    }

    /** Protocol version the watch reported in its configuration, 0 before that. */
    public double getProtocolVersion() {
        return protocolVersion;
    }

    /**
     * Parses one text reply and passes it to listener as (type, success, values). The
     * configuration (type 0) comes as one HashMap; other types pass their values as Strings. A
     * text that is not a reply is reported as type -1 with success false.
     */
    public void d2a_MTK_command(byte[] data, IReceiveListener listener) {
        String text = new String(data, StandardCharsets.UTF_8).trim();
        if (text.startsWith(PREFIX)) {
            text = text.substring(PREFIX.length());
            int space = text.indexOf(' ');
            text = space < 0 ? text : text.substring(space + 1);
        }
        String[] tokens = text.split(",", -1);
        int type;
        try {
            type = Integer.parseInt(tokens.length > 1 ? tokens[1].trim() : "");
        } catch (NumberFormatException e) {
            listener.onReceive(-1, false, text);
            return;
        }
        String[] values = Arrays.copyOfRange(tokens, 2, tokens.length);
        if (type == 0) {
            HashMap<String, Object> config = new HashMap<>();
            for (int i = 0; i < CONFIG_KEYS.length && i < values.length; i++) {
                config.put(CONFIG_KEYS[i], values[i].trim());
            }
            Object version = config.get("version");
            if (version != null) {
                try {
                    protocolVersion = Double.parseDouble((String) version);
                } catch (NumberFormatException ignored) {
                }
            }
            listener.onReceive(type, true, config);
            return;
        }
        listener.onReceive(type, true, (Object[]) (values.length == 0 ? new String[]{""} : values));
    }
}
