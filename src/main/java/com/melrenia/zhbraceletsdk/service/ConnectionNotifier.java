package com.melrenia.zhbraceletsdk.service;

import com.melrenia.zhbraceletsdk.linstener.ConnectorListener;

import java.util.ArrayList;

/**
 * Tells the connection listeners, in list order on the calling thread, like ResponseNotifier.
 */
class ConnectionNotifier {

    static void notifyConnected(ArrayList<ConnectorListener> list) {
        // size() is read on every pass, so a listener added during a callback is also told, while
        // a removal may skip one.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).onConnect();
        }
    }

    static void notifyDisconnected(ArrayList<ConnectorListener> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).onDisconnect();
        }
    }
}
