/*
 * Pairs a camera state with a device type as two ints; no values are checked.
 */
package com.dradanor.osportplus.bean;

public class CameraEvent {
    /**
     * 相机状态
     */
    int CameraState;

    int DeviceType;

    /**
     * Leaves both ints at 0. The fields are package-private and readable directly from this
     * package.
     */
    public CameraEvent() {

    }


    public CameraEvent(int cameraState, int deviceType) {
        CameraState = cameraState;
        DeviceType = deviceType;
    }

    public int getCameraState() {
        return CameraState;
    }

    public void setCameraState(int cameraState) {
        CameraState = cameraState;
    }

    public int getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(int deviceType) {
        DeviceType = deviceType;
    }
}
