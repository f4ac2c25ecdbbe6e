package com.garmetor.wristband2;

import android.bluetooth.BluetoothDevice;

import com.garmetor.wristband2.bean.BatteryStatus;
import com.garmetor.wristband2.bean.ConnectionState;
import com.garmetor.wristband2.bean.DialBinInfo;
import com.garmetor.wristband2.bean.HealthyDataResult;
import com.garmetor.wristband2.bean.SyncDataRaw;
import com.garmetor.wristband2.bean.WristbandAlarm;
import com.garmetor.wristband2.bean.WristbandConfig;
import com.garmetor.wristband2.bean.WristbandNotification;
import com.garmetor.wristband2.bean.config.DrinkWaterConfig;
import com.garmetor.wristband2.bean.config.FunctionConfig;
import com.garmetor.wristband2.bean.config.HealthyConfig;
import com.garmetor.wristband2.bean.config.NotificationConfig;
import com.garmetor.wristband2.bean.config.SedentaryConfig;
import com.garmetor.wristband2.bean.config.TurnWristLightingConfig;
import com.garmetor.wristband2.bean.weather.WeatherForecast;
import com.garmetor.wristband2.bean.weather.WeatherToday;
import com.garmetor.wristband2.internal.command.callback.PacketCallback;
import com.garmetor.wristband2.packet.PacketData;
import com.garmetor.wristband2.queue.AbstractWristbandClient;
import com.garmetor.wristband2.utils.BytesUtil;
import com.garmetor.wristband2.utils.WristbandLog;
import com.polidea.rxandroidble2.RxBleClient;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/**
 * The band as the app sees it. Commands (command id / key id: payload, numbers big-endian):
 * <ul>
 * <li>1/1 bind, 1/2 login: the user id (UTF-8); the band answers on the same key, 1 accepted.</li>
 * <li>2/x settings: 1 time, 2 user info, 3 exercise target, 4 language, 5 alarms, 6 function config,
 * 0x10 notification config, 0x11 sedentary, 0x12 healthy, 0x13 drink water, 0x14 turn-wrist
 * lighting, 0x15 weather with forecast, 0x16 weather of today.</li>
 * <li>3/x reads, answered on the same key: 1 battery, 2 config, 3 alarms, 4 dial bin info.</li>
 * <li>4/x control: 1 find the band, 2 reset, 3 camera on/off, 4 notification, 5 leave sleep
 * monitoring, 6 enter DFU mode.</li>
 * <li>5/x data: sync of data type x, answered in packets on the same key, an empty one last;
 * 0x20 the latest healthy values.</li>
 * <li>7/x sent by the band: x is the message (1 find the phone, 2 end the call, 3 take a picture,
 * 11 play/pause, 12 next, 13 previous).</li>
 * </ul>
 */
public class WristbandManager extends AbstractWristbandClient {

    /**
     * Synced in this order. -1 goes out as key byte 0xFF, while SyncDataRaw keeps the int type.
     */
    private static final Integer[] SYNC_TYPES = {1, 2, 3, 4, 5, 6, 16, 17, -1};

    private final RxBleClient rxBleClient;
    private final PublishSubject<ConnectionState> connectionStateSubject = PublishSubject.create();
    /**
     * Volatile because these are written from Rx callbacks and read by isConnected, isBindOrLogin
     * and the getters on any thread.
     */
    private volatile ConnectionState connectionState = ConnectionState.DISCONNECTED;
    private volatile boolean bindOrLogin;
    private volatile WristbandConfig wristbandConfig;
    private Disposable loginDisposable;

    private String userId;
    private boolean bind;
    private boolean sex;
    private int age;
    private float height;
    private float weight;

    public WristbandManager(RxBleClient rxBleClient) {
        this.rxBleClient = rxBleClient;
    }

    /**
     * Connects, binds (a new band) or logs in with the user id, sets the time and the user info and
     * reads the config; only then CONNECTED is reported.
     *
     * @param sex    true for male
     * @param height in cm
     * @param weight in kg
     */
    public void connect(BluetoothDevice device, String userId, boolean bind, boolean sex, int age, float height, float weight) {
        this.userId = userId;
        this.bind = bind;
        this.sex = sex;
        this.age = age;
        this.height = height;
        this.weight = weight;
        // The user fields must be set before connecting: login() reads them once the link comes
        // up.
        connect(rxBleClient.getBleDevice(device.getAddress()));
    }

    @Override
    protected void onConnectionStateChanged(ConnectionState state) {
        super.onConnectionStateChanged(state);
        // The link being up is not reported. CONNECTED goes out only after bind or login, time,
        // user info and the config read have all succeeded.
        if (state == ConnectionState.CONNECTED) {
            loginDisposable = login().subscribe(() -> {
                bindOrLogin = true;
                setConnectionState(ConnectionState.CONNECTED);
            }, throwable -> {
                WristbandLog.w(throwable, "bind or login failed");
                // A refused or failed login closes the link instead of reporting CONNECTED.
                close();
            });
        } else {
            // Any other state cancels a login still running, so it cannot report CONNECTED for a
            // link that has dropped.
            if (loginDisposable != null) {
                loginDisposable.dispose();
            }
            bindOrLogin = false;
            setConnectionState(state);
        }
    }

    private void setConnectionState(ConnectionState state) {
        connectionState = state;
        connectionStateSubject.onNext(state);
    }

    private Completable login() {
        // Key 1 binds a new band and key 2 logs in; the answer is expected on the same key.
        byte keyId = bind ? KEY_01 : KEY_02;
        return sendRequest(new PacketData(CMD_01, keyId, userId.getBytes(StandardCharsets.UTF_8)), new PacketData(CMD_01, keyId))
                .flatMapCompletable(answer -> answer.getKeyData()[0] == 1 ? Completable.complete()
                        : Completable.error(new IllegalStateException("the band refused user " + userId)))
                .andThen(Completable.defer(() -> sendPackets(Arrays.asList(timePacket(), userInfoPacket()))))
                .andThen(requestWristbandConfig().ignoreElement());
    }

    /**
     * Seconds since 1970 (4) and the time zone offset in quarter hours (1).
     */
    private static PacketData timePacket() {
        long now = System.currentTimeMillis();
        byte[] data = new byte[5];
        BytesUtil.putInt(data, 0, 4, (int) (now / 1000));
        // The offset includes daylight saving at this moment. UTC+5:30 is 19,800,000 ms, which
        // gives 22; western zones give a negative byte.
        data[4] = (byte) (TimeZone.getDefault().getOffset(now) / (15 * 60_000));
        return new PacketData(CMD_02, KEY_01, data);
    }

    /**
     * Sex (1, 1 male), age (1), height in cm (1), weight in 0.1 kg (2).
     */
    private PacketData userInfoPacket() {
        // Age and height take one byte each (0–255).
        byte[] data = {(byte) (sex ? 1 : 0), (byte) age, (byte) Math.round(height), 0, 0};
        // 72.46 kg gives 725.
        BytesUtil.putInt(data, 3, 2, Math.round(weight * 10));
        return new PacketData(CMD_02, KEY_02, data);
    }

    private Completable send(byte cmdId, byte keyId, byte[] data) {
        return sendPacket(new PacketData(cmdId, keyId, data));
    }

    private Single<byte[]> request(byte cmdId, byte keyId) {
        // The answer must carry the same command and key; only its key data is returned.
        return sendRequest(new PacketData(cmdId, keyId), new PacketData(cmdId, keyId)).map(PacketData::getKeyData);
    }

    public boolean isConnected() {
        return connectionState == ConnectionState.CONNECTED;
    }

    public boolean isBindOrLogin() {
        return bindOrLogin;
    }

    public Observable<ConnectionState> observerConnectionState() {
        return connectionStateSubject;
    }

    public Observable<Integer> observerWristbandMessage() {
        // Only packets with command 7 count. The key id is the message and is widened as a signed
        // byte.
        return observeReceivedPackets()
                .filter(packetData -> packetData.getCmdId() == CMD_07)
                .map(packetData -> (int) packetData.getKeyId());
    }

    /**
     * @return the config read at the last connect or request, null before the first
     */
    public WristbandConfig getWristbandConfig() {
        return wristbandConfig;
    }

    public Single<WristbandConfig> requestWristbandConfig() {
        // Keeps the result for getWristbandConfig and for later syncs.
        return request(CMD_03, KEY_02).map(bytes -> wristbandConfig = new WristbandConfig(bytes));
    }

    public Single<BatteryStatus> requestBattery() {
        return request(CMD_03, KEY_01).map(BatteryStatus::new);
    }

    public Single<List<WristbandAlarm>> requestAlarmList() {
        return request(CMD_03, KEY_03).map(WristbandAlarm::parseList);
    }

    public Single<DialBinInfo> requestDialBinInfo() {
        return request(CMD_03, KEY_04).map(DialBinInfo::new);
    }

    public Single<HealthyDataResult> requestLatestHealthy() {
        // Needs a completed login, since it takes the band version from the stored config.
        return getHealthyData(0, 1, wristbandConfig.getWristbandVersion()).firstOrError();
    }

    /**
     * Steps, distance in metres and calories in kcal, four bytes each.
     */
    public Completable setExerciseTarget(int step, int distance, int calorie) {
        byte[] data = new byte[12];
        BytesUtil.putInt(data, 0, 4, step);
        BytesUtil.putInt(data, 4, 4, distance);
        BytesUtil.putInt(data, 8, 4, calorie);
        return send(CMD_02, KEY_03, data);
    }

    public Completable setLanguage(byte languageCode) {
        return send(CMD_02, KEY_04, new byte[]{languageCode});
    }

    public Completable setAlarmList(List<WristbandAlarm> alarms) {
        return send(CMD_02, KEY_05, WristbandAlarm.toBytes(alarms));
    }

    public Completable setFunctionConfig(FunctionConfig config) {
        return send(CMD_02, KEY_06, config.getBytes());
    }

    public Completable setNotificationConfig(NotificationConfig config) {
        return send(CMD_02, KEY_10, config.getBytes());
    }

    public Completable setSedentaryConfig(SedentaryConfig config) {
        return send(CMD_02, KEY_11, config.getBytes());
    }

    public Completable setHealthyConfig(HealthyConfig config) {
        return send(CMD_02, KEY_12, config.getBytes());
    }

    public Completable setDrinkWaterConfig(DrinkWaterConfig config) {
        return send(CMD_02, KEY_13, config.getBytes());
    }

    public Completable setTurnWristLightingConfig(TurnWristLightingConfig config) {
        return send(CMD_02, KEY_14, config.getBytes());
    }

    /**
     * Time in seconds (4), current temperature (1), forecast count (1), per day low, high and
     * weather code (1 each), then the city (UTF-8). Temperatures in °C.
     */
    public Completable setWeather(String city, long time, WeatherToday today, List<WeatherForecast> forecasts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] head = new byte[6];
        // time comes in milliseconds and is sent as seconds.
        BytesUtil.putInt(head, 0, 4, (int) (time / 1000));
        // Cast to a byte, so negative temperatures go as two's complement and at most 255
        // forecasts fit.
        head[4] = (byte) today.getCurrentTemperature();
        head[5] = (byte) forecasts.size();
        out.write(head, 0, head.length);
        for (WeatherForecast forecast : forecasts) {
            // ByteArrayOutputStream.write(int) keeps only the low 8 bits.
            out.write(forecast.getLowTemperature());
            out.write(forecast.getHighTemperature());
            out.write(forecast.getWeatherCode());
        }
        // There is no length byte, so the city must come last.
        byte[] name = city.getBytes(StandardCharsets.UTF_8);
        out.write(name, 0, name.length);
        return send(CMD_02, KEY_15, out.toByteArray());
    }

    /**
     * Current temperature in °C, low and high in 0.1 °C (2 each, signed), weather code (1), then
     * the city (UTF-8).
     */
    public Completable setWeather(int currentTemperature, int lowTemperature, int highTemperature, int weatherCode, String city) {
        byte[] name = city.getBytes(StandardCharsets.UTF_8);
        // 7 fixed bytes, then the city.
        byte[] data = new byte[7 + name.length];
        BytesUtil.putInt(data, 0, 2, currentTemperature);
        BytesUtil.putInt(data, 2, 2, lowTemperature);
        BytesUtil.putInt(data, 4, 2, highTemperature);
        data[6] = (byte) weatherCode;
        System.arraycopy(name, 0, data, 7, name.length);
        return send(CMD_02, KEY_16, data);
    }

    public Completable findWristband() {
        // A null payload sends the command with no key data.
        return send(CMD_04, KEY_01, null);
    }

    public Completable resetWristband() {
        return send(CMD_04, KEY_02, null);
    }

    public Completable setCameraStatus(boolean open) {
        return send(CMD_04, KEY_03, new byte[]{(byte) (open ? 1 : 0)});
    }

    /**
     * Type (1), name length (1), name, content (both UTF-8, cut to 32 and 100 characters so the
     * key stays within its 511 bytes).
     */
    public Completable sendWristbandNotification(WristbandNotification notification) {
        // cut counts chars, not bytes. At most 3 UTF-8 bytes per char give 2 + 96 + 300 = 398
        // bytes, and the name's 96 still fits its length byte.
        byte[] name = cut(notification.getName(), 32).getBytes(StandardCharsets.UTF_8);
        byte[] content = cut(notification.getContent(), 100).getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[2 + name.length + content.length];
        data[0] = notification.getType();
        data[1] = (byte) name.length;
        System.arraycopy(name, 0, data, 2, name.length);
        System.arraycopy(content, 0, data, 2 + name.length, content.length);
        return send(CMD_04, KEY_04, data);
    }

    private static String cut(String text, int length) {
        // A missing name or content goes as length 0.
        if (text == null) {
            return "";
        }
        return text.length() > length ? text.substring(0, length) : text;
    }

    public Completable exitSleepMonitor() {
        return send(CMD_04, KEY_05, null);
    }

    /**
     * Reboots the band into its DFU bootloader, ready for a firmware package or, with {@code dial},
     * a dial; {@code flag} is the package option (silent upgrade or dial slot).
     */
    public Completable enterDfuMode(boolean dial, byte flag) {
        return send(CMD_04, KEY_06, new byte[]{(byte) (dial ? 1 : 0), flag});
    }

    /**
     * Reads the data types one after another: 1 steps, 2 sleep, 3 heart rate, 4 oxygen, 5 blood
     * pressure, 6 respiratory rate, 16 sport, 17 temperature, -1 today's totals.
     */
    public Observable<SyncDataRaw> syncData() {
        // concatMapSingle asks for one type at a time, in order, after the previous one has ended;
        // an error in any type ends the whole sync.
        return Observable.fromArray(SYNC_TYPES)
                .concatMapSingle(type -> sendCommandForBytes(type.byteValue(), syncCallback(type.byteValue()))
                        .map(datas -> new SyncDataRaw(type, datas, wristbandConfig)));
    }

    private static PacketCallback syncCallback(final byte keyId) {
        return new PacketCallback() {
            @Override
            public boolean isAnswer(PacketData packetData) {
                return packetData.getCmdId() == CMD_05 && packetData.getKeyId() == keyId;
            }

            @Override
            public boolean isEnd(PacketData packetData) {
                // An empty packet ends the answer for this type.
                return packetData.getKeyData().length == 0;
            }
        };
    }
}
