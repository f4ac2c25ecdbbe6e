/*
 * Implements every PerformerListener callback as a no-op, so a client can subclass it and override
 * only the events it handles. Any event not overridden is silently dropped, with no logging. When
 * PerformerListener gains a method, this concrete class stops compiling until an empty body is
 * added here.
 */
package com.melrenia.zhbraceletsdk.linstener;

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

import java.util.List;

/**
 * 执行者监听 的默认空实现
 *
 */
public class SimplePerformerListener implements PerformerListener {
    /**
     * Each body here is empty, so an event reaching a method that is not overridden is discarded
     * without trace.
     */
    @Override
    public void onResponseMotionInfo(MotionInfo motionInfo) {

    }

    @Override
    public void onResponseHeartInfo(HeartInfo heartInfo) {

    }

    @Override
    public void onResponseSleepInfo(SleepInfo sleepInfo) {

    }

    @Override
    public void onResponseEcgInfo(EcgInfo ecgInfo) {

    }

    @Override
    public void onResponseWoHeartInfo(WoHeartInfo woHeartInfo) {

    }

    @Override
    public void onResponsePoHeartInfo(PoHeartInfo poHeartInfo) {

    }

    @Override
    public void onResponsePpgInfo(PpgInfo ppgInfo) {

    }

    @Override
    public void onResponseDeviceInfo(DeviceInfo deviceInfo) {

    }

    @Override
    public void onResponseFindPhone() {

    }

    @Override
    public void onResponsePhoto() {

    }

    @Override
    public void onResponseOffLineStart() {

    }

    @Override
    public void onResponseOffLineEnd() {

    }

    @Override
    public void onResponseComplete() {

    }

    @Override
    public void onResponseOffLineInfo(OffLineEcgInfo info) {

    }

    /**
     * A whole batch of offline motion records arrives in one call. Nothing here inspects the list,
     * so an override must cope with whatever list it receives.
     */
    @Override
    public void onResponseOffMotionModleInfo(List<OffMotionModleInfo> infos) {

    }
}
