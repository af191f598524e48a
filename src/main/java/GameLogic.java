/*
 * The rules of a level. Notes are added at the bottom of their lane as the script fires them and
 * rise a fixed step each tick towards the row of static arrows at targetY. A note marked hit while
 * it is on that row scores and flashes its lane; a note that rises past the row unhit is missed
 * and costs score. The game is over when the score runs out, and finished once the script has run
 * out and no note is left on its way. A level played well ends above 190, one left alone ends in
 * game over.
 */
import java.util.Vector;

public final class GameLogic {
    public static GameLogic instance = new GameLogic();
    public static final int startScore = 100;
    public static final int hitScore = 10;
    public static final int missScore = 10;
    /**
     * Pixels a note rises each tick.
     */
    public static final int step = 4;
    /**
     * y of the static arrows; a note is on the row while it is within an arrow's height of it.
     */
    public static final int targetY = 20;
    public static final int arrowHeight = 31;
    public int trackId;
    public int level;
    public Vector notes = new Vector();
    public int score;
    public boolean gameOver;
    public boolean finished;
    /**
     * Set by NoteTask when the script has no event left.
     */
    public boolean notesFinished;
    private boolean paused;

    public final void startLevel(int trackId) {
        this.level = trackId;
        this.notes.removeAllElements();
        this.gameOver = false;
        this.finished = false;
        this.notesFinished = false;
        this.paused = false;
        this.score = startScore;
    }

    public final void addNote(int lane, int kind) {
        this.notes.addElement(new Note(lane, kind, ArrowGameScreen.laneX[lane], Game.screenHeight));
    }

    public final void pause() {
        this.paused = true;
    }

    public final void resume() {
        this.paused = false;
    }

    public final void tick() {
        if (this.paused || this.gameOver || this.finished) return;
        boolean onTheirWay = false;
        for (int i = 0; i < this.notes.size(); i++) {
            Note note = (Note) this.notes.elementAt(i);
            if (note.state != 0) continue;
            note.y -= step;
            if (note.hit && Math.abs(note.y - targetY) < arrowHeight) {
                note.state = 1;
                this.score += hitScore;
                Game.gameScreen.flashing[note.lane] = true;
                Game.gameScreen.flashFrames[note.lane] = 0;
            } else if (note.y < targetY - arrowHeight) {
                note.state = 2;
                this.score -= missScore;
            } else {
                note.setHit(false);
                onTheirWay = true;
            }
        }
        if (this.score <= 0) this.gameOver = true;
        else if (this.notesFinished && !onTheirWay) this.finished = true;
    }
}
