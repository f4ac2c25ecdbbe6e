/*
 * Delivers each device response to every registered SimplePerformerListener, with one static
 * method per response kind that calls the matching callback in list order with the same object.
 * Each loop re-reads list.size() and fetches by index, so a listener added to the list during a
 * callback is also called in that pass. Nothing is caught, so an exception from one listener stops
 * delivery to the listeners after it, and a null list throws NullPointerException.
 */
package com.melrenia.zhbraceletsdk.service;

import com.melrenia.zhbraceletsdk.bean.DeviceInfo;
import com.melrenia.zhbraceletsdk.bean.EcgInfo;
import com.melrenia.zhbraceletsdk.bean.HeartInfo;
import com.melrenia.zhbraceletsdk.bean.MotionInfo;
import com.melrenia.zhbraceletsdk.bean.OffLineEcgInfo;
import com.melrenia.zhbraceletsdk.bean.OffMotionModleInfo;
import com.melrenia.zhbraceletsdk.bean.PoHeartInfo;
import com.melrenia.zhbraceletsdk.bean.PpgInfo;
import com.melrenia.zhbraceletsdk.bean.SleepInfo;
import com.melrenia.zhbraceletsdk.bean.WoHeartInfo;
import com.melrenia.zhbraceletsdk.linstener.SimplePerformerListener;

import java.util.ArrayList;
import java.util.List;

class ResponseNotifier {

    /**
     * Signals only that a response finished; no data is passed.
     */
    static void notifyResponseComplete(ArrayList<SimplePerformerListener> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).onResponseComplete();
        }
    }

    static void notifyDeviceInfo(ArrayList<SimplePerformerListener> list, DeviceInfo deviceInfo) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).onResponseDeviceInfo(deviceInfo);
        }
    }

    static void notifyEcgInfo(ArrayList<SimplePerformerListener> list, EcgInfo ecgInfo) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).onResponseEcgInfo(ecgInfo);
        }
    }

    static void notifyHeartInfo(ArrayList<SimplePerformerListener> list, HeartInfo heartInfo) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).onResponseHeartInfo(heartInfo);
        }
    }

    static void notifyMotionInfo(ArrayList<SimplePerformerListener> list, MotionInfo motionInfo) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).onResponseMotionInfo(motionInfo);
        }
    }

    static void notifyOffLineInfo(ArrayList<SimplePerformerListener> list, OffLineEcgInfo offLineEcgInfo) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).onResponseOffLineInfo(offLineEcgInfo);
        }
    }

    static void notifyPoHeartInfo(ArrayList<SimplePerformerListener> list, PoHeartInfo poHeartInfo) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).onResponsePoHeartInfo(poHeartInfo);
        }
    }

    static void notifyPpgInfo(ArrayList<SimplePerformerListener> list, PpgInfo ppgInfo) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).onResponsePpgInfo(ppgInfo);
        }
    }

    static void notifySleepInfo(ArrayList<SimplePerformerListener> list, SleepInfo sleepInfo) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).onResponseSleepInfo(sleepInfo);
        }
    }

    static void notifyWoHeartInfo(ArrayList<SimplePerformerListener> list, WoHeartInfo woHeartInfo) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).onResponseWoHeartInfo(woHeartInfo);
        }
    }

    /**
     * The same List instance goes to every listener, so a change made by one listener is seen by
     * the next.
     */
    static void notifyOffMotionModelInfo(ArrayList<SimplePerformerListener> list, List<OffMotionModleInfo> offMotionModleInfoList) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).onResponseOffMotionModleInfo(offMotionModleInfoList);
        }
    }

    /**
     * The photo, find-phone and off-line start and end notifications carry no payload.
     */
    static void notifyPhoto(ArrayList<SimplePerformerListener> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).onResponsePhoto();
        }
    }

    static void notifyFindPhone(ArrayList<SimplePerformerListener> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).onResponseFindPhone();
        }
    }

    static void notifyOffLineStart(ArrayList<SimplePerformerListener> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).onResponseOffLineStart();
        }
    }

    static void notifyOffLineEnd(ArrayList<SimplePerformerListener> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).onResponseOffLineEnd();
        }
    }
}
