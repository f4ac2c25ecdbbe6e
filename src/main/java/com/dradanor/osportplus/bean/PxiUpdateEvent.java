/*
 * Reports update progress, success and connection state; a progress of -1 marks an event that
 * carries no progress value.
 */
package com.dradanor.osportplus.bean;

public class PxiUpdateEvent {


    /**
     * 升级进度
     */
    private int progress = -1;
    /**
     * 是否成功
     */
    private boolean isSucess;

    /**
     * 是否是连接状态
     */
    private boolean isConnect;

    /**
     * Leaves isConnect at false.
     */
    public PxiUpdateEvent(int progress, boolean isSucess) {
        this.progress = progress;
        this.isSucess = isSucess;
    }

    /**
     * Sets progress back to -1 and success to false, so a connection-only event carries no
     * progress.
     */
    public PxiUpdateEvent(boolean isconnect) {
        isConnect = isconnect;
        isSucess = false;
        progress = -1;
    }

    @Override
    public String toString() {
        // Prints progress and success only; isConnect is not included.
        return "BKFirmwareUpdateEvent{" +
                 "progress=" + progress +
                ", isSucess=" + isSucess +
                '}';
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
