// Stand-in for the Nokia UI API's DeviceControl (no registry serves that API): the phone's lights
// and vibrator are a device, so this only keeps what was last asked of them.
package com.nokia.mid.ui;

public class DeviceControl {
    public static int lightLevel;
    public static long vibraDuration;

    public static void setLights(int num, int level) {
        lightLevel = level;
    }

    public static void startVibra(int freq, long duration) {
        vibraDuration = duration;
    }
}
