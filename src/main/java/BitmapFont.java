/*
 * Draws text from an image whose glyphs lie side by side in the order of the font's character
 * string. A character is looked up in that string, or else at the same position in the
 * upper-case string, so one width table serves both cases. A width entry of 0 takes the font's
 * default width, a space moves on by the space width, and a character the font lacks is skipped.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
    /**
     * Row step of the name-entry grid, the height of the input font.
     */
    public static int lineHeight = 20;
    private Image image;
    private int[] widths;
    /**
     * X position of each glyph in the image.
     */
    private int[] offsets;
    private int height;
    private int spaceWidth;
    private String characters;
    private String upperCharacters;

    public BitmapFont(Image image, int defaultWidth, int[] widths, int height, int spaceWidth, String characters, String upperCharacters) {
        this.image = image;
        this.height = height;
        this.spaceWidth = spaceWidth;
        this.characters = characters;
        this.upperCharacters = upperCharacters;
        this.widths = new int[widths.length];
        this.offsets = new int[widths.length];
        int x = 0;
        for (int i = 0; i < widths.length; i++) {
            this.widths[i] = widths[i] == 0 ? defaultWidth : widths[i];
            this.offsets[i] = x;
            x += this.widths[i];
        }
    }

    private int indexOf(char c) {
        int index = this.characters.indexOf(c);
        return index >= 0 ? index : this.upperCharacters.indexOf(c);
    }

    /**
     * align 0 starts the text at x, 0x02 centres it on x.
     */
    public final void drawString(String text, int x, int y, int align, Graphics g) {
        drawText(text, x, y, align, 0, g);
    }

    /**
     * As drawString, with spacing extra pixels after every character.
     */
    public final void drawText(String text, int x, int y, int align, int spacing, Graphics g) {
        if (align == 0x02) x -= advance(text, 0, 0, spacing, null) / 2;
        advance(text, x, y, spacing, g);
    }

    public final int stringWidth(String text) {
        return advance(text, 0, 0, 0, null);
    }

    /**
     * Lays the text out from x, drawing it when g is given, and returns the x where it ends.
     */
    private int advance(String text, int x, int y, int spacing, Graphics g) {
        for (int i = 0; i < text.length(); i++) {
            int index = indexOf(text.charAt(i));
            if (text.charAt(i) == ' ') x += this.spaceWidth + spacing;
            else if (index >= 0) {
                if (g != null) g.drawRegion(this.image, this.offsets[index], 0, this.widths[index], this.height, 0, x, y, Graphics.TOP | Graphics.LEFT);
                x += this.widths[index] + spacing;
            }
        }
        return x;
    }
}
