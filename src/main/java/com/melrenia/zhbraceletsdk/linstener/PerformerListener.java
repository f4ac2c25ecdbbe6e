/*
 * Callback contract for results pushed from the bracelet, with fifteen methods. Most receive one
 * bean per data kind, and offline motion records arrive as a list. Argument-less signals cover
 * find-phone, photo, offline start and end, and completion. Implementors must define all fifteen;
 * SimplePerformerListener supplies empty bodies so clients can override only what they need.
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
 * 执行者监听
 *
 */
public interface PerformerListener {
    void onResponseMotionInfo(MotionInfo motionInfo);//最新一条计步信息

    void onResponseHeartInfo(HeartInfo heartInfo);//最新一条心率信息

    void onResponseSleepInfo(SleepInfo sleepInfo);//最新一条睡眠信息

    void onResponseEcgInfo(EcgInfo ecgInfo);//最新一条ecg数据信息

    void onResponseWoHeartInfo(WoHeartInfo woHeartInfo);

    void onResponsePoHeartInfo(PoHeartInfo poHeartInfo);//最新一条心率信息

    void onResponsePpgInfo(PpgInfo ppgInfo);//最新一条ppg信息

    void onResponseDeviceInfo(DeviceInfo deviceInfo);//设备信息

    void onResponseFindPhone();

    void onResponsePhoto();

    void onResponseOffLineStart();

    void onResponseOffLineEnd();

    void onResponseComplete();

    void onResponseOffLineInfo(OffLineEcgInfo info);

    void onResponseOffMotionModleInfo(List<OffMotionModleInfo> infos);
}
