package com.valbelia.command;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Parses the text replies of MTK watches: "KCT_PEDOMETER kct_pedometer 0 0 &lt;length&gt; VERB,type,values...",
 * the same framing BLEBluetoothManager.frameText gives the commands sent to them.
 */
public class KCTBluetoothCommand {
    /**
     * The trailing space matters. The length token follows it and is skipped unchecked, up to the
     * next space.
     */
    private static final String PREFIX = "KCT_PEDOMETER kct_pedometer 0 0 ";
    /** Values of the configuration reply (type 0), in the order the watch sends them. */
    private static final String[] CONFIG_KEYS = {"name", "version", "display", "pedometer", "sleep", "heart", "sit",
            "goal", "sex", "height", "weight", "birth", "alarm", "alart_type", "battery"};

    private static final String DATE = "\\d{4}-\\d{1,2}-\\d{1,2}";
    private static final String CLOCK = "\\d{1,2}:\\d{2}";
    /** Step totals: "GET,10,record,..." and "…,23,record", a record being date|step|distance|calorie|seconds. */
    private static final Pattern TOTAL = Pattern.compile(DATE + "(\\|\\d+){4}");
    private static final String[] TOTAL_KEYS = {"date", "step", "distance", "calorie", "time"};
    /** Step sections: "GET,11,packet,count,record,...", a record being date|HH:mm|mode|step|distance|calorie|seconds. */
    private static final Pattern SECTION = Pattern.compile(DATE + "\\|" + CLOCK + "(\\|\\d+){5}");
    private static final String[] SECTION_KEYS = {"date", "time", null, "step", "distance", "calorie", "delta_time"};
    /** Sleep sections: "GET,13,packet,count,record,...", a record being date|mode|HH:mm (the mode from then on). */
    private static final Pattern SLEEP = Pattern.compile(DATE + "\\|\\d+\\|" + CLOCK);
    private static final String[] SLEEP_KEYS = {"date", "mode", "time"};
    /** Heart rates: "GET,14,record,...", a record being yyyy-MM-dd HH:mm[:ss]|bpm. */
    private static final Pattern HEART = Pattern.compile(DATE + " " + CLOCK + "(:\\d{2})?\\|\\d+");
    private static final String[] HEART_KEYS = {"date", "heart"};
    /**
     * A workout comes as "GET,18,index,packet,count,part" (the index one of "GET,17,index,..."); the parts joined
     * give these fields, comma-separated, startTime as yyyy|MM|dd|HH|mm|ss, the arrays "|"-separated (the
     * trajectory lat|lng:lat|lng).
     */
    private static final String[] SPORT_KEYS = {"sportType", "startTime", "time", "distance", "calorie", "pace",
            "speed", "frequency", "steps", "altitude", "heart", "pauseTime", "pauseNumber", "maxStride", "minStride",
            "heartArray", "frenquencyArray", "speedArray", "paceArray", "altitudeArray", "trajectoryArray"};
    private static final Pattern START_TIME = Pattern.compile("\\d{4}(\\|\\d{1,2}){5}");

    /**
     * There is one instance because a workout's packets arrive in separate calls and are joined in
     * sport.
     */
    private static KCTBluetoothCommand instance;

    /** The workout text received so far: its packets are joined as they come, like the type-0 watches' ones. */
    private final StringBuilder sport = new StringBuilder();

    /**
     * Volatile, so a read on another thread sees the last parsed version.
     */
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
     * Parses one text reply and passes it to listener as (type, success, values), in the shapes
     * MTKBluetoothPresenter reads: the configuration (type 0), a current step total (23) and a
     * finished workout (18) as one HashMap; step totals (10), step sections (11), sleep sections
     * (13) and heart rates (14) as one List of HashMaps; the workout index list (17) as one String;
     * other types (12, 21, 22, 24: the heart rate second) their values as Strings. A reply with no
     * data comes as "". Packets of 11 and of unfinished 18 are also passed as their header (packet,
     * count / index, packet, count) for the acknowledgement. A text that is not a reply is reported
     * as type -1 with success false, a malformed or truncated reply as its type with success false.
     */
    public void d2a_MTK_command(byte[] data, IReceiveListener listener) {
        String text = new String(data, StandardCharsets.UTF_8).trim();
        if (text.startsWith(PREFIX)) {
            text = text.substring(PREFIX.length());
            int space = text.indexOf(' ');
            // Text without the prefix is parsed as it stands.
            text = space < 0 ? text : text.substring(space + 1);
        }
        // Limit -1 keeps trailing empty fields: "GET,10," gives ["GET", "10", ""], which parse
        // reports as the empty reply "".
        String[] tokens = text.split(",", -1);
        int type;
        try {
            // The type is the second token; the verb before it is not checked.
            type = Integer.parseInt(tokens.length > 1 ? tokens[1].trim() : "");
        } catch (NumberFormatException e) {
            listener.onReceive(-1, false, text);
            return;
        }
        String[] values = Arrays.copyOfRange(tokens, 2, tokens.length);
        if (type == 0) {
            // Fewer than the 15 configuration values is a failure; extra values are ignored.
            if (values.length < CONFIG_KEYS.length) {
                listener.onReceive(type, false, text);
                return;
            }
            HashMap<String, Object> config = new HashMap<>();
            for (int i = 0; i < CONFIG_KEYS.length && i < values.length; i++) {
                config.put(CONFIG_KEYS[i], values[i].trim());
            }
            Object version = config.get("version");
            if (version != null) {
                try {
                    // An unparseable version keeps the previous protocolVersion.
                    protocolVersion = Double.parseDouble((String) version);
                } catch (NumberFormatException ignored) {
                }
            }
            listener.onReceive(type, true, config);
            return;
        }
        List<Object[]> replies = new ArrayList<>();
        try {
            parse(type, values, replies);
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            listener.onReceive(type, false, text);
            return;
        }
        // Each reply is one listener call; for type 11 the records come before the packet header.
        for (Object[] reply : replies) {
            listener.onReceive(type, true, reply);
        }
    }

    private void parse(int type, String[] values, List<Object[]> replies) {
        // This is checked before the type, so an empty 11 or 18 reply gives "" with no header to
        // acknowledge.
        if (values.length == 0 || (values.length == 1 && values[0].trim().isEmpty())) {
            replies.add(new Object[]{""});
            return;
        }
        switch (type) {
            case 10:
                replies.add(new Object[]{records(values, 0, TOTAL, TOTAL_KEYS)});
                break;
            case 23:
                // Only the first value is read; any further ones are ignored.
                replies.add(new Object[]{record(values[0], TOTAL, TOTAL_KEYS)});
                break;
            case 14:
                replies.add(new Object[]{records(values, 0, HEART, HEART_KEYS)});
                break;
            case 11: {
                String packet = number(values[0]), count = number(values[1]);
                // A packet with only its header gives just the header reply.
                if (values.length > 2) {
                    replies.add(new Object[]{records(values, 2, SECTION, SECTION_KEYS)});
                }
                replies.add(new Object[]{packet, count});
                break;
            }
            case 13: {
                String packet = number(values[0]), count = number(values[1]);
                List<HashMap<String, Object>> sleeps = records(values, 2, SLEEP, SLEEP_KEYS);
                for (HashMap<String, Object> sleep : sleeps) {
                    sleep.put("pack_index", packet);
                    sleep.put("pack_sum", count);
                }
                // Every record carries its packet's number and count. A packet without records
                // gives "".
                replies.add(new Object[]{sleeps.isEmpty() ? "" : sleeps});
                break;
            }
            case 17:
                replies.add(new Object[]{String.join(",", values).trim()});
                break;
            case 18:
                replies.add(sport(values));
                break;
            default:
                // The values as split, untrimmed, become the varargs array itself.
                replies.add(values);
        }
    }

    /** GET,18,index,packet,count,text: the last packet completes the workout. */
    private Object[] sport(String[] values) {
        String index = number(values[0]), packet = number(values[1]), count = number(values[2]);
        // The first packet drops any leftover text from a workout that never finished.
        if (packet.equals("1")) {
            sport.setLength(0);
        }
        // Packets are appended with nothing between them, so a field cut at a packet boundary
        // joins back together. Within a packet, the commas the split removed are put back.
        sport.append(String.join(",", Arrays.copyOfRange(values, 3, values.length)));
        // A packet whose number reaches count completes the workout, e.g. packet 3 of 3.
        if (Integer.parseInt(packet) < Integer.parseInt(count)) {
            return new Object[]{index, packet, count};
        }
        String[] fields = sport.toString().split(",", -1);
        // The buffer is cleared before validation, so a malformed workout does not carry over into
        // the next.
        sport.setLength(0);
        // There must be exactly 21 fields. The second is the start time: six "|"-separated
        // numbers, the first of four digits.
        if (fields.length != SPORT_KEYS.length || !START_TIME.matcher(fields[1].trim()).matches()) {
            throw new IllegalArgumentException("workout of " + fields.length + " fields");
        }
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < SPORT_KEYS.length; i++) {
            map.put(SPORT_KEYS[i], fields[i].trim());
        }
        map.put("sport_index", index);
        map.put("packet_index", packet);
        map.put("packet_sum", count);
        return new Object[]{map};
    }

    private static List<HashMap<String, Object>> records(String[] values, int from, Pattern layout, String[] keys) {
        List<HashMap<String, Object>> records = new ArrayList<>();
        for (int i = from; i < values.length; i++) {
            // Blank entries, such as one after a trailing comma, are skipped rather than failing.
            if (!values[i].trim().isEmpty()) {
                records.add(record(values[i], layout, keys));
            }
        }
        return records;
    }

    private static HashMap<String, Object> record(String record, Pattern layout, String[] keys) {
        record = record.trim();
        // The whole trimmed record must match, so the split below yields at least keys.length
        // fields.
        if (!layout.matcher(record).matches()) {
            throw new IllegalArgumentException(record);
        }
        // A heart rate record keeps its clock in the date: "yyyy-MM-dd HH:mm|72" splits into
        // "yyyy-MM-dd HH:mm" and "72".
        String[] fields = record.split("\\|");
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keys.length; i++) {
            // A null key drops that field, e.g. the mode of a step section.
            if (keys[i] != null) {
                map.put(keys[i], fields[i]);
            }
        }
        return map;
    }

    private static String number(String value) {
        value = value.trim();
        // Parsed only so that non-integers throw NumberFormatException; the trimmed text is
        // returned, so " 3" gives "3".
        Integer.parseInt(value);
        return value;
    }
}
