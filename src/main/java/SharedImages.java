/*
 * The background and title that the name entry and the menu draw behind their items.
 */
import javax.microedition.lcdui.Image;

public final class SharedImages {
    public static Image background = AssetManager.loadImage("/background.png");
    public static Image title = AssetManager.loadImage("/title.png");
}
