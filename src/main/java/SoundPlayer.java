/*
 * Loads tone data from one bundled resource into a shared static array of slots, and plays or
 * stops those sounds by slot index. The array stays null until the first playSound call loads it,
 * so stopAll does nothing before then. Playback happens only when GameCanvas.recordValues[0] is 1
 * and GameCanvas.paused is false.
 */
import com.nokia.mid.sound.Sound;

import java.io.DataInputStream;
import java.io.InputStream;

public final class SoundPlayer {
    public static Sound[] sounds;
    
    // All sounds are stored back to back in one resource, each with a fixed byte length.
    public static void loadSounds() {
        InputStream inputStream = null;
        // If any read or construction fails, the remaining assignments are skipped, those slots
        // stay null, and the error is swallowed.
        try {
            // Slots are read in order from one stream, so the lengths must match the resource
            // layout. Slots 17 and 18 read nothing, so slot 19's 17 bytes follow slot 16's 127
            // directly.
            sounds = new Sound[20];
            inputStream = sounds.getClass().getResourceAsStream("/s");
            sounds[0] = new Sound(SoundPlayer.readBytes(inputStream, 144), 1);
            sounds[1] = new Sound(SoundPlayer.readBytes(inputStream, 132), 1);
            sounds[2] = new Sound(SoundPlayer.readBytes(inputStream, 17), 1);
            sounds[3] = new Sound(SoundPlayer.readBytes(inputStream, 17), 1);
            sounds[4] = new Sound(SoundPlayer.readBytes(inputStream, 15), 1);
            sounds[5] = new Sound(SoundPlayer.readBytes(inputStream, 11), 1);
            sounds[6] = new Sound(SoundPlayer.readBytes(inputStream, 14), 1);
            sounds[7] = new Sound(SoundPlayer.readBytes(inputStream, 25), 1);
            sounds[8] = new Sound(SoundPlayer.readBytes(inputStream, 11), 1);
            sounds[9] = new Sound(SoundPlayer.readBytes(inputStream, 11), 1);
            sounds[10] = new Sound(SoundPlayer.readBytes(inputStream, 11), 1);
            sounds[11] = new Sound(SoundPlayer.readBytes(inputStream, 11), 1);
            sounds[12] = new Sound(SoundPlayer.readBytes(inputStream, 11), 1);
            sounds[13] = new Sound(SoundPlayer.readBytes(inputStream, 11), 1);
            sounds[14] = new Sound(SoundPlayer.readBytes(inputStream, 12), 1);
            sounds[15] = new Sound(SoundPlayer.readBytes(inputStream, 11), 1);
            sounds[16] = new Sound(SoundPlayer.readBytes(inputStream, 127), 1);
            sounds[17] = null;
            sounds[18] = null;
            sounds[19] = new Sound(SoundPlayer.readBytes(inputStream, 17), 1);
        } catch (Exception e) {
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
        System.gc();
    }
    
    public static void playSound(int index) {
        if (GameCanvas.recordValues[0] == 1) {
            if (sounds == null) {
                // Loading happens only once: after a partial failure the array is non-null and is
                // never reloaded.
                SoundPlayer.loadSounds();
            }
            if (!GameCanvas.paused) {
                try {
                    // An empty slot such as 17 or 18, or an index outside 0 to 19, throws here and
                    // the sound is silently skipped.
                    sounds[index].play(1);
                } catch (Exception e) {
                }
            }
        }
    }
    
    public static void stopAll() {
        if (sounds != null) {
            for (int i = 0; i < sounds.length; ++i) {
                if (sounds[i] != null) {
                    sounds[i].stop();
                }
            }
        }
    }
    
    private static byte[] readBytes(InputStream inputStream, int size) {
        byte[] bytes = new byte[size];
        try {
            // readFully reads exactly size bytes or throws, for example when fewer remain, and
            // that failure returns null.
            new DataInputStream(inputStream).readFully(bytes);
        } catch (Exception e) {
            return null;
        }
        return bytes;
    }
}
