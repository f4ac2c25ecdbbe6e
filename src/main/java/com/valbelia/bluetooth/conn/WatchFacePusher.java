/*
 * Pushes a custom watch face file or a background image to a connected watch over a Bluetooth LE
 * session, as a chain of asynchronous device commands. Each step sends one command through
 * DeviceCommands, and its ResponseCallback either calls the next private step or ends the task
 * through notifyError or notifySuccess. A face push queries status, the dial id lists and
 * compatibility info, then checks space, and may delete dials and restart from the status query.
 * It then reserves a room, streams the task's temp file and, in preview mode, switches to the new
 * dial. A background push encodes the bitmap to the device's size and color mode into a temp file
 * and streams it the same way, while PushState keeps the live transfer controller so cancel and
 * cleanup can stop it.
 */
package com.valbelia.bluetooth.conn;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;

import com.obvelio.fundo.DataUtils;
import com.obvelio.fundo.DeviceCommands;
import com.obvelio.fundo.ResponseCallback;
import com.obvelio.fundo.WatchFace.WatchFacePushCallback;
import com.obvelio.fundo.bean.DialInfo;
import com.obvelio.utils.BackgroundExecutor;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.callback.PushFlashDataCallback;
import com.valbelia.bluetooth.pkt.Packet;
import com.valbelia.bluetooth.utils.ByteUtils;
import com.valbelia.bluetooth.utils.CrcCalculator;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.StreamUtils;
import com.valbelia.bluetooth.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

/**
 * 推送表盘
 * */

public class WatchFacePusher extends com.obvelio.fundo.WatchFace.BaseWatchFacePusher {
    private static final boolean DEBUG = true;
    private static final String TAG = "g";
    /**
     * Connection used for every device command and for the flash transfer; it also supplies the
     * application context for the base class and the cache directory for background temp files.
     */
    private final LeDeviceConnection session;


    /**
     * The two tag strings and the looper go to the base class unchanged; the session is kept for
     * all later device commands.
     */
    public WatchFacePusher(LeDeviceConnection session, String TAG, String TAG2, Looper looper) {
        super(session.getAppContext(), TAG, TAG2, looper);
        this.session = session;
    }


    /**
     * Every task created here is a PushState, which is what lets the other methods cast PushTask
     * to PushState and keep the flash controller on it.
     */
    @Override
    protected PushTask createTask(boolean forPreview, boolean reserveBackground, WatchFacePushCallback callback, boolean pushBackground) {
        return new PushState(this, forPreview, reserveBackground, callback, pushBackground);
    }
    /**
     * Starts a face push at the status query with no pending space error; the face bytes come
     * later from the task's temp file and header. A failed cast, or any exception thrown while
     * issuing the first command, ends the task through notifyError.
     */
    @Override
    protected void sendWithBackground(final PushTask task, Bitmap bitmapUi, Bitmap bitmapSmall) {

        try {
            prepareGetStatus((PushState) task, null);
        }  catch (Throwable error) {
            Log.w(TAG, "platformPushFace: " + DataUtils.describeThrowable(error));
            notifyError(task, error);
        }
    }

    /**
     * Starts a background push: the status reply must report supportChangeBackground, then the
     * flow continues with getBackgroundCompatInfo, prepareBackground, requirePushBackground and
     * finally pushFlashData with face id 0.
     */
    @Override
    protected void sendBitmapFace(PushTask task, final Integer facId, final Bitmap background) {

        final PushState state;
        // A task not created by createTask fails this cast and is reported as an error before any
        // command reaches the device.
        try {
            state = (PushState) task;
        } catch (Throwable error) {
            Log.w(TAG, "platformPushFaceBackground: " + DataUtils.describeThrowable(error));
            notifyError(task, error);
            return;
        }

        // Get status
        DeviceCommands.of(this).getStatus().on(session).silent(false).callback(new ResponseCallback<DialInfo.DialSupport>() {
            @Override
            public void onRepliesWithData(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, List<Packet> replies, DialInfo.DialSupport dialSupport) {
                Log.i(TAG, "pushBackground: customClockDialGetStatus: " + dialSupport);
                if(dialSupport == null) {
                    Log.w(TAG, "pushBackground: customClockDialGetStatus: device invalid response");
                    notifyError(state, new Exception("invalid response from device"));
                    return;
                }
                // This path checks supportChangeBackground, not supportCustom; a null reply and a
                // negative flag end the task with different exception types.
                if(!dialSupport.supportChangeBackground) {
                    Log.i(TAG, "pushBackground: customClockDialGetStatus: device response unsupported");
                    notifyError(state, new UnsupportedOperationException("device response unsupported"));
                    return;
                }

                getBackgroundCompatInfo(state, background, dialSupport);
            }

            @Override
            public void onReplies(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, List<Packet> replies) {
                Log.w(TAG, "pushBackground: customClockDialGetStatus: onUnsupported");
                notifyError(state, new UnsupportedOperationException("this device unsupported"));
            }

            @Override
            public void onError(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, Throwable exception) {
                Log.w(TAG, "pushBackground: customClockDialGetStatus: onFailure: " + Utils.describeThrowable(exception));
                notifyError(state, exception);
            }

        });
    }

    /**
     * cancelOnDevice reports a failure of the cancel itself through notifyError, while
     * cleanupDevice below only logs it; both stop the local transfer and send cancelPush.
     */
    @Override
    protected void cancelOnDevice(PushTask task) {
        doCancel(task, true);
    }

    @Override
    protected void cleanupDevice(PushTask task) {
        doCancel(task, false);
    }

    /**
     * The controller is detached from the state before cancel() is called, so the onCancelled
     * callback in pushFlashData finds flashController null and returns early. cancelPush is sent
     * even when no transfer was running, with retry disabled; any exception is logged and reported
     * only when notifyOnError is true.
     */
    private void doCancel(PushTask task, boolean notifyOnError) {
        try {
            PushState state = (PushState) task;
            if(state.flashController != null) {
                PushFlashDataController controller = state.flashController;
                state.flashController = null;
                controller.cancel();
            }

            DeviceCommands.of(this).cancelPush().on(session).retry(false).silent(false).execute();
        } catch (Throwable e) {
            Log.w(TAG, "doCancel: " + DataUtils.describeThrowable(e));
            if(notifyOnError) {
                notifyError(task, e);
            }
        }
    }


    /**
     * Entry point of the face flow and also its restart point after a dial is deleted or the
     * device refuses the push for space. requirePushThrowable is null on a normal start and
     * carries the space refusal after requirePushFace got result 3, which makes prepareCheckSpace
     * free a room even when the reported free space looks large enough.
     */
    private void prepareGetStatus(final PushState state, Throwable requirePushThrowable) {
        // Each step begins with isCurrent, so replies that arrive after the task was replaced or
        // cancelled do nothing.
        if(!isCurrent(state)) {
            return;
        }
        Log.i(TAG, "preparingGetStatus: faceId=" + state.header.faceId + " faceSize=" + state.header.faceSize + ", requirePushThrowable=" + requirePushThrowable);
        DeviceCommands.of(this).getStatus().on(session).silent(false).callback(new ResponseCallback<DialInfo.DialSupport>() {
            @Override
            public void onRepliesWithData(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, List<Packet> replies, DialInfo.DialSupport dialSupport) {
                Log.i(TAG, "preparingGetStatus: customClockDialGetStatus: " + dialSupport);
                if(dialSupport == null) {
                    Log.w(TAG, "preparingGetStatus: customClockDialGetStatus: device invalid response");
                    notifyError(state, new Exception("invalid response from device"));
                    return;
                }
                // Only devices reporting supportCustom can receive a face; the DialSupport reply
                // is carried forward because later steps need its currentDialId.
                if(!dialSupport.supportCustom) {
                    Log.i(TAG, "preparingGetStatus: customClockDialGetStatus: device response unsupported");
                    notifyError(state, new UnsupportedOperationException("device response unsupported"));
                    return;
                }

                prepareGetFaceIdList(state, requirePushThrowable, dialSupport);
            }

            @Override
            public void onReplies(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, List<Packet> replies) {
                Log.w(TAG, "preparingGetStatus: customClockDialGetStatus: onUnsupported");
                notifyError(state, new UnsupportedOperationException("this device unsupported"));
            }
            @Override
            public void onError(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, Throwable exception) {
                Log.w(TAG, "preparingGetStatus: customClockDialGetStatus: onFailure: " + DataUtils.describeThrowable(exception));
                notifyError(state, exception);
            }
        });
    }
    /**
     * Reads the dial id lists: customIds holds the ids in the custom rooms, where later checks
     * treat 0 as an empty room, and presetIds supplies the dial to switch to before deleting a
     * shown custom dial.
     */
    private void prepareGetFaceIdList(final PushState state, final Throwable requirePushThrowable, final DialInfo.DialSupport dialSupport) {
        if(!isCurrent(state)) {
            return;
        }
        DeviceCommands.of(this).getDialIdList().on(session).silent(false).callback(new ResponseCallback<DialInfo.DialPresets>() {
            @Override
            public void onRepliesWithData(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, List<Packet> replies, DialInfo.DialPresets dialIdList) {
                Log.i(TAG, "preparingGetFaceIdList: customClockDialGetDialIdList: " + dialIdList);
                if(dialIdList == null) {
                    Log.w(TAG, "preparingGetFaceIdList: customClockDialGetDialIdList: device invalid response");
                    notifyError(state, new Exception("invalid response from device"));
                    return;
                }
                prepareCheckSpaceGetCompatInfo(state, requirePushThrowable, dialSupport, dialIdList);
            }

            @Override
            public void onReplies(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, List<Packet> replies) {
                Log.w(TAG, "preparingGetFaceIdList: customClockDialGetDialIdList: onUnsupported");
                notifyError(state, new UnsupportedOperationException("this device unsupported"));
            }
            @Override
            public void onError(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, Throwable exception) {
                Log.w(TAG, "preparingGetFaceIdList: customClockDialGetDialIdList: onFailure: " + Utils.describeThrowable(exception));
                notifyError(state, exception);
            }
        });
    }
    /**
     * At least two custom room entries are required because chooseRoom always indexes customIds[0]
     * and customIds[1]; a device with fewer fails here before the compatibility query is sent.
     */
    private void prepareCheckSpaceGetCompatInfo(final PushState state, final Throwable requirePushThrowable, final DialInfo.DialSupport dialSupport, final DialInfo.DialPresets dialIdList) {
        if(!isCurrent(state)) {
            return;
        }
        Log.d(TAG, "preparingCheckSpaceGetCompatInfo: current faceId=" + dialSupport.currentDialId + " push faceId=" + state.header.faceId);
        Log.d(TAG, "preparingCheckSpaceGetCompatInfo: faceIdList: " + dialIdList);

        if(dialIdList == null || dialIdList.customIds.length < 2) {
            Log.w(TAG, "preparingCheckSpaceGetCompatInfo: watch face room not enough");
            notifyError(state, new Exception("watch face room not enough"));
            return;
        }

        // The compatibility header reply provides freeSpace, which prepareCheckSpace compares with
        // the face size from the task header.
        DeviceCommands.of(this).getCompatInfo().on(session).silent(false).callback(new ResponseCallback<DialInfo.DialHeader>() {
            @Override
            public void onRepliesWithData(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, List<Packet> replies, DialInfo.DialHeader dialHeader) {
                Log.i(TAG, "preparingCheckSpaceGetCompatInfo: customClockDialGetCompatInfo: " + dialHeader);

                if(dialHeader == null) {
                    Log.w(TAG, "preparingCheckSpaceGetCompatInfo: customClockDialGetCompatInfo: device invalid response");
                    notifyError(state, new Exception("invalid response from device"));
                    return;
                }
                prepareCheckSpace(state, requirePushThrowable, dialSupport, dialIdList, dialHeader);
            }

            @Override
            public void onReplies(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, List<Packet> replies) {
                Log.w(TAG, "preparingCheckSpaceGetCompatInfo: customClockDialGetCompatInfo: onUnsupported");
                notifyError(state, new UnsupportedOperationException("this device unsupported"));
            }
            @Override
            public void onError(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, Throwable exception) {
                Log.w(TAG, "preparingCheckSpaceGetCompatInfo: customClockDialGetCompatInfo: onFailure: " + Utils.describeThrowable(exception));
                notifyError(state, exception);
            }
        });
    }
    /**
     * Decides between using a room directly and freeing space first. Example: freeSpace 300000 and
     * faceSize 250000 with no pending error gives hasSpace and goes to chooseRoom; freeSpace
     * 200000, or any non-null requirePushThrowable, goes to deletion instead.
     */
    private void prepareCheckSpace(final PushState state, final Throwable requirePushThrowable, final DialInfo.DialSupport dialSupport, final DialInfo.DialPresets dialIdList, DialInfo.DialHeader deviceDialHeader) {
        if(!isCurrent(state)) {
            return;
        }
        boolean hasSpace;
        if(deviceDialHeader.freeSpace >= state.header.faceSize && requirePushThrowable == null) {
            hasSpace = true;
        } else {
            if(requirePushThrowable != null) {
                Log.i(TAG, "preparingCheckSpace: requirePushDial not enough storage space");
            } else {
                Log.i(TAG, "preparingCheckSpace: device free space less than this watch face");
            }

            hasSpace = false;
        }

        if(hasSpace) {
            chooseRoom(state, dialSupport, dialIdList);
        } else {
            // Any non-zero custom id means a dial can be deleted to make room; with all ids 0
            // nothing can be freed, so the device's own refusal is reported if there was one,
            // otherwise a generic storage error.
            boolean hasIdUsed = false;
            for(int id : dialIdList.customIds) {
                if(id != 0) {
                    hasIdUsed = true;
                    break;
                }
            }

            if(!hasIdUsed) {
                Log.w(TAG, "preparingCheckSpace: device space too small");
                if(requirePushThrowable != null) {
                    notifyError(state, requirePushThrowable);
                } else {
                    notifyError(state, new IOException("device not enough storage space"));
                }
                return;
            }

            prepareCheckSpaceDelete(state, requirePushThrowable, dialSupport, dialIdList);
        }
    }
    /**
     * Picks the dial to delete: the first non-zero custom id that is not currently shown, falling
     * back to the first non-zero id. Example: customIds [5, 8] with current 5 selects 8; customIds
     * [0, 8] with current 8 leaves selectedCustomId 0 and firstUsedId 8, which takes the switch
     * branch.
     */
    private void prepareCheckSpaceDelete(final PushState state, final Throwable requirePushThrowable, final DialInfo.DialSupport dialSupport, final DialInfo.DialPresets dialIdList) {
        if(!isCurrent(state)) {
            return;
        }
        int firstUsedId = 0, selectedCustomId = 0;
        for(int id : dialIdList.customIds) {
            if(id != 0) {
                if(firstUsedId == 0) {
                    firstUsedId = id;
                }
                if(dialSupport.currentDialId != id) {
                    selectedCustomId = id;
                    break;
                }
            }
        }
        // Guards against a list with no used ids, which prepareCheckSpace normally filters out
        // before calling this method.
        if(firstUsedId == 0) {
            Log.w(TAG, "preparingCheckSpaceDelete: device space too small");
            notifyError(state, new IOException("device not enough storage space"));
            return;
        }

        if(selectedCustomId == 0) {
            // every used custom dial is the current one: switch to a preset dial before deleting it
            final int pendingDeleteCustomId = firstUsedId;
            // presetIds[0] is read without a length check, so this branch relies on the device
            // reporting at least one preset dial.
            DeviceCommands.of(this).switchTo(dialIdList.presetIds[0]).on(session).silent(false).callback(new ResponseCallback<Integer>() {
                @Override
                public void onRepliesWithData(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, List<Packet> replies, Integer result) {
                    Log.i(TAG, "preparingCheckSpaceDelete: customClockDialSwitchTo preset[0]=" + dialIdList.presetIds[0] + ": " + result);
                    if(result == null) {
                        notifyError(state, new Exception("invalid response from device"));
                        return;
                    }
                    // A switch result other than 1 is only logged; the delete of the shown custom
                    // dial is still attempted.
                    if(result != 1) {
                        Log.w(TAG, "preparingCheckSpaceDelete: customClockDialSwitchTo preset[0]=" + dialIdList.presetIds[0] + ": fail, try delete force");
                    }

                    deleteDialAndRetry(state, requirePushThrowable, pendingDeleteCustomId);
                }

                @Override
                public void onReplies(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, List<Packet> replies) {
                    Log.w(TAG, "preparingCheckSpaceDelete: customClockDialSwitchTo preset[0]=" + dialIdList.presetIds[0] + ": onUnsupported");
                    notifyError(state, new UnsupportedOperationException("this device unsupported"));
                }
                @Override
                public void onError(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, Throwable exception) {
                    Log.w(TAG, "preparingCheckSpaceDelete: customClockDialSwitchTo preset[0]=" + dialIdList.presetIds[0] + ": onFailure: " + Utils.describeThrowable(exception));
                    notifyError(state, exception);
                }
            });
        } else {
            // do delete
            deleteDialAndRetry(state, requirePushThrowable, selectedCustomId);
        }
    }
    /**
     * Deletes one dial; result 1 restarts the whole face flow from prepareGetStatus with the space
     * error cleared, so the room list and free space are read again. A further refusal can then
     * delete another dial, and the cycle stops when no used custom id remains or a delete is not
     * accepted.
     */
    private void deleteDialAndRetry(final PushState state, final Throwable requirePushThrowable, final int dialId) {
        if(!isCurrent(state)) {
            return;
        }
        DeviceCommands.of(this).deleteDial(dialId).on(session).silent(false).callback(new ResponseCallback<Integer>() {
            @Override
            public void onRepliesWithData(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, List<Packet> replies, Integer result) {
                Log.i(TAG, "preparingCheckSpaceDelete: customClockDialDeleteDial(" + dialId + "): " + result);
                // A result other than 1 ends the task with the original refusal if there was one,
                // otherwise with a storage error.
                if (result == null) {
                    notifyError(state, new Exception("invalid response from device"));
                } else if (result == 1) {
                    prepareGetStatus(state, null);
                } else if (requirePushThrowable != null) {
                    notifyError(state, requirePushThrowable);
                } else {
                    notifyError(state, new IOException("device not enough storage space"));
                }
            }

            @Override
            public void onReplies(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, List<Packet> replies) {
                Log.w(TAG, "preparingCheckSpaceDelete: customClockDialDeleteDial(" + dialId + "): onUnsupported");
                notifyError(state, new UnsupportedOperationException("this device unsupported"));
            }
            @Override
            public void onError(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, Throwable exception) {
                Log.w(TAG, "preparingCheckSpaceDelete: customClockDialDeleteDial(" + dialId + "): onFailure: " + Utils.describeThrowable(exception));
                notifyError(state, exception);
            }
        });
    }
    /**
     * Chooses the room for the new face and the other room, vkRoomId, whose dial may be deleted
     * after a preview switch. Room 0 is taken when it is empty, or when room 1 is used and room 0
     * is not the shown dial; otherwise room 1. Example: [0, 5] gives room 0; [7, 9] with current 7
     * gives room 1; [7, 9] with current 9 gives room 0; [7, 0] gives room 1.
     */
    private void chooseRoom(PushState state, DialInfo.DialSupport dialSupport, DialInfo.DialPresets dialList) {
        if(!isCurrent(state)) {
            return;
        }
        final int mainRoomIndex, vkRoomIndex;
        if(dialList.customIds[0] == 0 || (dialList.customIds[1] != 0 && dialList.customIds[0] != dialSupport.currentDialId)) {
            mainRoomIndex = 0;
            vkRoomIndex = 1;
        } else {
            mainRoomIndex = 1;
            vkRoomIndex = 0;
        }
        int mainRoomId = dialList.customIds[mainRoomIndex];
        int vkRoomId = dialList.customIds[vkRoomIndex];

        // If need change watch face id
        for(int id : dialList.customIds) {
            // A face id already present in any custom room, not only the chosen one, triggers the
            // rewrite of the file's id.
            if(id == state.header.faceId) {
                // push face id conflicted
                changeFaceIdBeforePush(state, mainRoomIndex, mainRoomId, vkRoomId);
                return;
            }
        }

        pushToRoom(state, mainRoomIndex, mainRoomId, vkRoomId);
    }
    /**
     * Runs on BackgroundExecutor because it rewrites the temp file; the outcome is handed back
     * through runOnWorker, where header.faceId is updated and pushToRoom continues. The new id
     * flips the top bit of the old one: 0x00012345 becomes 0x80012345, and 0x80012345 becomes
     * 0x00012345.
     */
    private void changeFaceIdBeforePush(final PushState state, final int mainRoomIndex, final int mainRoomId, final int vkRoomId) {
        final int faceId = state.header.faceId;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                RandomAccessFile file = null;
                int newId = faceId & 0x7FFFFFFF;
                if(newId == faceId) {
                    newId |= 0x80000000;
                }

                try {
                    // Writing
                    file = new RandomAccessFile(state.tempFile, "rwd");
                    byte[] buffer = new byte[8192];
                    // Only the first 4 bytes of the buffer carry the new id; the same buffer is
                    // reused as the read buffer for the checksum loop.
                    ByteUtils.writeUInt32Head(buffer, newId);
                    // The face id field sits at byte offset 40 of the file.
                    file.seek(40);
                    file.write(buffer, 0, 4);

                    // Calculate crc and write
                    file.seek(4);
                    CrcCalculator calculator = new CrcCalculator();
                    int read;
                    while ((read = file.read(buffer)) > 0) {
                        calculator.update(buffer, 0, read);
                    }

                    ByteUtils.writeUInt32Head(buffer, calculator.getValue());
                    file.seek(0);
                    file.write(buffer, 0, 4);
                    
                    // Closed here on success; the finally block closes it again quietly, which
                    // also covers the error path.
                    file.close();
                    
                    final int patchedId = newId;
                    runOnWorker(new Runnable() {
                        @Override
                        public void run() {
                            state.header.faceId = patchedId;
                            pushToRoom(state, mainRoomIndex, mainRoomId, vkRoomId);
                        }
                    });
                } catch (final Throwable error) {
                    runOnWorker(new Runnable() {
                        @Override
                        public void run() {
                            Log.w(TAG, "changeFaceIdBeforePush: preparing watch face file exception: " + Utils.describeThrowable(error), error);
                            notifyError(state, new Exception("prepare watch face file fail", error));
                        }
                    });
                } finally {
                    StreamUtils.closeQuietly(file);
                }
            }
        });
    }

    /**
     * A used main room is deleted first and the flow restarts from the status query; the push is
     * requested only when the chosen room is empty.
     */
    private void pushToRoom(final PushState state, final int mainRoomIndex, final int mainRoomId, final int vkRoomId) {
        if(!isCurrent(state)) {
            return;
        }
        if(mainRoomId != 0) {
            Log.i(TAG, "pushFace: room(" + mainRoomIndex + ") already used by " + mainRoomId + ", need delete first");
            deleteFaceBeforePush(state, mainRoomIndex, mainRoomId, vkRoomId);
        } else {
            Log.i(TAG, "pushFace: begin push " + state.header.faceId + " to room " + mainRoomIndex);
            requirePushFace(state, mainRoomIndex, mainRoomId, vkRoomId);
        }
    }

    /**
     * Result 1 goes back to prepareGetStatus instead of pushing directly, so the room choice is
     * made again from fresh lists; 2 and 3 map to fixed error messages and any other value to an
     * unknown error.
     */
    private void deleteFaceBeforePush(final PushState state, final int mainRoomIndex, final int oldMainRoomId, final int vkRoomId) {
        if(!isCurrent(state)) {
            return;
        }
        DeviceCommands.of(this).deleteDial(oldMainRoomId).on(session).silent(false).callback(new ResponseCallback<Integer>() {
            @Override
            public void onRepliesWithData(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, List<Packet> replies, Integer result) {
                Log.i(TAG, "deleteFaceBeforePush: customClockDialDeleteDial: " + result);
                if(result == null) {
                    notifyError(state, new Exception("invalid response from device"));
                } else {
                    switch (result) {
                        case 1:
                            prepareGetStatus(state, null);
                            break;
                        case 2:
                            notifyError(state, new Exception("this watch face already in use"));
                            break;
                        case 3:
                            notifyError(state, new Exception("device not enough storage space"));
                            break;
                        default:
                            notifyError(state, new Exception("unknown error"));
                            break;
                    }
                }
            }

            @Override
            public void onReplies(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, List<Packet> replies) {
                Log.w(TAG, "deleteFaceBeforePush: customClockDialDeleteDial: onUnsupported");
                notifyError(state, new UnsupportedOperationException("this device unsupported"));
            }
            @Override
            public void onError(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, Throwable exception) {
                Log.w(TAG, "deleteFaceBeforePush: customClockDialDeleteDial: onFailure: " + Utils.describeThrowable(exception));
                notifyError(state, exception);
            }
        });
    }

    /**
     * Removes the dial left in the other room after the new face was shown. The push has already
     * succeeded, so every outcome, including errors and unsupported replies, reports success, and
     * on these paths this is the only success report.
     */
    private void deleteFaceAfterPush(final PushState state, int oldVkRoomId) {
        if(!isCurrent(state)) {
            return;
        }
        DeviceCommands.of(this).deleteDial(oldVkRoomId).on(session).silent(false).callback(new ResponseCallback<Integer>() {
            @Override
            public void onRepliesWithData(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, List<Packet> replies, Integer result) {
                Log.i(TAG, "deleteFaceAfterPush: customClockDialDeleteDial: " + result);
                notifySuccess(state);
            }

            @Override
            public void onReplies(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, List<Packet> replies) {
                Log.i(TAG, "deleteFaceAfterPush: customClockDialDeleteDial: onUnsupported");
                notifySuccess(state);
            }
            @Override
            public void onError(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, Throwable exception) {
                Log.i(TAG, "deleteFaceAfterPush: customClockDialDeleteDial: onFailure: " + Utils.describeThrowable(exception));
                notifySuccess(state);
            }
        });
    }
    /**
     * Called for preview pushes after the transfer, with the pushed face id as mainRoomId. On
     * result 1 progress reaches 100 and success is reported once: by deleteFaceAfterPush when
     * oldVkRoomId is non-zero, else by deleteBackgroundAfterFacePush when fromCache is set, else
     * directly here.
     */
    private void switchToDialToShow(final PushState state, final int mainRoomId, final int oldVkRoomId) {
        if(!isCurrent(state)) {
            return;
        }
        DeviceCommands.of(this).switchTo(mainRoomId).on(session).silent(false).callback(new ResponseCallback<Integer>() {
            @Override
            public void onRepliesWithData(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, List<Packet> replies, Integer result) {
                Log.i(TAG, "switchToDialToShow: customClockDialSwitchTo: " + result);
                if(result == null) {
                    notifyError(state, new Exception("invalid response from device"));
                } else {
                    switch (result) {
                        case 1:
                            notifyProgress(state, 100);
                            boolean deleteVkRoom = false;
                            if(oldVkRoomId != 0) {
                                deleteFaceAfterPush(state, oldVkRoomId);
                                deleteVkRoom = true;
                            }

                            // When the dial deletion already owns the success report, the
                            // background deletion is started with notifySuccess false so the task
                            // does not finish twice.
                            if(state.fromCache) {
                                deleteBackgroundAfterFacePush(state, !deleteVkRoom);
                            } else if(!deleteVkRoom){
                                notifySuccess(state);
                            }
                            break;
                        case 2:
                            notifyError(state, new Exception("this watch face already in use"));
                            break;
                        case 3:
                            notifyError(state, new Exception("device not enough storage space"));
                            break;
                        default:
                            notifyError(state, new Exception("unknown error"));
                            break;
                    }
                }
            }

            @Override
            public void onReplies(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, List<Packet> replies) {
                Log.w(TAG, "switchToDialToShow: customClockDialSwitchTo: onUnsupported");
                notifyError(state, new UnsupportedOperationException("this device unsupported"));
            }
            @Override
            public void onError(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, Throwable exception) {
                Log.w(TAG, "switchToDialToShow: customClockDialSwitchTo: onFailure: " + Utils.describeThrowable(exception));
                notifyError(state, exception);
            }
        });
    }

    /**
     * On result 1 the temp file is streamed with the face id and the other room's id. Result 3
     * re-enters prepareGetStatus with a space error, so a dial is deleted even if freeSpace looked
     * sufficient, and the push is then requested again.
     */
    private void requirePushFace(final PushState state, final int mainRoomIndex, int mainRoomId, final int vkRoomId) {
        if(!isCurrent(state)) {
            return;
        }
        // The device is asked to accept a face of header.faceSize bytes into the chosen room index
        // before any data is sent.
        DeviceCommands.of(this).requirePushDial(mainRoomIndex, state.header.faceSize, state.features).on(session).silent(false).callback(new ResponseCallback<Integer>() {
            @Override
            public void onRepliesWithData(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, List<Packet> replies, Integer result) {
                Log.i(TAG, "requirePushFace: customClockDialRequirePushDial: " + result);
                if(result == null) {
                    notifyError(state, new Exception("invalid response from device"));
                } else {
                    switch (result) {
                        case 1:
                            // vkRoomId travels on as oldBackgroundId in pushFlashData and as
                            // oldVkRoomId in switchToDialToShow.
                            pushFlashData(state, state.header.faceId, vkRoomId);
                            break;
                        case 2:
                            notifyError(state, new Exception("this watch face already in use"));
                            break;
                        case 3:
                            Log.i(TAG, "requirePushFace: customClockDialRequirePushDial: device not enough storage space");
                            prepareGetStatus(state, new Exception("device not enough storage space"));
                            break;
                        default:
                            notifyError(state, new Exception("unknown error"));
                            break;
                    }
                }
            }

            @Override
            public void onReplies(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, List<Packet> replies) {
                Log.w(TAG, "requirePushFace: customClockDialRequirePushDial: onUnsupported");
                notifyError(state, new UnsupportedOperationException("this device unsupported"));
            }
            @Override
            public void onError(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, Throwable exception) {
                Log.w(TAG, "requirePushFace: customClockDialRequirePushDial: onFailure: " + Utils.describeThrowable(exception));
                notifyError(state, exception);
            }
        });
    }

    /**
     * Removes the background on the device after a face push when the task's fromCache flag is
     * set. The outcome is only logged; the notifySuccess flag decides whether this call ends the
     * task, on every outcome.
     */
    private void deleteBackgroundAfterFacePush(final PushState state, final boolean notifySuccess) {
        if(!isCurrent(state)) {
            return;
        }
        DeviceCommands.of(this).deleteBackground().on(session).silent(false).callback(new ResponseCallback<Integer>() {
            @Override
            public void onRepliesWithData(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, List<Packet> replies, Integer result) {
                Log.i(TAG, "deleteBackgroundAfterFacePush: customClockDialDeleteBackground: " + result);

                if(notifySuccess) {
                    notifySuccess(state);
                }
            }

            @Override
            public void onReplies(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, List<Packet> replies) {
                Log.i(TAG, "deleteBackgroundAfterFacePush: customClockDialDeleteBackground: onUnsupported");

                if(notifySuccess) {
                    notifySuccess(state);
                }
            }
            @Override
            public void onError(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, Throwable exception) {
                Log.i(TAG, "deleteBackgroundAfterFacePush: customClockDialDeleteBackground: onFailure: " + Utils.describeThrowable(exception));

                if(notifySuccess) {
                    notifySuccess(state);
                }
            }
        });
    }
    /**
     * Reads the background width, height, color mode and maximum size the device accepts; a null
     * reply ends the task.
     */
    private void getBackgroundCompatInfo(final PushState state, final Bitmap background, final DialInfo.DialSupport dialSupport) {
        if(!isCurrent(state)) {
            return;
        }
        DeviceCommands.of(this).getBackgroundCompatInfo().on(session).silent(false).callback(new ResponseCallback<DialInfo.ImageInfo>() {
            @Override
            public void onRepliesWithData(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, List<Packet> replies, DialInfo.ImageInfo imageInfo) {
                Log.i(TAG, "pushBackground: customClockDialGetBackgroundCompatInfo: " + imageInfo);
                if(imageInfo == null) {
                    Log.w(TAG, "pushBackground: customClockDialGetBackgroundCompatInfo: device invalid response");
                    notifyError(state, new Exception("invalid response from device"));
                } else {
                    prepareBackground(state, background, dialSupport, imageInfo);
                }
            }

            @Override
            public void onReplies(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, List<Packet> replies) {
                Log.w(TAG, "pushBackground: customClockDialGetBackgroundCompatInfo: onUnsupported");
                notifyError(state, new UnsupportedOperationException("this device unsupported"));
            }
            @Override
            public void onError(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, Throwable exception) {
                Log.w(TAG, "pushBackground: customClockDialGetBackgroundCompatInfo: onFailure: " + Utils.describeThrowable(exception));
                notifyError(state, exception);
            }
        });
    }
    /**
     * Encoding runs on BackgroundExecutor and the next command is sent from runOnWorker. The temp
     * file path is stored on the state, so pushFlashData streams it and deleteTempFile removes it.
     */
    private void prepareBackground(final PushState state, final Bitmap background, final DialInfo.DialSupport dialSupport, final DialInfo.ImageInfo imageInfo) {
        if(!isCurrent(state)) {
            return;
        }
        final File cacheDir = session.getAppContext().getCacheDir();

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream outputStream = null;
                try {
                    Bitmap backgroundResized = background;
                    // A bitmap of another size is scaled to the device's width and height by
                    // drawing it into a full-size rectangle; a bitmap that already matches is used
                    // as is.
                    if(background.getWidth() != imageInfo.width || background.getHeight() != imageInfo.height) {
                        backgroundResized = Bitmap.createBitmap(imageInfo.width, imageInfo.height, background.getConfig());
                        Canvas canvas = new Canvas(backgroundResized);
                        Rect fullRect = new Rect(0, 0, backgroundResized.getWidth(), backgroundResized.getHeight());
                        canvas.drawBitmap(background, null, fullRect, null);
                    }

                    // The device's colorMode value selects the encoding; writeHeader then
                    // overwrites bytes 0 to 19 of the encoded array in place, so one buffer holds
                    // both header and data.
                    ColorMode mode = ColorMode.fromValue(imageInfo.colorMode);
                    BitmapConverter converter = new BitmapConverter(backgroundResized, true, 20);
                    byte[] data = converter.encode(mode);
                    // The current dial id is written only when it is at least 65536; smaller ids
                    // become -1. Example: current 70000 is written as 70000, current 12 as -1.
                    writeHeader(data, dialSupport.currentDialId >= 65536 ? dialSupport.currentDialId : -1);

                    // The file name combines the state's string form with the current time in
                    // milliseconds.
                    state.tempFile = new File(cacheDir, "flashData" + state + System.currentTimeMillis());
                    outputStream = new FileOutputStream(state.tempFile);
                    outputStream.write(data);

                    runOnWorker(new Runnable() {
                        @Override
                        public void run() {
                            requirePushBackground(state, imageInfo);
                        }
                    });
                } catch (final Throwable error) {
                    runOnWorker(new Runnable() {
                        @Override
                        public void run() {
                            if(!isCurrent(state)) {
                                return;
                            }
                            Log.w(TAG, "pushBackground: preparing background exception: " + Utils.describeThrowable(error), error);
                            notifyError(state, new Exception("prepare background fail", error));
                        }
                    });
                } finally {
                    StreamUtils.closeQuietly(outputStream);
                }
            }

            // All fields are little-endian: total length at offset 4, fixed values at 8, 10, 16
            // and 18, and the face id at 12. The CRC over bytes 4 to the end is written last at
            // offset 0 because it covers all other fields; example: a 15000-byte array stores
            // 15000 at offset 4 and a CRC over 14996 bytes.
            private void writeHeader(byte[] data, int faceId) {
                ByteUtils.writeUInt32Le(data, 4, data.length);
                ByteUtils.writeUInt16Le(data, 8, 20);
                ByteUtils.writeUInt16Le(data, 10, 1);
                ByteUtils.writeUInt32Le(data, 12, faceId);
                ByteUtils.writeUInt16Le(data, 16, 0);
                ByteUtils.writeUInt16Le(data, 18, 0);
                CrcCalculator crcCalculator = new CrcCalculator(data, 4, data.length - 4);
                ByteUtils.writeUInt32Le(data, 0, crcCalculator.getValue());
            }
        });
    }

    /**
     * The file size is checked against maxSize before any command is sent; example: a 60000-byte
     * file with maxSize 51200 fails here. On result 1 the file is streamed with face id 0, which
     * pushFlashData treats as a background.
     */
    private void requirePushBackground(final PushState state, final DialInfo.ImageInfo imageInfo) {
        if(!isCurrent(state)) {
            return;
        }
        if(state.tempFile.length() > imageInfo.maxSize) {
            Log.w(TAG, "the background length=" + state.tempFile.length() + " > compatInfo.maxSize=" + imageInfo.maxSize + ", cannot push");
            notifyError(state, new UnsupportedOperationException("the background too large"));
            return;
        }
        DeviceCommands.of(this).requirePushBackground(state.tempFile.length(), imageInfo.width, imageInfo.height).on(session).silent(false).callback(new ResponseCallback<Integer>() {
            @Override
            public void onRepliesWithData(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, List<Packet> replies, Integer result) {
                Log.i(TAG, "pushBackground: customClockDialRequirePushBackground: " + result);
                if(result == null) {
                    notifyError(state, new Exception("invalid response from device"));
                } else {
                    switch (result) {
                        case 1:// Can use
                            pushFlashData(state, 0, 0);
                            break;
                        case 2:// Already in use
                            notifyError(state, new Exception("this watch face already in use"));
                            break;
                        case 3:// not enough storage space
                            notifyError(state, new Exception("device not enough storage space"));
                            break;
                        default:
                            notifyError(state, new Exception("unknown error"));
                            break;
                    }
                }
            }

            @Override
            public void onReplies(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, List<Packet> replies) {
                Log.w(TAG, "pushBackground: customClockDialRequirePushBackground: onUnsupported");
                notifyError(state, new UnsupportedOperationException("this device unsupported"));
            }
            @Override
            public void onError(BluetoothLeDevice device, LeDeviceConnection session, PacketSendTask task, Throwable exception) {
                Log.w(TAG, "pushBackground: customClockDialRequirePushBackground: onFailure: " + Utils.describeThrowable(exception));
                notifyError(state, exception);
            }
        });
    }

    /**
     * Streams state.tempFile to the device and stores the returned controller on the state, so
     * doCancel and deleteTempFile can stop it. faceId 0 selects background handling; for faces the
     * id and oldBackgroundId, the other room's id, are used after the transfer for the preview
     * switch.
     */
    private void pushFlashData(final PushState state, final int faceId, final int oldBackgroundId) {
        if(!isCurrent(state)) {
            return;
        }
        // Push the prepared file to the device
        final String label = faceId != 0 ? "pushFace" : "pushBackground";
        FileInputStream in = null;
        try {
            in = new FileInputStream(state.tempFile);
            PushFlashDataCallback callback = new PushFlashDataCallback() {
                // Keeps notifyProgress from firing repeatedly for the same percentage.
                int lastProgress;

                @Override
                public void onPrePush(PushFlashDataController controller, long data, long flash) {
                    Log.v(TAG, label + ": pushFlash: onPrePush: push data size: " + data + " -> " + flash);
                }

                @Override
                public void onProgress(PushFlashDataController controller, int total, int step, long count, long writeTime) {
                    int currentProgress;
                    // Face progress tops out at 99, and in preview mode switchToDialToShow later
                    // sends 100; backgrounds go up to 100. Example: step 100 of total 200 gives 49
                    // for a face and 50 for a background.
                    if(faceId != 0) {
                        currentProgress = step * 99  / total;
                    } else {
                        currentProgress = step * 100 / total;
                    }
                    if (currentProgress != lastProgress) {
                        lastProgress = currentProgress;

                        notifyProgress(state, currentProgress);
                    }
                }

                @Override
                public void onCancelled(PushFlashDataController controller) {
                    // A null controller means doCancel already detached it, so a cancel it started
                    // is not handled twice.
                    if(!isCurrent(state) || state.flashController == null) {
                        return;
                    }

                    Log.v(TAG, label + ": pushFlash: onCancelled");
                    state.flashController = null;
                }

                @Override
                public void onSuccess(PushFlashDataController controller) {
                    if(!isCurrent(state)) {
                        return;
                    }
                    state.flashController = null;

                    Log.i(TAG, label + ": pushFlash: onSuccess");
                    // Only a preview face switches the watch to the new dial and cleans up
                    // afterwards; other faces and all backgrounds finish here.
                    if (faceId != 0) {
                        if(state.isPreview) {
                            switchToDialToShow(state, faceId, oldBackgroundId);
                        } else {
                            notifySuccess(state);
                        }
                    } else {
                        notifySuccess(state);
                    }
                }

                @Override
                public void onError(PushFlashDataController controller, Throwable error) {
                    if(!isCurrent(state)) {
                        return;
                    }
                    state.flashController = null;

                    Log.w(TAG, label + ": pushFlash: onError: " + Utils.describeThrowable(error));
                    notifyError(state, error);
                }
            };
            // The open input stream is handed to the transfer along with the callback; the
            // controller returned is what cancel paths use to stop it.
            state.flashController = session.pushFlashData(3, 1, in, true, 0L, null, null, callback, false);
        } catch (Throwable e) {
            // If opening the file or starting the transfer throws, the stream is closed here and
            // the task fails with that exception.
            Log.w(TAG, label + ": pushFlash: " + e, e);
            StreamUtils.closeQuietly(in);
            notifyError(state, e);
        }
    }

    /**
     * Task state for this pusher, adding the running flash transfer controller to the base task's
     * fields.
     */
    private static class PushState extends PushTask {
        /**
         * Set while a flash transfer runs; cleared by the transfer's success, error and cancel
         * callbacks, by doCancel and by deleteTempFile.
         */
        private PushFlashDataController flashController;

        protected PushState(WatchFacePusher owner, boolean forPreview, boolean reserveBackground, WatchFacePushCallback callback, boolean pushBackground) {
            super(owner, forPreview, reserveBackground, callback, pushBackground);
        }

        /**
         * Cancels a running transfer before the base class deletes the temp file it is reading
         * from.
         */
        @Override
        protected void deleteTempFile() {
            if(flashController != null) {
                flashController.cancel();
                flashController = null;
            }

            super.deleteTempFile();
        }
    }
}
