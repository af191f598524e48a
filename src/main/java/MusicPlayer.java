/*
 * Drives note timing for a level by pairing the level's MIDI playback with a binary script of
 * timed note events. setPlaying(true) loads both and starts the music. When the player reports
 * STARTED, playerUpdate schedules a NoteTask for the first event, and each NoteTask then schedules
 * the next. events, startTime and timer are shared with NoteTask through the static accessors at
 * the bottom, so changes here and there affect the same schedule.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class MusicPlayer implements PlayerListener {
    private MusicPlayer() {
    }

    public static MusicPlayer instance = new MusicPlayer();
    private DataInputStream scriptStream;
    private Vector events = new Vector();
    private Timer timer;
    /**
     * Time of the most recently fired event, 0 at song start. Delays are computed as the next
     * event's time minus this value.
     */
    private long startTime = 0L;

    /**
     * Loads the level's MIDI with a loop count of 2 and registers this object for player events. A
     * null midiPlayer or a missing script throws, and setPlaying's catch then shows the menu.
     */
    private void loadScript(int currentLevel) throws IllegalArgumentException {
        AssetManager.playMidi("/level" + currentLevel + ".mid", 2);
        AssetManager.midiPlayer.addPlayerListener(this);
        InputStream scriptInputStream = this.getClass().getResourceAsStream("script" + currentLevel + ".scr");
        if (scriptInputStream == null) throw new IllegalArgumentException();
        scriptStream = new DataInputStream(scriptInputStream);
        try {
            events.removeAllElements();
            // Each event takes 10 bytes: an 8-byte time, a lane byte and a kind byte, read until
            // the stream reports nothing left. A read error shows the menu but keeps the events
            // already read.
            while (scriptStream.available() > 0) {
                long time = scriptStream.readLong();
                byte lane = scriptStream.readByte();
                byte kind = scriptStream.readByte();
                events.addElement(new ScriptEvent(time, lane, kind));
            }
        } catch (Exception ex) {
            Game.showMenu();
        } finally {
            try {
                scriptStream.close();
            } catch (IOException ex) {
                Game.showMenu();
            }
        }
    }

    /**
     * true starts the level from the beginning; false resumes after a pause.
     */
    public final void setPlaying(boolean isStartOfSong) {
        if (isStartOfSong) {
            try {
                loadScript(GameLogic.instance.level);
                // Reset so the first delay equals the first event's own time.
                startTime = 0L;
                AssetManager.startMusic();
            } catch (Exception ex) {
                Game.showMenu();
            }
        } else {
            // Resuming also raises STARTED again, so playerUpdate reschedules from the head of the
            // remaining events.
            AssetManager.resumeMusic();
        }
    }

    /**
     * Cancelling the timer discards the pending NoteTask, so no notes are added while paused.
     */
    public final void stopPlayback() {
        AssetManager.pauseMusic();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Expects at least one event in the list. The delay is measured from the last fired note, not
     * from the paused position: with startTime 3000 and a next event at 3500, the note arrives 500
     * after the player starts.
     */
    public final void playerUpdate(Player player, String event, Object eventData) {
        if (event == PlayerListener.STARTED) {
            ScriptEvent firstNote = (ScriptEvent) events.elementAt(0);
            timer = new Timer();
            long interval = firstNote.time - startTime;
            timer.schedule(new NoteTask(this), interval);
        }
    }

    /**
     * Static accessors let NoteTask read and change this object's private scheduling state.
     */
    public static Vector getEvents(MusicPlayer obj) {
        return obj.events;
    }

    public static void setStartTime(MusicPlayer obj, long value) {
        obj.startTime = value;
    }

    public static Timer getTimer(MusicPlayer obj) {
        return obj.timer;
    }

    public static long getStartTime(MusicPlayer obj) {
        return obj.startTime;
    }

    public static void setTimer(MusicPlayer obj, Timer timer) {
        obj.timer = timer;
    }
}
