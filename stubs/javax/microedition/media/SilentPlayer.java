/*
 * Stand-in for the phone's sound device: a Player that plays nothing. prefetch parses the MIDI
 * data with javax.sound.midi, which needs no device, and throws MediaException on bad data. start
 * sends STARTED to the listeners each time it starts; the media time runs by the clock while
 * started, stop holds it and setMediaTime sets it; close ends the player.
 */
package javax.microedition.media;

import java.io.InputStream;
import java.util.Vector;

import javax.sound.midi.MidiSystem;

final class SilentPlayer implements Player {
    private InputStream stream;
    private String contentType;
    private Vector listeners = new Vector();
    private int state = UNREALIZED;
    private long duration = TIME_UNKNOWN;
    /**
     * Media time in microseconds at startedAt, the clock time in ms of the last start or seek.
     */
    private long mediaTime;
    private long startedAt;

    SilentPlayer(InputStream stream, String contentType) {
        this.stream = stream;
        this.contentType = contentType;
    }

    public void realize() {
        if (this.state == UNREALIZED) this.state = REALIZED;
    }

    public void prefetch() throws MediaException {
        if (this.state == CLOSED) throw new IllegalStateException();
        if (this.state >= PREFETCHED) return;
        try {
            this.duration = MidiSystem.getSequence(this.stream).getMicrosecondLength();
        } catch (Exception ex) {
            throw new MediaException(ex.toString());
        }
        this.state = PREFETCHED;
    }

    public void start() throws MediaException {
        prefetch();
        if (this.state == STARTED) return;
        this.startedAt = System.currentTimeMillis();
        this.state = STARTED;
        for (int i = 0; i < this.listeners.size(); i++) {
            ((PlayerListener) this.listeners.elementAt(i)).playerUpdate(this, PlayerListener.STARTED, Long.valueOf(this.mediaTime));
        }
    }

    public void stop() {
        if (this.state != STARTED) return;
        this.mediaTime = getMediaTime();
        this.state = PREFETCHED;
    }

    public long getMediaTime() {
        if (this.state != STARTED) return this.mediaTime;
        return this.mediaTime + (System.currentTimeMillis() - this.startedAt) * 1000;
    }

    public long setMediaTime(long time) {
        this.mediaTime = time;
        this.startedAt = System.currentTimeMillis();
        return time;
    }

    public void close() {
        this.state = CLOSED;
        this.listeners.removeAllElements();
    }

    public void deallocate() {
    }

    public int getState() {
        return this.state;
    }

    public long getDuration() {
        return this.duration;
    }

    public String getContentType() {
        return this.contentType;
    }

    public void setLoopCount(int count) {
    }

    public void addPlayerListener(PlayerListener listener) {
        this.listeners.addElement(listener);
    }

    public void removePlayerListener(PlayerListener listener) {
        this.listeners.removeElement(listener);
    }

    public Control[] getControls() {
        return new Control[0];
    }

    public Control getControl(String type) {
        return null;
    }
}
