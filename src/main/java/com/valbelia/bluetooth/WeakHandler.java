/*
 * Adds only a public constructor that passes looper and target unchanged to WeakHandler2.
 */
package com.valbelia.bluetooth;

import android.os.Looper;

public class WeakHandler<T> extends WeakHandler2<T> {
    public WeakHandler(Looper looper, T target) {
        super(looper, target);
    }
}
