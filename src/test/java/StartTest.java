/*
 * Starts the emulator once, keeps the screen it first shows, then drives the name entry grid with
 * simulated key presses and checks what reaches the user profile. All tests share the one running
 * game and the UserProfile singleton. Each name test puts a new NameEntryScreen on the canvas
 * first, so the cursor starts at row 0 col 0 as the key comments assume.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class StartTest {
    /**
     * Captured before any test swaps Game.canvas.screen, so the first-start test still sees what
     * start showed.
     */
    private static BaseScreen firstScreen;

    @BeforeClass
    public static void startGame() {
        Emulator.start();
        firstScreen = Game.canvas.screen;
    }

    private static NameEntryScreen freshNameEntry() {
        NameEntryScreen screen = new NameEntryScreen();
        Game.canvas.screen = screen;
        return screen;
    }

    @Test
    public void firstStartShowsTheNameEntryFullScreenWithItsFrameLoopRunning() {
        assertTrue(firstScreen instanceof NameEntryScreen);
        assertEquals(176, Game.screenWidth);
        assertEquals(220, Game.screenHeight);
        int frame = Game.frameCount;
        // Passes only once frameCount has risen by at least three, which proves the loop advances
        // by itself.
        Emulator.waitFor("the frame loop", () -> Game.frameCount > frame + 2, 2000);
    }

    @Test
    public void aNameTypedOnTheGridGoesToTheProfileAndTheMainMenuShows() {
        NameEntryScreen screen = freshNameEntry();
        Emulator.press(Canvas.UP, 1);     // row 0 col 0: nothing moves
        Emulator.press(Canvas.FIRE, 1);   // A
        Emulator.press(Canvas.DOWN, 5);   // down the column, then on to row 0 col 1
        Emulator.press(Canvas.FIRE, 1);   // B
        Emulator.press(Canvas.UP, 1);     // back to row 4 col 0
        Emulator.press(Canvas.FIRE, 1);   // Y
        Emulator.press(Canvas.LEFT, 1);   // last key of row 3
        Emulator.press(Canvas.FIRE, 1);   // X
        Emulator.press(Canvas.RIGHT, 1);  // first key of row 4
        Emulator.press(Canvas.RIGHT, 2);
        Emulator.press(Canvas.FIRE, 2);   // two spaces
        Emulator.press(Canvas.RIGHT, 1);
        Emulator.press(Canvas.FIRE, 1);   // '<' takes one off
        Emulator.press(Canvas.DOWN, 1);   // row 4 col 3 wraps to row 0 col 4
        Emulator.press(Canvas.FIRE, 1);   // E
        Emulator.press(Canvas.UP, 1);
        Emulator.press(Canvas.RIGHT, 5);  // stops on '>'
        // Up to here every key only edits the name; the screen must not change until FIRE on '>'.
        assertSame(screen, Game.canvas.screen);
        Emulator.press(Canvas.FIRE, 1);
        // Two spaces then '<' leave one space before E.
        assertEquals("ABYX E", UserProfile.getInstance().name);
        assertSame(Game.menu, Game.canvas.screen);
    }

    @Test
    public void aBlankNameIsRefused() {
        // A preset name shows that a refused entry leaves the profile as it was.
        UserProfile.getInstance().name = "KEPT";
        NameEntryScreen screen = freshNameEntry();
        Emulator.press(Canvas.DOWN, 4);
        Emulator.press(Canvas.RIGHT, 2);
        Emulator.press(Canvas.FIRE, 3);   // three spaces
        Emulator.press(Canvas.RIGHT, 2);
        // FIRE on '>' with a name of only spaces.
        Emulator.press(Canvas.FIRE, 1);
        assertSame(screen, Game.canvas.screen);
        assertEquals("KEPT", UserProfile.getInstance().name);
    }

    @Test
    public void aNameStopsAtHalfTheScreenWidth() {
        freshNameEntry();
        Emulator.press(Canvas.DOWN, 2);
        Emulator.press(Canvas.FIRE, 10);  // M is 12 wide: seven fit in 88
        // Eight M would need 96 of the 88, half of 176, so the last three presses add nothing;
        // DOWN 2 and RIGHT 4 reach '>'.
        Emulator.press(Canvas.DOWN, 2);
        Emulator.press(Canvas.RIGHT, 4);
        Emulator.press(Canvas.FIRE, 1);
        assertEquals("MMMMMMM", UserProfile.getInstance().name);
    }
}
