/*
 * Holds an enum of network connection states: disconnected, Wi-Fi or 3G.
 */
package com.calrazo.tv.player;

public class PlayerViewUtils {

    public static enum NetConnectStatus {
        DISCONNECTION,
        CONNECTION_WIFI,
        CONNECTION_3G;
    }
}
