/*
 * Copies an input stream to a cache file, negotiates with a BLE device how to write it to flash,
 * and then streams it as numbered write packets under a sliding window. The copy and any
 * compression run on a background executor. Negotiation rounds, transmission, acknowledgements,
 * timeouts and resends all change fields on the worker looper. One controller at a time owns those
 * fields through `task`, and each asynchronous step first checks that its controller is still
 * current. Results go to the controller's callback, posted to the main or worker thread as the
 * controller asks.
 */
package com.valbelia.bluetooth.conn;

import android.os.Looper;
import android.os.SystemClock;

import androidx.core.os.OperationCanceledException;

import com.obvelio.fundo.DeviceCommands;
import com.obvelio.fundo.ResponseCallback;
import com.obvelio.fundo.bean.TransferMessages.TransferResult;
import com.obvelio.utils.BackgroundExecutor;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.bluetooth.MainExecutor;
import com.valbelia.bluetooth.WeakHandler2;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.callback.PushFlashDataCallback;
import com.valbelia.bluetooth.pkt.FunDo.FunDoCommand;
import com.valbelia.bluetooth.pkt.FunDo.WriteFlashPacketBuilder;
import com.valbelia.bluetooth.pkt.Packet;
import com.valbelia.bluetooth.utils.ByteUtils;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeoutException;

public class FlashDataPusher {
	private static final String TAG = "f";


	private final LeDeviceConnection connection;
	/**
	 * Delivers callbacks when the controller asks for the main thread; workHandler is where
	 * transfer state changes and timers run.
	 */
	private final WeakHandler2 mainHandler = new MainExecutor<>(this);
	private final WeakHandler2 workHandler;

	/**
	 * Controller of the one push in progress, or null when idle; asynchronous steps compare their
	 * controller with this field and drop work for stale ones.
	 */
	private PushFlashDataController task;
	/**
	 * Set by startTransmit; when true and windowSize is above 1, packs go without per-pack ack and
	 * window shrinking uses gentler steps.
	 */
	private boolean compressed;
	private int windowSize;
	private ByteBuffer buffer;
	/**
	 * nextPackIdx is the 1-based index to send next and ackedPackIdx the highest cumulatively
	 * acknowledged index (0 means none); lastFailSeq holds the pack index of the last failure,
	 * failCount its repeats, sameErrorCount counts error replies close together.
	 */
	private int nextPackIdx, ackedPackIdx, lastFailSeq, failCount, sameErrorCount;
	private boolean lastWasTimeout;
	private int packTotal, packSize;
	/**
	 * baseOffset is where reading starts in the transmit file and transmitSize the bytes from
	 * there to its end; smoothedRttMs averages acknowledgement delay to tune the resend timer.
	 */
	private long timeoutMs, baseOffset, transmitSize, smoothedRttMs;
	private static final int DEFAULT_WINDOW_SIZE    = 6;
	private static final long MIN_TIMEOUT_MS        = 500;
	private static final long DEFAULT_TIMEOUT_MS    = 3000;
	private static final long MAX_TIMEOUT_MS        = 10 * 1000;
	/**
	 * Bytes of the connection's effective length kept for packet framing; the rest carries data
	 * when it exceeds DEFAULT_PACK_SIZE.
	 */
	private static final int PACKET_OVERHEAD = 21;
	private static final int DEFAULT_PACK_SIZE = 155;
	/**
	 * Delayed resend posted by onPackFailure; while non-null, further failures are ignored, and it
	 * only runs if it is still this field.
	 */
	private Runnable pendingResend;
	private long resendDelayMs;
	private ResendTimerTask resendTimer;
	/**
	 * ackedPacks holds packs dropped when a transfer ended so their late replies are consumed;
	 * inFlightPacks counts against the window in index order; awaitingPacks matches replies by
	 * packet seq.
	 */
	private final LinkedList<SentPack> ackedPacks = new LinkedList<>();
	private final LinkedList<SentPack> inFlightPacks = new LinkedList<>();
	private final LinkedList<SentPack> awaitingPacks = new LinkedList<>();


	FlashDataPusher(LeDeviceConnection connection, Looper workLooper) {
		this.connection = connection;
		// runOnWorker compares the current looper with this one to decide between running inline
		// and posting.
		this.workHandler = new WeakHandler2<>(workLooper, this);
	}


	/**
	 * Returns the controller at once so the caller can cancel before any work begins; setup is
	 * queued on the worker, and a busy pusher is reported through callback.onError rather than
	 * thrown from here.
	 */
	PushFlashDataController startPush(final int category, final int version, final InputStream input, final boolean closeInput,
									  final long offset, final Integer windowSizeOrNull, final Long timeoutMsOrNull,
									  final PushFlashDataCallback callback, final boolean callbackOnMain) throws IllegalStateException {

		final PushFlashDataController controller = new PushFlashDataController(this, category, version, offset, windowSizeOrNull, timeoutMsOrNull, callback, callbackOnMain);
		runOnWorker(new Runnable() {
			@Override
			public void run() {
				prepareData(controller, input, closeInput);
			}
		});
		return controller;
	}

	private void prepareData(final PushFlashDataController controller, final InputStream input, final boolean closeInput) {
		// Only one push runs at a time; a second request is cancelled and reported without
		// touching the running push's state.
		if (task != null) {
			final Throwable busy = new IllegalStateException("already an other pushFlashData task, please wait complete or cancel it.");
			Log.w(TAG, "onError: " + Utils.describeThrowable(busy));
			controller.cancel();
			if (controller.callback != null) {
				Runnable deliver = new Runnable() {
					@Override
					public void run() {
						controller.callback.onError(controller, busy);
					}
				};
				if (controller.callbackOnMain) {
					postToMainAsync(deliver);
				} else {
					postToWorker(deliver);
				}
			}
			// The input is closed only when the caller passed closeInput.
			if (input != null && closeInput) try {
				input.close();
			} catch (Throwable ignored) {
			}
			return;
		}
		// Taking the slot before the copy starts makes later requests fail fast while this copy is
		// still running.
		task = controller;

		// The whole input is copied to a cache file off the worker thread, so its length is known
		// and it can be read at any position and compressed later.
		final File cacheDir = connection.getAppContext().getCacheDir();
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				FileOutputStream output = null;
				try {
					controller.originFile = new File(cacheDir, "flashData" + controller + System.currentTimeMillis());
					output = new FileOutputStream(controller.originFile);
					long size = 0;
					byte[] buffer = new byte[8 * 1024];
					// Copies until read returns 0 or -1, counting bytes so the offset can be
					// checked against the real size.
					for (int n; (n = input.read(buffer)) > 0; ) {
						output.write(buffer, 0, n);
						size += n;
					}

					// An offset past the data is rejected, e.g. a 100-byte stream with offset 150
					// ends in finishError; an offset equal to the size is accepted.
					if (controller.offset > size) throw new IllegalArgumentException("invalid offset");
					runOnWorker(new Runnable() {
						@Override
						public void run() {
							if (!isCurrentTask(controller)) {
								return;
							}

							Log.d(TAG, "RequireWriteFlashData");
							// First negotiation round: the caller's offset, compress mode 1 and
							// block size 512, with no compressed file yet.
							requireWrite(controller, controller.offset, 1, 512, null, 0);
						}
					});
				} catch (final IllegalArgumentException e) {
					runOnWorker(new Runnable() {
						@Override
						public void run() {
							finishError(controller, e);
						}
					});
				} catch (final Throwable e) {
					runOnWorker(new Runnable() {
						@Override
						public void run() {
							if (!isCurrentTask(controller)) {
								return;
							}

							Log.w(TAG, "preparing data exception: " + e, e);
							// An IOException is kept as IOException so callers can tell I/O
							// failures from other ones.
							if (e instanceof IOException) {
								finishError(controller, new IOException("prepare data fail", e));
							} else {
								finishError(controller, new Exception("prepare data fail", e));
							}
						}
					});
				} finally {
					// Both streams are closed whatever the outcome, the input only when closeInput
					// is set.
					if (output != null) try {
						output.close();
					} catch (Exception ignored) {
					}
					if (closeInput) try {
						input.close();
					} catch (Throwable ignored) {
					}
				}
			}
		});
	}

	/**
	 * Sends one require-write request and routes the decoded reply to onRequireWriteResponse. With
	 * a compressed file, its length and the given block size are sent; with a compress mode but no
	 * file, the origin length with block size 0, or for mode 1 the given block size; with neither,
	 * transmit size and block size are both null.
	 */
	private void requireWrite(final PushFlashDataController controller, final Long newOffsetOrNull, final Integer newCompressModeOrNull, Integer newCompressBlockSizeOrNull,
							  final File compressedFileOrNull, final int compressedFileOriginBlockSize) {
		final long originSize = controller.originFile.length();
		Long transmitSize = null;
		Integer reqCompressBlockSize = null;
		if (compressedFileOrNull != null) {
			transmitSize = compressedFileOrNull.length();
			reqCompressBlockSize = newCompressBlockSizeOrNull;
		} else if (newCompressModeOrNull != null) {
			transmitSize = originSize;
			reqCompressBlockSize = 0;
			newCompressBlockSizeOrNull = newCompressBlockSizeOrNull != null ? newCompressBlockSizeOrNull : 0;
			// E.g. mode 1 with a null block size turns it into 0, so the call repeats with mode 0,
			// sending the origin length and block size 0.
			if (newCompressModeOrNull == 1/*LZ4*/) {
				if (newCompressBlockSizeOrNull == 0 /*not support*/) {
					// use origin data
					requireWrite(controller, newOffsetOrNull, 0, newCompressBlockSizeOrNull, null, 0);
					return;
				}
				reqCompressBlockSize = newCompressBlockSizeOrNull;
			}
		}

		final Long finalTransmitSize = transmitSize;
		final Integer finalReqCompressBlockSize = reqCompressBlockSize;

		Log.d(TAG, "requireWrite: "
				+ "category=" + controller.category
				+ " version=" + controller.version
				+ " offset=" + newOffsetOrNull
				+ " compressMode=" + newCompressModeOrNull
				+ " compressBlockSize=" + finalReqCompressBlockSize
				+ " transmitSize=" + finalTransmitSize
				+ " originFileSize=" + originSize
		);
		// Stored on the controller so onPacketSent can tell this request from any other
		// require-write packet sent while the push runs.
		controller.sendTask = DeviceCommands.newRequest(this).requireWriteFlashData(
				controller.category, controller.version, newOffsetOrNull,
				newCompressModeOrNull, finalReqCompressBlockSize, finalTransmitSize,
				null
		).connection(connection).urgent(false).send(new ResponseCallback<TransferResult>() {
			@Override
			public void onRepliesWithData(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> replies, TransferResult entry) {
				Log.v(TAG, "requireWrite: " + "requireWriteFlashData onDone: " + entry);
				// A reply with no decoded result is treated as an invalid response and ends the
				// push.
				if (entry == null) {
					Log.w(TAG, "requireWrite: " + "requireWriteFlashData: device invalid response");
					finishError(controller, new Exception("requireWriteFlashData: invalid response from device"));
					return;
				}
				// Passes the values actually requested so the handler can see which ones the
				// device changed.
				onRequireWriteResponse(controller, newOffsetOrNull, newCompressModeOrNull, finalReqCompressBlockSize, compressedFileOrNull, compressedFileOriginBlockSize, entry);
			}

			@Override
			public void onUnsupported(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, List<Packet> replies) {
				Log.w(TAG, "requireWrite: " + "requireWriteFlashData: onUnsupported");
				finishError(controller, new UnsupportedOperationException("requireWriteFlashData: device unsupported"));
			}

			@Override
			public void onError(BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task, Throwable e) {
				Log.w(TAG, "requireWrite: " + "requireWriteFlashData: onFailure: " + Utils.describeThrowable(e));
				finishError(controller, e);
			}
		});
	}

	/**
	 * Compares the device's reply with the request and picks the next step: transmit, compress, or
	 * negotiate again with an adjusted offset, mode or block size. Each renegotiation goes back
	 * through requireWrite; a failure with mode 0 and offset 0 ends the push.
	 */
	private void onRequireWriteResponse(final PushFlashDataController controller, final Long oldOffsetOrNull, final Integer oldCompressModeOrNull,
										final Integer oldCompressBlockSizeOrNull, final File compressedFileOrNull, int compressedFileOriginBlockSize,
										TransferResult entry) {

		Long newOffset = oldOffsetOrNull;
		Integer newCompressMode = oldCompressModeOrNull;
		Integer newCompressBlockSize = oldCompressBlockSizeOrNull;

		// A reply for a superseded controller is dropped and that controller cancelled.
		if (!isCurrentTask(controller)) return;

		Log.d(TAG, "requireWrite: " + "RequireWriteResponse: "
				+ "category=" + entry.category
				+ " version=" + entry.version
				+ " success=" + entry.success
				+ " offset=" + entry.offset
				+ " compressMode=" + entry.compressMode
				+ " compressBlockSize=" + entry.compressBlockSize
				+ " windowSize=" + entry.windowSize
		);

		if (entry.category != controller.category) {
			Log.w(TAG, "requireWrite: " + "RequireWriteResponse: device response flashDataCategory " + entry.category + " != require " + controller.category);
			finishError(controller, new Exception("invalid response from device"));
			return;
		}

		// A reply without a compress mode takes this branch: any compressed file is discarded and
		// the origin file is sent.
		if (entry.compressMode == null) {
			// a old device, only support push original data
			if (compressedFileOrNull != null) {
				compressedFileOrNull.delete();
			}
			// When no mode was requested, success keeps the requested offset; failure retries once
			// without offset, e.g. a refused offset 4096 becomes a request with offset null.
			if (oldCompressModeOrNull == null) {
				if (entry.success) {
					startTransmit(controller, oldOffsetOrNull, false, entry.windowSize, controller.originFile);
				} else {
					// maybe offset error, try again without offset
					if (oldOffsetOrNull != null) {
						requireWrite(controller, null, null, null, null, 0);
					} else {
						finishError(controller, new Exception("requireWriteFlashData: device response failure, cannot negotiate again."));
					}
				}
			} else {
				// When a mode was requested, the device's offset is used, and on failure the next
				// request drops the mode.
				if (entry.success) {
					startTransmit(controller, entry.offset, false, entry.windowSize, controller.originFile);
				} else {
					// data may corrupted, try again without compress
					requireWrite(controller, entry.offset, null, oldCompressBlockSizeOrNull, null, 0);
				}
			}
			return;
		}

		// modify compress mode?
		boolean modify = false;
		// Uses equals on the reply's mode, so a request with a null mode and a reply with mode 0
		// counts as a change.
		if (!entry.compressMode.equals(oldCompressModeOrNull)) {
			newCompressMode = entry.compressMode;
			modify = true;
		}

		// modify block size?
		if (entry.compressMode != 0) {
			if ((entry.compressBlockSize == null && oldCompressBlockSizeOrNull != null)
					|| (entry.compressBlockSize != null && !entry.compressBlockSize.equals(oldCompressBlockSizeOrNull))) {
				newCompressBlockSize = entry.compressBlockSize;
				modify = true;
			}
		}
		// modify offset ?
		if (!entry.offset.equals(oldOffsetOrNull)) {
			newOffset = entry.offset;
			modify = true;
		}
		// When anything changed, success is ignored and the adjusted values go back; the device
		// has to echo them unchanged before transmission starts.
		if (modify) {
			// negotiate again with the modified parameters
		} else if (entry.success) {
			// success
			if (newCompressBlockSize != null && newCompressBlockSize > 0) {
				// E.g. a file compressed with 512 when 1024 was agreed is deleted and compression
				// runs again with 1024.
				if (compressedFileOrNull == null || compressedFileOriginBlockSize != newCompressBlockSize) {
					// data is not compress or we should compress again.
					if (compressedFileOrNull != null) {
						compressedFileOrNull.delete();
					}
					startCompress(controller, newOffset, newCompressMode, newCompressBlockSize);
					return;
				}
				// The compressed flag is also true on the origin-file path below; startTransmit
				// overrides it from the reply's window size when the reply has one.
				startTransmit(controller, newOffset, true, entry.windowSize, compressedFileOrNull);
			} else {
				// do not need transmit compressed file.
				// 设备不支持压缩传输, 删除已压缩缓存
				if (compressedFileOrNull != null) {
					compressedFileOrNull.delete();
				}
				// 使用原数据开始传输
				startTransmit(controller, newOffset, true, entry.windowSize, controller.originFile);
			}
			return;
		} else {
			// failure!
			if (newCompressMode != 0) {
				// force transmit use origin data.
				newCompressMode = 0;
			} else {
				// already use origin data
				if (newOffset != 0) {
					// try transmit from offset = 0
					newOffset = 0L;
				} else {
					// Reached only after relaxing first the mode to 0 and then the offset to 0;
					// with nothing left to relax the push fails.
					Log.e(TAG, "requireWrite: " + "RequireWriteResponse failure, cannot negotiate again!");
					finishError(controller, new Exception("requireWriteFlashData: device response failure, cannot negotiate again."));
					return;
				}
			}
		}
		// Every renegotiation path ends here, carrying along any compressed file and the block
		// size it was built with.
		requireWrite(controller, newOffset, newCompressMode, newCompressBlockSize, compressedFileOrNull, compressedFileOriginBlockSize);
	}

	/**
	 * Compresses the whole origin file, not only the part after the offset, into a sibling file
	 * ending in .t, using cmprs1 with the agreed block size on a background thread; the file or
	 * the thrown error then goes to onCompressDone on the worker.
	 */
	private void startCompress(final PushFlashDataController controller, final Long offsetOrNull, final Integer compressModeOrNull, final Integer compressBlockSize) {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Log.v(TAG, "do compress data");

				FileOutputStream output = null;
				Throwable exception = null;
				File outputFile = null;
				try {
					outputFile = new File(controller.originFile.getAbsolutePath() + ".t");
					output = new FileOutputStream(outputFile);
					FileInputStream input = new FileInputStream(controller.originFile);
					KCTBluetoothManager.getInstance().cmprs1(input, output, compressBlockSize);
					// Closed before handing off so the output file's length is complete when
					// onCompressDone measures it.
					output.close();
				} catch (Throwable e) {
					exception = e;
				}

				final File finalOutputFile = outputFile;
				final Throwable finalException = exception;
				try {
					runOnWorker(new Runnable() {
						@Override
						public void run() {
							onCompressDone(controller, offsetOrNull, compressModeOrNull, compressBlockSize, finalOutputFile, finalException);
						}
					});
				} finally {
					if (output != null) try {
						output.close();
					} catch (Exception ignored) {
					}
				}
			}
		});
	}

	/**
	 * Keeps the compressed file only when it is strictly smaller than the origin, then
	 * renegotiates with it so the device sees the real transmit size. E.g. an origin of 10000
	 * bytes compressed to 10200 is deleted and negotiation continues with mode 0.
	 */
	private void onCompressDone(final PushFlashDataController controller, final Long offsetOrNull, final Integer compressModeOrNull, final Integer compressBlockSize, File outputFile, Throwable exception) {
		if (!isCurrentTask(controller)) return;

		if (exception == null) {
			long originSize = controller.originFile.length();
			long compressedSize = outputFile.length();
			Log.v(TAG, "compress data end. originSize=" + originSize + " compressedSize=" + compressedSize);
			if (compressedSize < originSize) {
				requireWrite(controller, offsetOrNull, compressModeOrNull, compressBlockSize, outputFile, compressBlockSize);
				return;
			} else {
				Log.d(TAG, "originSize=" + originSize + " <= compressedSize=" + compressedSize + " do not transmit compressed data");
			}
		} else {
			Log.d(TAG, "compress data end. some error occur: " + Utils.describeThrowable(exception));
		}
		if (outputFile != null) {
			outputFile.delete();
		}
		// After an error or no size gain, negotiation continues with mode 0 and no compressed
		// file.
		requireWrite(controller, offsetOrNull, 0, compressBlockSize, null, 0);
	}


	/**
	 * Opens the chosen file, derives pack geometry and window settings, resets every per-transfer
	 * field and sends the first window. It runs after negotiation succeeds; every field shared
	 * with the previous transfer is overwritten here.
	 */
	private void startTransmit(final PushFlashDataController controller, Long offset, boolean compressed, Integer windowSizeOrNull, final File dataToTransmit) {
		// compressedFile is set only when the data sent is not the origin file.
		controller.compressedFile = dataToTransmit != controller.originFile ? dataToTransmit : null;
		try {
			controller.channel = new FileInputStream(dataToTransmit).getChannel();
		} catch (Throwable e) {
			finishError(controller, e);
			return;
		}
		// The offset only skips bytes of the origin file; a compressed file is sent from its
		// start, since startCompress built it from the whole origin.
		baseOffset = offset != null && dataToTransmit == controller.originFile ? offset : 0;
		transmitSize = dataToTransmit.length() - baseOffset;
		packSize = DEFAULT_PACK_SIZE;
		// Pack size is the larger of 155 and the effective length minus 21, e.g. an effective
		// length of 244 gives 223-byte packs.
		int maxDataSize = connection.getEffectiveLength() - PACKET_OVERHEAD;
		if (packSize < maxDataSize) {
			packSize = maxDataSize;
		}
		// Ceiling division: 1000 bytes in 223-byte packs gives 5 packs; an empty transmit still
		// counts as one pack, sent with no data.
		packTotal = (int) ((transmitSize + packSize - 1) / packSize);
		if (packTotal == 0) {
			packTotal = 1;
		}

		// The size reported as origin is the origin length past the requested offset, while the
		// push size is what is actually sent.
		long originSize = controller.originFile.length() - controller.offset;
		Log.d(TAG, ""
				+ "originFileSize=" + controller.originFile.length()
				+ " originSize=" + originSize
				+ " transmitSize=" + transmitSize
				+ " packSize=" + this.packSize
				+ " packTotal=" + this.packTotal
		);
		notifyPrePush(controller, originSize, transmitSize);

		timeoutMs = controller.timeoutMs != null ? controller.timeoutMs : DEFAULT_TIMEOUT_MS;
		// A window size from the device wins: a positive value sets the window and the compressed
		// flag, 0 or less means window 1. Without one, compressed transfers use the controller's
		// window or 6 and uncompressed ones use 1.
		if (windowSizeOrNull != null) {
			// windowSize > 0 is compressed data.
			this.compressed = windowSizeOrNull > 0;
			this.windowSize = windowSizeOrNull;
			if (this.windowSize <= 0) {
				// unsupported sliding window
				this.windowSize = 1;
			}
		} else {
			this.compressed = compressed;
			this.windowSize = compressed ? (controller.windowSize != null ? controller.windowSize : DEFAULT_WINDOW_SIZE) : 1;
		}
		// One buffer of packSize bytes is reused for every pack.
		buffer = ByteBuffer.allocate(packSize);
		nextPackIdx = 1;
		ackedPackIdx = 0;
		resendTimer = null;
		smoothedRttMs = 0;
		lastFailSeq = 0;
		failCount = 0;
		resendDelayMs = 0;
		pendingResend = null;
		sameErrorCount = 0;
		inFlightPacks.clear();
		awaitingPacks.clear();
		ackedPacks.clear();

		// Reports zero progress before the first pack goes out.
		notifyProgress(controller, packTotal, 0, transmitSize, 0);
		fillWindow(controller);
	}

	/**
	 * Sends packs from nextPackIdx until inFlightPacks reaches windowSize or sendPack refuses;
	 * e.g. window 6 with 2 in flight sends up to 4 more.
	 */
	private void fillWindow(PushFlashDataController controller) {
		while (inFlightPacks.size() < windowSize) {
			if (!sendPack(controller, nextPackIdx)) {
				break;
			}
			nextPackIdx++;
		}
	}

	/**
	 * Reads pack idx from the channel, wraps it as a write packet stamped with packTotal and the
	 * index, and queues it on the connection. Returns false past the end of the data or on a read
	 * error; index 1 is sent even with no data so an empty transmit still yields one packet.
	 */
	private boolean sendPack(final PushFlashDataController controller, final int idx) {
		long skipSize = (idx - 1) * packSize;
		// The last pack is shorter, e.g. 1000 bytes in 223-byte packs gives 108 bytes for pack 5;
		// past the end this is 0 or negative.
		final int packSize = (int) Math.min(this.packSize, transmitSize - skipSize);
		if (packSize > 0 || idx == 1) {
			((Buffer) buffer).clear();
			// The read is skipped for the empty single pack.
			if (packSize != 0) try {

				// Positioned every time because a resend rewinds to earlier packs.
				controller.channel.position(baseOffset + skipSize);
				// One read fills up to the buffer limit; a short read gives a shorter packet
				// rather than another read.
				int n = controller.channel.read(buffer);
				if (n <= 0) {
					Log.w(TAG, "FileChannel.read return n=" + n);
					finishError(controller, new IOException("read transmit file return " + n));
					return false;
				}
			} catch (Throwable e) {
				Log.w(TAG, "read transmit file: " + e, e);
				finishError(controller, new IOException("read transmit file", e));
				return false;
			}
			((Buffer) buffer).flip();

			// This seq is the pack index, compared with ackedPackIdx below; SentPack.seq is the
			// packet's own sequence number.
			final int seq = idx;

			byte[] data = buffer.array();
			int dataOff = buffer.position();
			int dataLen = buffer.remaining();
			FunDoCommand packet = WriteFlashPacketBuilder.create(packTotal, seq, data, dataOff, dataLen);
			// retryCount 2 and needAck are set only in uncompressed or window-1 mode; otherwise
			// packets carry neither and progress relies on write replies.
			boolean ack = !compressed || windowSize == 1;
			final PacketSendTask task = PacketSendTask.newBuilderFromSource(packet).retryCount(ack ? 2 : 0)
					.needAck(ack).urgent(false).build();
			final SentPack sent = new SentPack(task, packTotal, idx);
			// Each callback first checks isCurrentTask, so packets of a superseded push are
			// ignored.
			task.setOutcomeListener(new PacketSendTask.SendListener() {
				SentPack sentPack;

				{
					sentPack = sent;
				}

				@Override
				public void onStarted(LeDeviceConnection connection, PacketSendTask task) {
					if (!isCurrentTask(controller)) {
						return;
					}

					// The resend timer is armed when the first unacknowledged pack starts going
					// out, so the timeout counts from the head of the window.
					if (seq == ackedPackIdx + 1) {
						scheduleResendTimer(controller, timeoutMs);
					}
				}

				@Override
				public void onRetried(LeDeviceConnection connection, PacketSendTask task, boolean willRetry) {
					// Stamped before the current-task check; sentAtMs stays 0 while the packet is
					// queued, which decides whether it is cancelled on rewind and is the start of
					// RTT measurement.
					sentPack.sentAtMs = SystemClock.elapsedRealtime();

					if (!isCurrentTask(controller)) {
						return;
					}

					if (seq == ackedPackIdx + 1) {
						scheduleResendTimer(controller, timeoutMs);
					}
				}

				@Override
				public void onPackets(LeDeviceConnection connection, PacketSendTask task, List<Packet> replies) {
					if (!isCurrentTask(controller)) {
						return;
					}

					// Only the first reply is examined.
					if (!replies.isEmpty()) {
						Packet packet1 = replies.get(0);
						if (packet1 instanceof FunDoCommand) {
							handleWriteResponse((FunDoCommand) packet1);
						}
					}
				}

				@Override
				public void onError(LeDeviceConnection connection, PacketSendTask task, Throwable e) {
					if (!isCurrentTask(controller)) {
						return;
					}

					// A cancelled send is ignored; any other send error ends the push.
					if (e instanceof OperationCanceledException) {
						// 移除了一些特殊的包
					} else {
						Log.d(TAG, "send write flash instruction failure: " + Utils.describeThrowable(e));
						finishError(controller, new Exception("send write flash instruction failure", e));
					}
				}
			});
			// Added to both lists: inFlightPacks for the window count and awaitingPacks for
			// matching replies by seq.
			inFlightPacks.add(sent);
			awaitingPacks.add(sent);
			connection.addCommand(task);
			return true;
		}

		return false;
	}

	/**
	 * Rewinds to the first unacknowledged pack after a failure or timeout. It ignores failures
	 * already covered by an ack, failures while a delayed resend is pending, and failures whose
	 * index and seq no longer match an in-flight pack; then it counts repeats and may shrink the
	 * window.
	 */
	private void onPackFailure(final PushFlashDataController controller, int idx, int seq, Throwable e) {
		if (idx < ackedPackIdx + 1) {
			// 已经确认接收到了失败的包
			return;
		}

		if (pendingResend != null) {
			return;
		}

		{
			// Only the first in-flight entry with this index is checked, and it must also have the
			// same seq.
			boolean isInFlight = false;
			for (SentPack it : inFlightPacks) {
				if (it.index != idx) {
					continue;
				} else if (it.seq == seq) {
					isInFlight = true;
				}
				break;
			}
			if (!isInFlight) {
				return;
			}
		}

		// The rewind always targets ackedPackIdx + 1, whichever index reported the failure.
		final int errorIdx = ackedPackIdx + 1;
		boolean isTimeout = e instanceof TimeoutException;
		int previousFailSeq = lastFailSeq;

		// Counts reset when the failing index changes or the failure switches between timeout and
		// error.
		if (previousFailSeq != errorIdx) {
			failCount = 0;
			resendDelayMs = 0;
			pendingResend = null;
		} else {
			if (lastWasTimeout != isTimeout) {
				failCount = 0;
				resendDelayMs = 0;
				pendingResend = null;
			}
		}
		lastFailSeq = errorIdx;
		lastWasTimeout = isTimeout;
		failCount++;

		// Four timeouts in a row at one index, or 30 error replies, end the push.
		if (failCount >= (isTimeout ? 4 : 30)) {
			finishError(controller, new Exception("transmit data failure: cannot retry again", e));
			return;
		}

		boolean adjust = false;
		if (isTimeout) {
			sameErrorCount = 0;
			adjust = true;
		} else if (errorIdx - previousFailSeq >= Math.min(windowSize * 2 / 3, 8)) {
			sameErrorCount = 0;
		}
		sameErrorCount += 1;
		if (sameErrorCount >= 3) {
			sameErrorCount = 0;
			adjust = true;
		}
		boolean adjusted = false;
		if (adjust) {
			// Uncompressed windows halve down to 1; compressed windows above 4 halve above 16,
			// drop by 2 above 6, else by 1, so 20 becomes 10, 8 becomes 6, 6 becomes 5 and 5
			// becomes 4.
			if (!compressed && windowSize > 1) {
				windowSize /= 2;
				adjusted = true;
			} else if (compressed && windowSize > 4) {
				if (windowSize > 16) {
					windowSize /= 2;
				} else if (windowSize > 6) {
					windowSize -= 2;
				} else {
					windowSize -= 1;
				}
				adjusted = true;
			}
		}
		// Every third error at one index delays the resend 50 ms longer than before, e.g. 50 ms at
		// the third and 100 ms at the sixth; timeouts resend at once.
		if (!isTimeout && (failCount % 3 == 0)) {
			resendDelayMs += 50;
			Log.v(TAG, String.format(Locale.ENGLISH, "delay %dms to resend %04X", resendDelayMs, errorIdx));
			final boolean finalAdjusted = adjusted;
			pendingResend = new Runnable() {
				@Override
				public void run() {
					// A newer failure may have cleared or replaced pendingResend; only the current
					// one runs.
					if (this != pendingResend) {
						return;
					}

					pendingResend = null;
					resendFrom(controller, errorIdx, finalAdjusted);
				}
			};
			runOnWorkerDelayed(pendingResend, resendDelayMs);
			return;
		}
		resendFrom(controller, errorIdx, adjusted);
	}

	/**
	 * Stops the timer, drops the in-flight window and resends from ackedPackIdx + 1 with the
	 * possibly reduced window. The dropped packs stay in awaitingPacks, so late replies to them
	 * can still be matched.
	 */
	private void resendFrom(final PushFlashDataController controller, int idx, boolean adjusted) {
		if (!isCurrentTask(controller)) {
			return;
		}

		cancelResendTimer();
		Log.d(TAG, String.format("resend from %04X", idx));
		if (adjusted) {
			Log.d(TAG, "window adjust to " + windowSize);
		}

		requeueInFlight(true);
		nextPackIdx = ackedPackIdx + 1;
		fillWindow(controller);
	}

	/**
	 * Empties inFlightPacks, cancelling packets that were queued but not sent. With false, used
	 * when a transfer ends, the dropped packs move to ackedPacks and awaitingPacks is cleared;
	 * with true, used for a resend, awaitingPacks keeps them.
	 */
	private void requeueInFlight(boolean toAwaitingQueue) {
		for (SentPack it : inFlightPacks) {
			if (it.sentAtMs == 0) {
				// 还在发送队列里等待发送, 从队列中移除
				connection.cancelInternal(it.sendTask, false);
			}
		}

		if (!toAwaitingQueue) {
			ackedPacks.addAll(inFlightPacks);
			awaitingPacks.clear();
		}
		inFlightPacks.clear();
	}

	/**
	 * Reposts the single timer with a new delay, reusing the runnable for the same controller and
	 * replacing one armed for another controller.
	 */
	private void scheduleResendTimer(PushFlashDataController controller, long timeoutMillis) {
		if (resendTimer != null) {
			removeWorkerCallbacks(resendTimer);
			if (resendTimer.task != controller) {
				resendTimer = null;
			}
		}
		if (resendTimer == null) {
			resendTimer = new ResendTimerTask(controller);
		}
		postToWorkerDelayed(resendTimer, timeoutMillis);
	}

	private void cancelResendTimer() {
		if (resendTimer != null) {
			removeWorkerCallbacks(resendTimer);
			resendTimer = null;
		}
	}

	/**
	 * Treats the oldest in-flight pack as timed out; the TimeoutException makes onPackFailure
	 * count it toward the four-timeout limit.
	 */
	private void onPackTimeout(final PushFlashDataController controller) {
		if (!isCurrentTask(controller)) {
			return;
		}
		if (inFlightPacks.isEmpty()) {
			return;
		}
		SentPack sent = inFlightPacks.getFirst();
		String message = String.format("seq=%04X packTotal=%04X wait packIdx=%04X timeout", sent.seq, sent.total, sent.index);
		Log.d(TAG, "send: " + message);
		onPackFailure(controller, sent.index, sent.seq, new TimeoutException(message));
	}

	/**
	 * Handles a write reply whose payload holds the pack total in bytes 0-1, the pack index in 2-3
	 * and 1 in byte 4 for success. Returns true when the reply is taken here and false to leave it
	 * to others. A success is cumulative: it acknowledges every in-flight pack up to its index.
	 */
	boolean handleWriteResponse(FunDoCommand packet) {
		if (packet.getCategory() != 20 || packet.getKeyId() != 4) {
			return false;
		}

		// A reply for a pack dropped at the end of a transfer is consumed, and that entry leaves
		// ackedPacks together with every entry before it.
		for (SentPack it : ackedPacks) {
			if (it.seq == packet.getSeq()) {
				// late response to a pack dropped when a transfer ended
				for (Iterator<SentPack> iterator = ackedPacks.iterator(); iterator.hasNext(); ) {
					if (iterator.next() == it) {
						iterator.remove();
						break;
					}
					iterator.remove();
				}
				return true;
			}
		}

		// Checked after ackedPacks so late replies are consumed even when no push is running.
		final PushFlashDataController controller = task;
		if (controller == null) {
			return false;
		}

		int seq = packet.getSeq();
		byte[] response = packet.getPayload();
		int packTotal = ByteUtils.ByteReader.getUInt16(response, 0);
		int packIdx = ByteUtils.ByteReader.getUInt16(response, 2);
		boolean success = response[4] == 0x01;
		// A reply with a different pack total is not handled here.
		if (packTotal != this.packTotal) {
			// 错误的包总数量
			Log.w(TAG, String.format("the response packTotal(%04X) != request packTotal(%04X)!", packTotal, this.packTotal));
			return false;
		}
		Log.v(TAG, String.format("seq=%04X packTotal=%04X packIdx=%04X success=" + success, seq, packTotal, packIdx));

		SentPack sentPack = null;
		// Matched by packet seq; on success this entry and all entries before it leave
		// awaitingPacks, on failure the list is unchanged.
		for (SentPack it : awaitingPacks) {
			if (it.seq == packet.getSeq()) {
				sentPack = it;
				if (success) {
					for (Iterator<SentPack> iterator = awaitingPacks.iterator(); iterator.hasNext(); ) {
						if (iterator.next() == it) {
							iterator.remove();
							break;
						}
						iterator.remove();
					}
				}
				break;
			}
		}
		if (sentPack == null) {
			return false;
		}

		// Replies for indices already acknowledged are consumed without effect.
		if (packIdx <= ackedPackIdx /* deprecated or duplicated response */) {
			return true;
		}

		if (!success) {
			onPackFailure(controller, packIdx, packet.getSeq(), new Exception("packTotal=" + packTotal + " packIdx=" + packIdx + " response failure"));
			return true;
		}

		// With window 1 a success must be for exactly the next pack, e.g. acked 3 and a reply for
		// 5 counts as a failure.
		if (windowSize <= 1 && packIdx != ackedPackIdx + 1) {
			onPackFailure(controller, packIdx, packet.getSeq(), new Exception("packTotal=" + packTotal + " packIdx=" + packIdx + " response true, but unsupported sliding window and not the next pack"));
			return true;
		}

		ackedPackIdx = packIdx;

		sentPack = null;
		// inFlightPacks is in index order, so removal stops at the first pack past the ack;
		// sentPack is set only if the exact send being acknowledged was still in flight.
		for (Iterator<SentPack> iterator = inFlightPacks.iterator(); iterator.hasNext(); ) {
			SentPack next = iterator.next();
			if (next.index > ackedPackIdx) {
				break;
			}
			iterator.remove();
			if (next.sentAtMs == 0) {
				// 还在发送队列里等待发送, 从队列中移除
				connection.cancelInternal(next.sendTask, false);
			}
			if (next.index == ackedPackIdx && next.seq == seq) {
				sentPack = next;
			}
		}

		// Written bytes are capped at transmitSize because the last pack may be short, e.g. 5 of 5
		// packs of 223 bytes report 1000, not 1115.
		notifyProgress(controller, this.packTotal, ackedPackIdx, transmitSize, Math.min((long) ackedPackIdx * packSize, transmitSize));

		if (ackedPackIdx == this.packTotal) {
			Log.i(TAG, "complete");
			finishSuccess(controller);
			return true;
		}
		long newTimeoutMs = timeoutMs;
		// Once only the last pack is left, the timeout becomes transmitSize / 100000 * 2 ms
		// clamped to 3000-10000 ms; e.g. 1000000 bytes gives 20 ms, raised to 3000.
		if (packIdx == this.packTotal - 1) {
			pendingResend = null;
			newTimeoutMs = transmitSize / 100000 * 2;
			if (newTimeoutMs < DEFAULT_TIMEOUT_MS) {
				newTimeoutMs = DEFAULT_TIMEOUT_MS;
			} else if (newTimeoutMs > MAX_TIMEOUT_MS) {
				newTimeoutMs = MAX_TIMEOUT_MS;
			}
			Log.v(TAG, "timer timeout=" + newTimeoutMs);
		} else {
			// RTT is measured only for an ack of an exact send with no delayed resend pending; a
			// pending resend is cleared instead of measuring.
			if (sentPack != null) {
				if (pendingResend != null) {
					pendingResend = null;
				} else {
					long rttMillis = SystemClock.elapsedRealtime() - sentPack.sentAtMs;
					if (smoothedRttMs == 0) {
						smoothedRttMs = rttMillis;
					} else {
						// Previous 200 ms and new 400 ms average to 300 ms, giving a 900 ms
						// timeout: three times the average, at least 500 ms and at most the
						// configured timeoutMs.
						smoothedRttMs = (smoothedRttMs + rttMillis) / 2;
					}
					long targetTimeoutMs = smoothedRttMs * 3;
					newTimeoutMs = targetTimeoutMs < MIN_TIMEOUT_MS ? MIN_TIMEOUT_MS : Math.min(targetTimeoutMs, timeoutMs);
				}
			} else {
				pendingResend = null;
			}
		}
		// The timer restarts on every forward ack and freed window slots are refilled.
		scheduleResendTimer(controller, newTimeoutMs);
		fillWindow(controller);

		return true;
	}

	/**
	 * Fails the running push if any, and clears ackedPacks even when no push is running.
	 */
	void onDisconnected() {
		PushFlashDataController controller = task;
		if (controller != null) {
			finishError(controller, new IOException("disconnected"));
		}
		ackedPacks.clear();
	}

	/**
	 * Called for packets the connection sends; a require-write packet (category 20, key 1) other
	 * than this push's own request fails the push with InterruptedException.
	 */
	void onPacketSent(PacketSendTask task) {
		PushFlashDataController controller = this.task;
		if (controller == null) {
			return;
		}
		Packet packet = task.getPacket();
		if (packet instanceof FunDoCommand) {
			if (((FunDoCommand) packet).getCategory() == 20 && ((FunDoCommand) packet).getKeyId() == 1) {
				if (task != controller.sendTask) {
					Log.w(TAG, "interrupted by new require write flash data instruction");
					finishError(controller, new InterruptedException("interrupted by new require write flash data instruction"));
				}
			}
		}
	}

	void cancelFromAnyThread(final PushFlashDataController controller) {
		// Hops to the worker so cancellation changes state on the same thread as the transfer.
		runOnWorker(new Runnable() {
			@Override
			public void run() {
				cancelTask(controller);
			}
		});
	}

	private void cancelTask(PushFlashDataController controller) {
		cancelTaskInternal(controller);
	}

	// ============ bellow run on worker thread ==============
	private boolean isCurrentTask(PushFlashDataController controller) {
		return checkCurrentTask(controller, true);
	}

	/**
	 * With cancelOld true, a stale controller is cancelled as a side effect, so callbacks for
	 * superseded pushes shut them down.
	 */
	private boolean checkCurrentTask(PushFlashDataController controller, boolean cancelOld) {
		if (controller != task) {
			if (cancelOld) {
				controller.cancel();
			}
			return false;
		}
		return true;
	}

	/**
	 * Always posted, never run inline, so the callback runs after the current worker step.
	 */
	private void notifyPrePush(final PushFlashDataController controller, final long originSize, final long pushSize) {
		if (!isCurrentTask(controller)) {
			return;
		}

		Log.v(TAG, "onPrePush(sizeOrigin=" + originSize + " sizePush=" + pushSize + ")");
		if (controller.callback != null) {
			if (controller.callbackOnMain) {
				postToMainAsync(new Runnable() {
					@Override
					public void run() {
						controller.callback.onPrePush(controller, originSize, pushSize);
					}
				});
			} else {
				postToWorker(new Runnable() {
					@Override
					public void run() {
						controller.callback.onPrePush(controller, originSize, pushSize);
					}
				});
			}
		}
	}

	private void notifyProgress(final PushFlashDataController controller, final int packTotal, final int packIdx,
								final long dataSizePush, final long writtenSize) {
		if (!isCurrentTask(controller)) {
			return;
		}

		if (controller.callback != null) {
			if (controller.callbackOnMain) {
				postToMainAsync(new Runnable() {
					@Override
					public void run() {
						controller.callback.onProgress(controller, packTotal, packIdx, dataSizePush, writtenSize);
					}
				});
			} else {
				postToWorker(new Runnable() {
					@Override
					public void run() {
						controller.callback.onProgress(controller, packTotal, packIdx, dataSizePush, writtenSize);
					}
				});
			}
		}
	}

	/**
	 * controller.cancel() runs even for a stale controller; teardown and onCancelled happen only
	 * for the current task, so a second cancel reports nothing.
	 */
	private void cancelTaskInternal(final PushFlashDataController controller) {
		controller.cancel();
		if (!checkCurrentTask(controller, false)) {
			return;
		}

		cancelResendTimer();
		requeueInFlight(false);
		task = null;
		if (controller.callback != null) {
			if (controller.callbackOnMain) {
				postToMainAsync(new Runnable() {
					@Override
					public void run() {
						controller.callback.onCancelled(controller);
					}
				});
			} else {
				postToWorker(new Runnable() {
					@Override
					public void run() {
						controller.callback.onCancelled(controller);
					}
				});
			}
		}
	}

	/**
	 * Clears all three lists directly instead of calling requeueInFlight, so nothing moves to
	 * ackedPacks.
	 */
	private void finishSuccess(final PushFlashDataController controller) {
		controller.cancel();
		if (!checkCurrentTask(controller, false)) {
			return;
		}

		cancelResendTimer();
		inFlightPacks.clear();
		awaitingPacks.clear();
		ackedPacks.clear();
		task = null;
		Log.v(TAG, "onSuccess");
		if (controller.callback != null) {
			if (controller.callbackOnMain) {
				postToMainAsync(new Runnable() {
					@Override
					public void run() {
						controller.callback.onSuccess(controller);
					}
				});
			} else {
				postToWorker(new Runnable() {
					@Override
					public void run() {
						controller.callback.onSuccess(controller);
					}
				});
			}
		}
	}

	/**
	 * Only the first call for the current task logs, tears down and reports; later calls only
	 * cancel the controller. In-flight packs move to ackedPacks so their late replies are
	 * consumed.
	 */
	private void finishError(final PushFlashDataController controller, final Throwable error) {
		controller.cancel();
		if (!checkCurrentTask(controller, false)) {
			return;
		}

		Log.w(TAG, "onError: " + Utils.describeThrowable(error));
		cancelResendTimer();
		requeueInFlight(false);
		task = null;
		if (controller.callback != null) {
			if (controller.callbackOnMain) {
				postToMainAsync(new Runnable() {
					@Override
					public void run() {
						controller.callback.onError(controller, error);
					}
				});
			} else {
				postToWorker(new Runnable() {
					@Override
					public void run() {
						controller.callback.onError(controller, error);
					}
				});
			}
		}
	}


	private void postToMain(Runnable action) {
		if (action != null) {
			mainHandler.post(action);
		}
	}

	private void postToMainDelayed(Runnable action, long delayMillis) {
		if (action != null) {
			// Runs inline only when no delay is asked for and the caller is already on the main
			// looper.
			if (delayMillis > 0 || Looper.myLooper() != mainHandler.getLooper()) {
				mainHandler.postDelayed(action, delayMillis);
			} else {
				action.run();
			}
		}
	}

	/**
	 * Always posts, even from the main thread.
	 */
	private void postToMainAsync(Runnable action) {
		if (action != null) {
			mainHandler.post(action);
		}
	}

	private void postToMainAsyncDelayed(Runnable action, long delayMillis) {
		if (action != null) {
			mainHandler.postDelayed(action, delayMillis);
		}
	}

	private void removeMainCallbacks(Runnable action) {
		if (action != null) {
			mainHandler.removeCallbacks(action);
		}
	}

	private void runOnWorker(Runnable action) {
		if (action != null) {
			// Runs inline on the worker thread, so a startPush made from the worker runs
			// prepareData before returning.
			if (Looper.myLooper() != workHandler.getLooper()) {
				workHandler.post(action);
			} else {
				action.run();
			}
		}
	}

	private void runOnWorkerDelayed(Runnable action, long delayMillis) {
		if (action != null) {
			if (delayMillis > 0 || Looper.myLooper() != workHandler.getLooper()) {
				workHandler.postDelayed(action, delayMillis);
			} else {
				action.run();
			}
		}
	}

	/**
	 * Always posts, even on the worker, which callbacks use so they run after the current step.
	 */
	private void postToWorker(Runnable r) {
		if (r != null) {
			workHandler.post(r);
		}
	}

	private void postToWorkerDelayed(Runnable r, long delay) {
		if (r != null) {
			workHandler.postDelayed(r, delay);
		}
	}

	private void removeWorkerCallbacks(Runnable r) {
		if (r != null) {
			workHandler.removeCallbacks(r);
		}
	}

	/**
	 * Carries the controller it was armed for; run does nothing once resendTimer points elsewhere,
	 * so nulling or replacing the field disarms a copy already queued.
	 */
	private class ResendTimerTask implements Runnable {
		private ResendTimerTask(PushFlashDataController controller) {
			this.task = controller;
		}

		private PushFlashDataController task;

		@Override
		public void run() {
			if (this != resendTimer) {
				return;
			}
			onPackTimeout(task);
		}
	}

	/**
	 * One send of one pack: seq is the packet's sequence number used to match replies, index the
	 * 1-based pack index, total the pack count, sentAtMs when it went out, 0 while queued.
	 */
	static class SentPack {
		private int seq, total, index;
		private long sentAtMs;
		PacketSendTask sendTask;

		private SentPack(PacketSendTask task, int total, int index) {
			this.sendTask = task;
			this.seq = ((FunDoCommand) task.getPacket()).getSeq();
			this.total = total;
			this.index = index;
		}

	}
}
