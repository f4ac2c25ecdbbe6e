/*
 * Holds one update state report: an int progress and two flags, success and connection. One
 * constructor reports a connection change with progress reset to 0, and the other reports progress
 * and outcome.
 */
package com.dradanor.osportplus.bean;

public class BKFirmwareUpdateEvent {

    /**
     * 升级进度
     */
    private int progress;
    /**
     * 是否成功
     */
    private boolean isSucess;

    /**
     * 是否是连接状态
     */
    private boolean isConnect;

    /**
     * Puts each field on its own line, so the logged output spans several lines.
     */
    @Override
    public String toString() {
        return "BKFirmwareUpdateEvent{" +
                "\n progress=" + progress +
                "\n isSucess=" + isSucess +
                "\n isConnect=" + isConnect +
                '}';
    }

    /**
     * Forces success to false and progress to 0, so a connection-only event never reads as a
     * finished update.
     */
    public BKFirmwareUpdateEvent(boolean isconnect) {
        isConnect = isconnect;
        isSucess = false;
        progress = 0;
    }

    /**
     * Leaves isConnect at its default false.
     */
    public BKFirmwareUpdateEvent(int progress, boolean isSucess) {
        this.progress = progress;
        this.isSucess = isSucess;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isSucess() {
        return isSucess;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public void setSucess(boolean sucess) {
        isSucess = sucess;
    }

}
