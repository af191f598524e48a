/*
 * The game's one Canvas. Its frame loop updates the current screen, counts the frame, repaints and
 * waits Game.frameInterval; paint draws the current screen and key presses go to its handleKey.
 * Screens are switched by setting screen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends Canvas implements Runnable {
    public BaseScreen screen;
    public boolean running = true;

    public final void run() {
        while (this.running) {
            this.screen.update();
            Game.frameCount++;
            repaint();
            try {
                Thread.sleep(Game.frameInterval);
            } catch (InterruptedException ignored) {
            }
        }
    }

    protected final void paint(Graphics g) {
        this.screen.render(g);
    }

    protected final void keyPressed(int keyCode) {
        this.screen.handleKey(keyCode);
    }
}
