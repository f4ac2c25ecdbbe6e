package com.valbelia.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.testing.AppProcess;
import com.valbelia.bluetooth.callback.IConnectListener;
import com.valbelia.bluetooth.callback.IDFUProgressCallback;
import com.valbelia.bluetooth.pkt.FunDo.FunDoCommand;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A KCT/FunDo watch at the KCT link (the KCT manager's core): it keeps the frames the app sends,
 * hands the watch's frames and link states to the listeners the app registered, answers the
 * camera-mode command, and records the firmware the app gives the DFU engine, whose progress the
 * test then reports as the engine would.
 */
public class FakeKctWatch extends BluetoothHelper {

    /**
     * Copy-on-write lists, so a listener that registers or leaves while a list is walked does not
     * break the walk.
     */
    private final List<byte[]> sent = new CopyOnWriteArrayList<>();
    private final List<IConnectListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Frames and link events are posted to the main looper, and listeners see them only when it
     * runs.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private IDFUProgressCallback dfuListener;
    private File flashed;

    private FakeKctWatch(Context context) {
        super(context, null, null, 0);
    }

    /**
     * A fresh app with the paired KCT watch (type 1, platform code 577, firmware V1.08) as the KCT
     * service finds it again: the link comes up and the watch answers the firmware info request.
     * The Today tab's weekly A-GPS prompt counts as shown this week.
     */
    public static FakeKctWatch reconnected() throws ReflectiveOperationException {
        AppProcess.fresh();
        AppProcess.storePairedKctWatch();
        // Seconds, now: the weekly A-GPS prompt then counts as already shown.
        PreferencesHelper.getInstance().setAgpslastTime(System.currentTimeMillis() / 1000);
        FakeKctWatch watch = install(RuntimeEnvironment.getApplication());
        // The service is created after install, so it meets the fake link.
        Robolectric.buildService(BLEBluetoothService.class).create();
        watch.linkUp(AppProcess.WATCH_ADDRESS);
        AppProcess.idle();
        watch.receive(AppProcess.firmwareInfo(577));
        AppProcess.settle(300);
        return watch;
    }

    /** Initialises the KCT manager as the app does and puts this watch's link in place of its own. */
    public static FakeKctWatch install(Context context) throws ReflectiveOperationException {
        KCTBluetoothManager manager = KCTBluetoothManager.getInstance();
        manager.init(context);
        FakeKctWatch watch = new FakeKctWatch(context);
        Field core = KCTBluetoothManager.class.getDeclaredField("core");
        core.setAccessible(true);
        // Set after init, so the manager uses this fake from here on.
        core.set(manager, watch);
        return watch;
    }

    /** The link to the watch at this address comes up. */
    public void linkUp(String address) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        for (IConnectListener listener : listeners) {
            main.post(() -> listener.onConnectDevice(device));
        }
        // The state is set at once while the listener calls are posted, so a sendData made from
        // onConnectDevice already passes the connected check.
        setConnectState(0, KCTBluetoothManager.STATE_CONNECTED);
    }

    /** A frame from the watch. */
    public void receive(int command, int key, byte[] payload) {
        receive(AppProcess.frame(command, key, payload));
    }

    public void receive(byte[] frame) {
        for (IConnectListener listener : listeners) {
            main.post(() -> listener.onCommand_d2a(frame));
        }
    }

    /** Its step history of one day (key 0xA3): pairs of an hour and the steps counted that day by its end. */
    public void sendStepHistory(Calendar day, int... hourAndStepsSoFar) {
        // Three date bytes (year - 2000, 1-based month, day), then 5 bytes per pair: the hour and
        // a little-endian int. Two pairs give 13 bytes. The argument count must be even, or the
        // loop reads past the array.
        ByteBuffer payload = ByteBuffer.allocate(3 + hourAndStepsSoFar.length / 2 * 5).order(ByteOrder.LITTLE_ENDIAN);
        payload.put((byte) (day.get(Calendar.YEAR) - 2000)).put((byte) (day.get(Calendar.MONTH) + 1))
                .put((byte) day.get(Calendar.DAY_OF_MONTH));
        for (int i = 0; i < hourAndStepsSoFar.length; i += 2) {
            payload.put((byte) hourAndStepsSoFar[i]).putInt(hourAndStepsSoFar[i + 1]);
        }
        receive(0x0A, 0xA3, payload.array());
    }

    /** Today's steps so far (key 0xAC), with calories in kcal and distance in metres. */
    public void sendStepsNow(int steps, int kcal, int metres) {
        // 12 little-endian bytes: steps, calories in tenths of a kcal, and metres.
        receive(0x0A, 0xAC, ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(steps).putInt(kcal * 10).putInt(metres).array());
    }

    /** A walk it recorded (key 0xA5), from start to end on the same day. */
    public void sendWalk(Calendar start, Calendar end, int steps, int kcal) {
        ByteBuffer payload = ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN);
        payload.put((byte) (start.get(Calendar.YEAR) - 2000)).put((byte) (start.get(Calendar.MONTH) + 1))
                .put((byte) start.get(Calendar.DAY_OF_MONTH));
        for (Calendar time : new Calendar[]{start, end}) {
            payload.put((byte) time.get(Calendar.HOUR_OF_DAY)).put((byte) time.get(Calendar.MINUTE))
                    .put((byte) time.get(Calendar.SECOND));
        }
        // 18 bytes: 3 for the date, 3 each for start and end time, the constant 1, then steps and
        // calories in tenths.
        receive(0x0A, 0xA5, payload.put((byte) 1).putInt(steps).putInt(kcal * 10).array());
    }

    /** Payloads of the frames the app sent with this command and key, oldest first. */
    public List<byte[]> sent(int command, int key) {
        List<byte[]> found = new ArrayList<>();
        for (byte[] frame : sent) {
            FunDoCommand parsed = FunDoCommand.FunDoPacketFactory.parse(frame, true);
            if (parsed.getCommandId() == command && parsed.getKeyId() == key) {
                found.add(parsed.getPayload());
            }
        }
        return found;
    }

    public File flashed() {
        return flashed;
    }

    public IDFUProgressCallback dfuEngine() {
        return dfuListener;
    }

    @Override
    boolean sendData(byte[] dataArr, boolean needRespond, Long timeout, boolean isLongPacket) {
        // While the link is down, nothing is recorded and the send reports failure.
        if (getConnectState() != KCTBluetoothManager.STATE_CONNECTED) {
            return false;
        }
        // Cloned so that a caller reusing its array cannot change what was recorded.
        sent.add(dataArr.clone());
        FunDoCommand parsed = FunDoCommand.FunDoPacketFactory.parse(dataArr, true);
        if (parsed.getCommandId() == 4 && parsed.getKeyId() == 0x46) {
            // It answers the camera-mode command with the mode it is now in.
            receive(4, 0x46, parsed.getPayload());
        }
        return true;
    }

    @Override
    void addConnectListener(IConnectListener listener) {
        super.addConnectListener(listener);
        // Kept unique, so a listener registered twice gets each frame once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    void removeConnectListener(IConnectListener listener) {
        super.removeConnectListener(listener);
        listeners.remove(listener);
    }

    @Override
    synchronized void registerDfuListener(IDFUProgressCallback callback) {
        super.registerDfuListener(callback);
        dfuListener = callback;
    }

    @Override
    KCTDFUServiceController startDfu(Uri firmware, File firmwareFile, BluetoothDevice device, boolean startForeground) {
        flashed = firmwareFile;
        // No DFU engine runs. The test reports progress itself through dfuEngine().
        return null;
    }
}
