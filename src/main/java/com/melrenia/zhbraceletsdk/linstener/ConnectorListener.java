package com.melrenia.zhbraceletsdk.linstener;

/**
 * 连接状态监听
 *
 */
public interface ConnectorListener {
    /**
     * There are no default methods, so an implementation must supply all three callbacks.
     */
    void onConnect();//已连接

    void onConnectFailed();//连接失败

    void onDisconnect();//已断开
}
