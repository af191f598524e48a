/*
 * Stand-in for the phone's sound device. The emulator's own MIDI player cannot open a sound
 * device on these machines and never reports STARTED; this Manager comes before the emulator's on
 * the class path and hands out a SilentPlayer instead.
 */
package javax.microedition.media;

import java.io.InputStream;

public final class Manager {
    public static Player createPlayer(InputStream stream, String type) {
        return new SilentPlayer(stream, type);
    }
}
