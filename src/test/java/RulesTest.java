/*
 * Calls GameLogic.tick directly, one tick at a time, on notes placed by hand. It pins down hits,
 * misses, game over and the end of a level, and checks the fixed-point sin and cos and the font
 * widths.
 */
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class RulesTest {
    private final GameLogic logic = GameLogic.instance;

    @BeforeClass
    public static void startGame() {
        Emulator.start();
    }

    @Before
    public void newLevel() {
        logic.startLevel(1);
    }

    private Note noteAt(int lane, int y) {
        logic.addNote(lane, 0);
        Note note = (Note) logic.notes.lastElement();
        // addNote puts the note at the screen bottom; the test then moves it to y.
        note.y = y;
        return note;
    }

    @Test
    public void aHitOffTheTargetRowScoresNothingAndIsCleared() {
        Note note = noteAt(1, 120);
        note.setHit(true);
        // The note rises to 116, which is 96 pixels from the row, so the hit mark is cleared and
        // nothing is scored.
        logic.tick();
        assertEquals(0, note.state);
        assertFalse(note.hit);
        assertEquals(GameLogic.startScore, logic.score);
        assertFalse(Game.gameScreen.flashing[1]);
    }

    @Test
    public void aNotePassingTheRowUnhitIsMissedAndCostsScore() {
        // y is -9; one step takes it to -13, past the edge at -11.
        Note note = noteAt(2, GameLogic.targetY - GameLogic.arrowHeight + 2);
        logic.tick();
        assertEquals(2, note.state);
        assertEquals(GameLogic.startScore - GameLogic.missScore, logic.score);
    }

    @Test
    public void theGameIsOverWhenTheScoreRunsOutAndThenNothingMoves() {
        logic.score = GameLogic.missScore;
        noteAt(0, GameLogic.targetY - GameLogic.arrowHeight);
        Note later = noteAt(3, 200);
        logic.tick();
        assertTrue(logic.gameOver);
        logic.tick();
        // The later note moved once, in the tick that ended the game, and then not again.
        assertEquals(200 - GameLogic.step, later.y);
    }

    @Test
    public void theLevelIsFinishedOnlyOnceTheScriptIsDoneAndTheLastNoteResolved() {
        Note note = noteAt(0, GameLogic.targetY);
        logic.tick();
        assertFalse(logic.finished);
        logic.notesFinished = true;
        logic.tick();
        assertFalse(logic.finished);
        note.setHit(true);
        // The note went 20, 16, 12 and now 8, which is 12 from the row, and with no note left on
        // its way the level is finished.
        logic.tick();
        assertEquals(1, note.state);
        assertTrue(logic.finished);
    }

    @Test
    public void sinAndCosCoverAllFourQuadrants() {
        int[] angles = {30, 150, 210, 330, 90, 180};
        int[] sines = {512, 512, -512, -512, 1024, 0};
        // Values are scaled by 1024: 512 is one half, and 887 is cos 30 rounded.
        int[] cosines = {887, -887, -887, 887, 0, -1024};
        for (int i = 0; i < angles.length; i++) {
            assertEquals("sin " + angles[i], sines[i], AssetManager.sin(angles[i]));
            assertEquals("cos " + angles[i], cosines[i], AssetManager.cos(angles[i]));
        }
    }

    @Test
    public void fontsMeasureBothCasesSpacesAndTheAccentedIForms() {
        // Input font: a 10, B 9, space 4, c 10, D 9.
        assertEquals(42, AssetManager.inputFont.stringWidth("aB cD"));
        // Upper-case forms are found in the upper string and take the widths at the same index.
        assertEquals(20, AssetManager.smallFont.stringWidth("íìỉĩị"));
        assertEquals(20, AssetManager.smallFont.stringWidth("ÍÌỈĨỊ"));
    }
}
