/*
 * A note rising up one lane. state is 0 while it is on its way and drawn, 1 once hit and 2 once
 * missed. hit is the mark that a key press sets and GameLogic.tick judges.
 */
public final class Note {
    public final int lane;
    public final int kind;
    public int x;
    public int y;
    public byte state = 0;
    public boolean hit;

    public Note(int lane, int kind, int x, int y) {
        this.lane = lane;
        this.kind = kind;
        this.x = x;
        this.y = y;
    }

    public final void setHit(boolean hit) {
        this.hit = hit;
    }
}
