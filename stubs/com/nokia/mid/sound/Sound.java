// Stand-in for the Nokia UI API's Sound (no registry serves that API): the phone's tone player is
// a device, so a sound only keeps whether it was last played or stopped.
package com.nokia.mid.sound;

public class Sound {
    public static int played;
    public boolean playing;

    public Sound(byte[] data, int type) {
    }

    public void play(int loop) {
        playing = true;
        played++;
    }

    public void stop() {
        playing = false;
    }
}
