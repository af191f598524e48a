/*
 * Drives the main menu in the emulator. Continue starts level 1 when no level is saved and the
 * saved level once one is. The Language item changes how wide the name-entry caption and the first
 * menu label are drawn.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class MenuTest {
    @BeforeClass
    public static void startGame() {
        Emulator.start();
    }

    @Test
    public void continueStartsTheSavedLevelOrLevelOne() {
        Emulator.showMainMenu();
        Emulator.press(Canvas.DOWN, 1);
        Emulator.press(Canvas.FIRE, 1);
        assertSame(Game.gameScreen, Game.canvas.screen);
        assertEquals(1, GameLogic.instance.level);
        // Continue should read level 2 back after this save.
        AssetManager.saveGame(150, 2);
        Emulator.showMainMenu();
        Emulator.press(Canvas.DOWN, 1);
        Emulator.press(Canvas.FIRE, 1);
        assertEquals(2, GameLogic.instance.level);
        AssetManager.stopMusic();
    }

    /**
     * The right end of the white text drawn on row y of the screen.
     */
    private static int textEnd(BaseScreen screen, int y) {
        Image image = Image.createImage(Game.screenWidth, Game.screenHeight);
        screen.render(image.getGraphics());
        int[] row = new int[Game.screenWidth];
        image.getRGB(row, 0, Game.screenWidth, 0, y, Game.screenWidth, 1);
        int x = Game.screenWidth - 1;
        while (x > 0 && (row[x] & 0xFFFFFF) != 0xFFFFFF) x--;
        return x;
    }

    @Test
    public void languageSwitchesTheNameCaptionAndTheMenuLabels() {
        NameEntryScreen nameEntry = new NameEntryScreen();
        Emulator.showMainMenu();
        int caption = textEnd(nameEntry, 160);
        // Row 55 crosses the first item, which is drawn from y 50.
        int label = textEnd(Game.menu, 55);
        // Four DOWNs reach Language, item 4, and FIRE flips Settings.language.
        Emulator.press(Canvas.DOWN, 4);
        Emulator.press(Canvas.FIRE, 1);
        assertNotEquals(caption, textEnd(nameEntry, 160));
        // Back on the first item, whose label is now in the other language.
        Emulator.press(Canvas.UP, 4);
        assertNotEquals(label, textEnd(Game.menu, 55));
        Emulator.press(Canvas.DOWN, 4);
        Emulator.press(Canvas.FIRE, 1);
        assertEquals(caption, textEnd(nameEntry, 160));
    }
}
