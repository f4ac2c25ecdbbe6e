/*
 * Runs a Realtek DFU firmware update over GATT by wrapping the SDK's GattDfuAdapter. The
 * constructor initialises RtkCore and RtkDfu before taking the adapter instance. Calls are meant
 * to follow this order: setDfuCallback, connDFUDevice, getOtaDeviceInfo, loadFile, selectWorkMode
 * and setActiveImage, startOta, and finally closeDfuService. Device state lives in fields: the
 * address, device info and DfuConfig are each filled by one step and read by later ones.
 */
package com.dradanor.osportplus.function.firmware.rkota

import android.bluetooth.BluetoothAdapter
import android.content.Context

import com.dradanor.osportplus.Exception.Slog
import com.realsil.sdk.core.RtkConfigure
import com.realsil.sdk.core.RtkCore
import com.realsil.sdk.dfu.DfuException
import com.realsil.sdk.dfu.RtkDfu
import com.realsil.sdk.dfu.image.BinFactory
import com.realsil.sdk.dfu.image.LoadParams
import com.realsil.sdk.dfu.model.DfuConfig
import com.realsil.sdk.dfu.model.OtaDeviceInfo
import com.realsil.sdk.dfu.utils.ConnectParams
import com.realsil.sdk.dfu.utils.DfuAdapter
import com.realsil.sdk.dfu.utils.GattDfuAdapter

//Realtek升级管理类
class RKOtaManager {
    /**
     * A single adapter instance, fetched once in the constructor and used for connect, start,
     * abort and close.
     */
    private val mDfuAdapter: GattDfuAdapter
    private val mBtAdapter: BluetoothAdapter?
    private var mOtaDeviceInfo: OtaDeviceInfo? = null
    /**
     * Stays null until loadFile runs. Before that, the ?. setters in startOtaProcess and
     * selectWorkMode do nothing.
     */
    protected var mDfuConfig: DfuConfig? = null
    /**
     * Set by connDFUDevice and copied into DfuConfig by loadFile, so the connection must come
     * first or the empty string is used.
     */
    private var address = ""

    private var mContext: Context? = null

    constructor(context: Context) {
        RtkCore.initialize(
            context, RtkConfigure.Builder()
                .debugEnabled(true)
                .printLog(true)
                .logTag("OTA")
                .build()
        );
        RtkDfu.initialize(context, true)
        mDfuAdapter = GattDfuAdapter.getInstance(context)
        mContext = context
        mBtAdapter = BluetoothAdapter.getDefaultAdapter()
    }

    //给OTAHELPER添加监听事件方法
    fun setDfuCallback(callback: DfuAdapter.DfuHelperCallback) {
        // The adapter reports its state and progress through this callback, so it must be
        // registered before connDFUDevice.
        mDfuAdapter.initialize(callback)
    }

    //进行连接
    fun connDFUDevice(address: String) {
        this.address = address
        // Connects as a non-HID device and lets the SDK retry up to 3 times.
        val builder = ConnectParams.Builder()
            .address(address)
            .hid(false)
            .reconnectTimes(3)
        mDfuAdapter.connectDevice(builder.build())
    }


    //获取deviceinfo
    fun getOtaDeviceInfo() {
        // Reads whatever the adapter holds right now. If the connection is not ready yet, this may
        // be null, and startOtaProcess then uses protocol type 0.
        mOtaDeviceInfo = mDfuAdapter.otaDeviceInfo
    }

    //加载bin文件
    fun loadFile(context: Context, mFilePath: String) {
        try {
            mDfuConfig = DfuConfig()
            mDfuConfig?.channelType = 0
            mDfuConfig?.address = address
            mDfuConfig?.filePath = mFilePath
            // The loaded image info is discarded; this call only checks that the file loads. A
            // DfuException is caught and logged here, so the caller is not told about the failure.
            BinFactory.loadImageBinInfo(
                LoadParams.Builder()
                    .with(context)
                    .setFilePath(mFilePath)
                    .setOtaDeviceInfo(mOtaDeviceInfo)
                    .build()
            )
        } catch (e: DfuException) {
            e.printStackTrace()
            Slog.e("loadFile error $e")
        }
    }

    //设置需要升级的内容
    fun setActiveImage() {
        mDfuAdapter.activeImage(true)
    }

    //开始升级
    fun startOta() {
        startOtaProcess()
    }

    private fun startOtaProcess() {
        // Copies the protocol type from the device info, falling back to 0 when there is none.
        if (null != mOtaDeviceInfo) {
            mDfuConfig?.protocolType = mOtaDeviceInfo!!.protocolType
        } else {
            mDfuConfig?.protocolType = 0
        }
        // The boolean result is only logged. A false start is not passed back to the caller.
        val startOtaProcedure =
            mDfuAdapter.startOtaProcedure(mDfuConfig, mOtaDeviceInfo, true)
        Slog.d("是否开始升级   $startOtaProcedure")
    }

    //选择ota模式
    fun selectWorkMode() {
        // Index 0 picks the highest-priority work mode. This needs the device info from a
        // connected device, and it sets nothing if loadFile has not run.
        val firstWorkModeInfo = mDfuAdapter.getPriorityWorkMode(0)
        mDfuConfig?.setOtaWorkMode(firstWorkModeInfo.workmode)
    }

    fun closeDfuService() {
        // Aborts any running procedure before releasing the adapter.
        mDfuAdapter.abort()
        mDfuAdapter.close()
    }

}
