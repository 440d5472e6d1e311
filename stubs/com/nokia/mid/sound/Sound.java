// Stand-in for the Nokia UI API's Sound (no registry serves that API): the phone's tone player is
// a device, so a sound only keeps its data and whether it was last played or stopped.
package com.nokia.mid.sound;

public class Sound {
    public static int played;
    public boolean playing;
    private final byte[] data;

    public Sound(byte[] data, int type) {
        this.data = data;
    }

    public void play(int loop) {
        playing = true;
        played++;
    }

    public void stop() {
        playing = false;
    }
}
