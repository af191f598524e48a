/*
 * Test helper: starts the MIDlet Game in MicroEmulator's headless mode, as the host does, and hands
 * keys to the game's canvas as the emulator's key events do.
 */
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

final class Emulator {
    static void start() {
        org.microemu.app.Headless.main(new String[]{"--appclassloader", "system", "Game"});
        waitFor("the first screen", () -> Game.canvas != null && Game.canvas.screen != null, 10000);
    }

    static void press(int gameAction, int times) {
        for (int i = 0; i < times; i++) Game.canvas.keyPressed(Game.canvas.getKeyCode(gameAction));
    }

    static void waitFor(String what, BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            sleep(10);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Shows the main menu with a profile name, as a confirmed name entry does.
     */
    static void showMainMenu() {
        UserProfile.getInstance().name = "TESTER";
        Game.setScreen(1);
    }
}
