/*
 * What every screen gives the canvas: render draws it, handleKey takes a key code, and update runs
 * once a frame, doing nothing unless a screen overrides it.
 */
import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen {
    public abstract void render(Graphics g);

    public abstract void handleKey(int keyCode);

    public void update() {
    }
}
