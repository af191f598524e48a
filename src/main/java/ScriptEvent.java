/*
 * One event of a level script: its time in ms from the song's start, its lane 0..3 and its kind.
 */
public final class ScriptEvent {
    public final long time;
    public final byte lane;
    public final byte kind;

    public ScriptEvent(long time, byte lane, byte kind) {
        this.time = time;
        this.lane = lane;
        this.kind = kind;
    }
}
