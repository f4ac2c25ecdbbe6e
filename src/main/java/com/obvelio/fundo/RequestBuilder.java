package com.obvelio.fundo;

import java.lang.ref.WeakReference;

/**
 * The owner of the requests made through DeviceCommands.of(owner). It is held weakly: once it is
 * collected, replies to its requests are dropped.
 */
class RequestBuilder {
    private final WeakReference<Object> owner;

    RequestBuilder(Object owner) {
        this.owner = new WeakReference<>(owner);
    }

    /**
     * False once the owner has been garbage collected; replies to its requests are then dropped.
     */
    boolean isOwnerAlive() {
        return owner.get() != null;
    }
}
