/*
 * An image of equal frames laid side by side; drawFrame draws frame N with its top left at x, y.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet {
    private Image image;
    private int frameWidth;
    private int frameHeight;

    public SpriteSheet(Image image, int frameWidth, int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    public final void drawFrame(int frame, int x, int y, int transform, Graphics g) {
        g.drawRegion(this.image, frame * this.frameWidth, 0, this.frameWidth, this.frameHeight, transform, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
