/*
 * Abstract unit of work with a three-step state, a listener for its events and a done flag;
 * subclasses decide what handle and run do with them.
 */
package com.obvelio.fundo;

import com.valbelia.bluetooth.pkt.Packet;

import java.util.List;

public abstract class Session {
    public enum State {
        INIT,
        SENT,
        END
    }
    /**
     * Public and mutable, starting at INIT; nothing in this class advances it, so subclasses must.
     */
    public State state = State.INIT;

    protected SessionListener parent;
    /**
     * Read back by both getDone and isMainThread, so setting it changes both answers.
     */
    protected boolean done;

    public abstract void handle(int what);
    public abstract void run();

    public void setListener(SessionListener listener) {
        this.parent = listener;
    }

    public SessionListener getListener() {
        return parent;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public boolean getDone() {
        return done;
    }

    /** Whether the listener is called on the main thread (the done flag). */
    public boolean isMainThread() {
        return done;
    }


    public interface SessionListener {

        void onStart(SessionHandler handler, Session session);

        void onSent(SessionHandler handler, Session session, Packet packet);

        void onFailure(SessionHandler handler, Session session, Throwable error);

        void onReceived(SessionHandler handler, Session session, List<Packet> packets);

        void onFinished(SessionHandler handler, Session session, boolean toBeLeaf);

    }


}
