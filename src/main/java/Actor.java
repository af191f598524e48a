/*
 * A figure on the level screen: drawn every frame and moved on to its next pose by animate.
 */
import javax.microedition.lcdui.Graphics;

public interface Actor {
    void draw(Graphics g);

    void animate();
}
