package com.dradanor.osportplus.testing;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Before the first test of the JVM starts the app, points the settings of the servers the app
 * calls at this machine, so that no test reaches the internet or a fixed address of the code:
 * ota.baseUrl and xdevice.baseUrl at free ports (Constants.BaseUrl and XdeviceUrl keep the
 * address they read first for the whole JVM; an OtaServer or XdeviceServer started later binds
 * that port), the others at a closed port unless a test has set them to its stand-in.
 */
public class LocalAddresses implements org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        // A port whose probing socket is already closed, shared by the three remaining settings.
        String nowhere = "http://127.0.0.1:" + freePort() + "/";
        setIfUnset("ota.baseUrl", "http://127.0.0.1:" + freePort() + "/");
        setIfUnset("xdevice.baseUrl", "http://127.0.0.1:" + freePort() + "/");
        setIfUnset("weather.baseUrl", nowhere);
        setIfUnset("kct.agps.baseUrl", nowhere);
        setIfUnset("fitcloud.dialUri", nowhere);
    }

    private static void setIfUnset(String name, String value) {
        // A value set earlier, on the command line or by a test, wins; only unset names get a
        // local address.
        if (System.getProperty(name) == null) {
            System.setProperty(name, value);
        }
    }

    private static int freePort() {
        // Port 0 lets the system pick a free loopback port; the socket closes at the end of the
        // try, leaving the port for a server to bind later.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
