/*
 * Turns the asynchronous bond requests into blocking calls. The constructor registers a receiver
 * for bond state broadcasts. createBond and removeBond set waitingDevice under lock, start the
 * request, and sleep in awaitChange until the receiver wakes them or the timeout runs out. They
 * then report the device's current bond state. After release no broadcast wakes a waiting call, so
 * waits run to their timeout.
 */
package com.valbelia.bluetooth.utils;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Bonds and unbonds a device and waits (up to BOND_TIMEOUT_MS) for the system's bond state
 * broadcast to confirm the result. The calls block, so they must not run on the main thread.
 */
public class BondManager {
    private static final long BOND_TIMEOUT_MS = 30000L;

    private final Context context;
    private final Object lock = new Object();
    /**
     * The device whose bond change a caller is waiting for. It is set and cleared only while
     * holding lock, so only one wait runs at a time.
     */
    private BluetoothDevice waitingDevice;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
            synchronized (lock) {
                // Intermediate BONDING broadcasts are ignored. Any final state for the awaited
                // device (bonded, none or error) wakes the waiter, which then rechecks the state
                // itself.
                if (device != null && device.equals(waitingDevice) && state != BluetoothDevice.BOND_BONDING) {
                    lock.notifyAll();
                }
            }
        }
    };
    private boolean registered;

    public BondManager(Context context) {
        this.context = context.getApplicationContext();
        this.context.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
        registered = true;
    }

    public boolean isBonded(BluetoothDevice device) {
        return device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    public boolean createBond(BluetoothDevice device) {
        if (isBonded(device)) return true;
        synchronized (lock) {
            waitingDevice = device;
            try {
                if (!BluetoothUtils.createBond(device)) return false;
                // The lock is held across the request, but lock.wait inside awaitChange releases
                // it so the receiver can enter and notify.
                awaitChange(device, BluetoothDevice.BOND_BONDED);
                return isBonded(device);
            } finally {
                waitingDevice = null;
            }
        }
    }

    public boolean removeBond(BluetoothDevice device) {
        if (device.getBondState() == BluetoothDevice.BOND_NONE) return true;
        synchronized (lock) {
            waitingDevice = device;
            try {
                // The wait is skipped when the request was refused or the bond is already gone, so
                // such cases return at once instead of after 30 s.
                if (BluetoothUtils.removeBond(device) && device.getBondState() != BluetoothDevice.BOND_NONE) {
                    awaitChange(device, BluetoothDevice.BOND_NONE);
                }
                return device.getBondState() == BluetoothDevice.BOND_NONE;
            } finally {
                waitingDevice = null;
            }
        }
    }

    private void awaitChange(BluetoothDevice device, int target) {
        // The deadline is absolute, so an early wakeup only shortens the remaining wait. For
        // example, a wakeup after 12 s leaves left = 18000 ms.
        long deadline = System.currentTimeMillis() + BOND_TIMEOUT_MS;
        while (device.getBondState() != target) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) return;
            try {
                lock.wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            // A wakeup with the state no longer BONDING means the attempt ended, even in a state
            // other than target. Waiting longer would only run into the timeout.
            if (device.getBondState() != BluetoothDevice.BOND_BONDING) return;
        }
    }

    public void release() {
        // The registered flag makes release safe to call twice. Unregistering a receiver a second
        // time would throw IllegalArgumentException.
        if (registered) {
            registered = false;
            context.unregisterReceiver(receiver);
        }
    }
}
