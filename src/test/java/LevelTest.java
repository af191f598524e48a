/*
 * Plays level 1 in the emulator from the main menu on the real frame loop. The first test checks
 * that the script's notes arrive lane by lane and that the pause menu freezes them. The second
 * test plays the level well and checks that it is cleared, added to the profile, ranked first and
 * saved with level 2 next.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class LevelTest {
    /**
     * Indexed by Note.lane: the test presses laneKeys[n] to hit a note in lane n.
     */
    private static final int[] laneKeys = {Canvas.LEFT, Canvas.RIGHT, Canvas.UP, Canvas.DOWN};
    private final GameLogic logic = GameLogic.instance;

    @BeforeClass
    public static void startGame() {
        Emulator.start();
    }

    private void playFromTheMainMenu() {
        Emulator.showMainMenu();
        // FIRE picks Play, because setState(1) selects item 0.
        Emulator.press(Canvas.FIRE, 1);
        assertSame(Game.gameScreen, Game.canvas.screen);
    }

    private int lane(int note) {
        return ((Note) logic.notes.elementAt(note)).lane;
    }

    @Test
    public void scriptNotesArriveInOrderAndHoldWhilePaused() {
        playFromTheMainMenu();
        Emulator.waitFor("the second note", () -> logic.notes.size() == 2, 3000);
        assertEquals(0, lane(0));
        assertEquals(1, lane(1));
        Emulator.sleep(200);   // between two notes, as a player's pause falls
        // Key code -6 is sent raw, not through a game action, and should bring up the pause menu.
        Game.canvas.keyPressed(-6);
        assertSame(Game.menu, Game.canvas.screen);
        int y = ((Note) logic.notes.elementAt(1)).y;
        // While the game is paused, the script adds no note and tick moves none for 1500 ms.
        Emulator.sleep(1500);
        assertEquals(2, logic.notes.size());
        assertEquals(y, ((Note) logic.notes.elementAt(1)).y);
        Emulator.press(Canvas.FIRE, 1);
        assertSame(Game.gameScreen, Game.canvas.screen);
        Emulator.waitFor("the third note", () -> logic.notes.size() == 3, 1500);
        assertEquals(2, lane(2));
        AssetManager.stopMusic();
    }

    private static long liveTimers() {
        // java.util.Timer threads are named Timer-N by default, so this counts the live timers.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void aLevelPlayedWellIsClearedScoredAndSaved() {
        int profileScore = UserProfile.getInstance().score;
        long timers = liveTimers();
        playFromTheMainMenu();
        while (!logic.finished) {
            assertFalse(logic.gameOver);
            for (int i = 0; i < logic.notes.size(); i++) {
                Note note = (Note) logic.notes.elementAt(i);
                // Within 12 pixels of targetY the note is still inside the 31-pixel hit window on
                // the next tick.
                if (note.state == 0 && !note.hit && Math.abs(note.y - GameLogic.targetY) < 12) {
                    int score = logic.score;
                    Emulator.press(laneKeys[note.lane], 1);
                    Emulator.waitFor("the hit", () -> note.state != 0, 500);
                    assertEquals(1, note.state);
                    if (i == 0) {
                        assertEquals(score + GameLogic.hitScore, logic.score);
                        assertTrue(Game.gameScreen.flashing[note.lane]);
                    }
                }
            }
            Emulator.sleep(10);
        }
        Emulator.waitFor("the level-cleared menu", () -> Game.canvas.screen == Game.menu, 7000);
        // The timer count must fall back to its value before the level, so the level leaves none
        // running.
        Emulator.waitFor("the note timers to end", () -> liveTimers() <= timers, 1000);
        // Fourteen hits, then the end bonus of -49 to 49.
        assertEquals(GameLogic.startScore + 14 * GameLogic.hitScore, logic.score, 49);
        assertEquals(profileScore + logic.score, UserProfile.getInstance().score);
        // Dropping the instance makes getInstance read record 1 of user again, which shows that
        // the new score was stored.
        UserProfile.instance = null;
        assertEquals(profileScore + logic.score, UserProfile.getInstance().score);
        assertEquals("TESTER", new String(AssetManager.loadHighScores()[0], 0, 32).trim());
        assertEquals(2, AssetManager.loadGame()[2]);
    }
}
