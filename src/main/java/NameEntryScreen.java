/*
 * Runs the name-entry screen: it draws a five-row letter grid over the shared background and
 * title, moves a highlight frame across the grid with game-action keys, and builds a name from the
 * selected keys. The cursor position (cursorRow, cursorCol) is the only state linking input to
 * drawing. handleKey changes it, and render reads it back through the same row * 6 + col index
 * into keyPositions. FIRE on the last key copies the name into UserProfile, clears it and hands
 * control back to the menu.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NameEntryScreen extends BaseScreen {
    /**
     * Layers are drawn back to front, so the cursor frame lands over the keyboard letters and the
     * name label is painted last.
     */
    public final void render(Graphics g) {
        // Render background
        g.drawImage(this.backgroundImage, this.screenWidth / 2, this.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

        // Render title
        g.drawImage(this.titleImage, this.screenWidth / 2, 20, Graphics.HCENTER | Graphics.VCENTER);

        // Render keyboard
        drawKeyboard(g);

        // Render selection
        drawCursor(g);

        drawNameLabel(g);
    }

    /**
     * Settings.language equal to 1 selects the English caption and any other value the second
     * caption. The typed name goes on the line below at the screen centre and is skipped while it
     * is empty.
     */
    private void drawNameLabel(Graphics g) {
        // Render name caption text
        if (Settings.language == 1)
            AssetManager.smallFont.drawString("Your Name: ", 10, 155, 0, g);
        else AssetManager.smallFont.drawString("Tên của bạn: ", 10, 155, 0, g);

        // Render name
        if (!this.inputName.equals("")) AssetManager.inputFont.drawString(this.inputName, this.screenWidth / 2, 175, 0x02, g);
    }

    private void drawCursor(Graphics g) {
        // Uses the same 50 + row * lineHeight formula as drawKeyboard so the frame lines up with
        // the drawn row.
        int cursorY = 50 + this.cursorRow * BitmapFont.lineHeight;
        // Rows 0 to 3 hold six keys and row 4 holds five, so the flat index runs 0..28 and matches
        // the 29 entries of keyPositions and alphabet. For example, row 4, col 2 gives 26.
        int keyIndex = this.cursorRow * 6 + this.cursorCol;
        g.setColor(255, 153, 255);
        // Three 15x20 outlines, each shifted one pixel diagonally from the last, make the frame
        // about three pixels thick.
        g.drawRect(this.keyPositions[keyIndex] - 1, cursorY - 1, 15 + 1, 20 + 1);
        g.drawRect(this.keyPositions[keyIndex], cursorY, 15, 20);
        g.drawRect(this.keyPositions[keyIndex] + 1, cursorY + 1, 15, 20);
    }

    private void drawKeyboard(Graphics g) {
        for (int i = 0; i < this.keyboardRows.length; i++) {
            // Each row string is drawn centred at the shared x, and its y step matches the cursor
            // formula.
            AssetManager.inputFont.drawString(this.keyboardRows[i], this.screenWidth / 2, 50 + i * BitmapFont.lineHeight, 0x02, g);
        }
    }

    private Image backgroundImage;
    private Image titleImage;
    private int screenWidth;
    private int screenHeight;
    /**
     * Display text only; key selection never reads these strings and goes through the cursor index
     * instead.
     */
    private String[] keyboardRows; // Keys

    /**
     * Moves the cursor over a grid where rows 0 to 3 have columns 0..5 and row 4 has columns 0..4.
     * Each arrow case is kept so the cursor never rests on the empty sixth slot of row 4.
     */
    public final void handleKey(int key) {
        // Calculate game action for given key code
        switch (Game.canvas.getGameAction(key)) {
            case Canvas.DOWN -> {
                if (this.cursorRow < 4) {
                    this.cursorRow++;
                    // The last row has only five keys
                    if (this.cursorRow == 4 && this.cursorCol == 5) this.cursorCol = 4;
                } else if (this.cursorRow == 4 && this.cursorCol < 4) {
                    // At the bottom, DOWN wraps to the top of the next column, so row 4 col 2 goes
                    // to row 0 col 3. At row 4 col 4 the cursor stays where it is.
                    this.cursorRow = 0;
                    this.cursorCol++;
                }
            }
            case Canvas.UP -> {
                if (this.cursorRow > 0) this.cursorRow--;
                else if (this.cursorRow == 0 && this.cursorCol > 0) {
                    // The reverse of the DOWN wrap: row 0 col 3 goes to row 4 col 2. At row 0 col
                    // 0 nothing moves.
                    this.cursorRow = 4;
                    this.cursorCol--;
                }
            }
            case Canvas.LEFT -> {
                if (this.cursorCol > 0) this.cursorCol--;
                else if (this.cursorCol == 0 && this.cursorRow > 0) {
                    // Wrapping left from column 0 lands on the last key of the previous row, e.g.
                    // row 4 col 0 goes to row 3 col 5.
                    this.cursorRow--;
                    this.cursorCol = 5;
                }
            }
            case Canvas.RIGHT -> {
                if (this.cursorRow < 4) {
                    if (this.cursorCol < 5) {
                        this.cursorCol++;
                    } else if (this.cursorCol == 5) {
                        // Stepping past column 5 continues at the start of the next row, so row 3
                        // col 5 goes to row 4 col 0.
                        this.cursorCol = 0;
                        this.cursorRow++;
                        if (this.cursorRow > 4) this.cursorRow = 4;
                    }
                } else if (this.cursorRow == 4 && this.cursorCol < 4) this.cursorCol++;
            }
            case Canvas.FIRE -> {
                // Indices 0..25 pick letters from alphabet. 26, 27 and 28 are the '_', '<' and '>'
                // keys, handled below as space, delete and confirm.
                final int keyIndex = this.cursorRow * 6 + this.cursorCol;
                int inputNameLength = this.inputName.length();
                // The name is capped at 32 characters.
                if (keyIndex < 26 && inputNameLength < 32) {
                    this.inputName += this.alphabet.substring(keyIndex, keyIndex + 1);
                    // Check width of text
                    if (AssetManager.inputFont.stringWidth(this.inputName) > this.screenWidth / 2) {
                        // A letter that makes the name wider than half the screen is taken off
                        // again. On a 176-pixel-wide screen, for example, the limit is 88 pixels.
                        int l = this.inputName.length();
                        this.inputName = this.inputName.substring(0, l - 1);
                    }
                } else {
                    switch (keyIndex) {
                        case 26 -> {
                            if (inputNameLength < 32) {
                                // Appends a space when the name is under 32 characters.
                                this.inputName += " ";
                            }
                        }
                        case 27 -> {
                            if (inputNameLength > 0) {
                                // Drops the last character; an empty name is left as it is.
                                this.inputName = this.inputName.substring(0, inputNameLength - 1);
                            }
                        }
                        case 28 -> {
                            // A name made only of spaces is refused because trim() reduces it to
                            // an empty string. On acceptance the buffer is cleared so the next
                            // visit starts empty, and menu state 1 is set before the menu is
                            // shown.
                            if (!this.inputName.trim().equals("")) {
                                UserProfile.getInstance().name = this.inputName;
                                this.inputName = "";
                                Game.menu.setState(1);
                                Game.showMenu();
                            }
                        }
                    }
                }
            }
        }
    }

    // Misc
    private String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "_<>";
    /**
     * Text typed so far; starts empty and is reset after every confirmed name.
     */
    private String inputName = "";
    /**
     * X position of each key's frame, in the same row * 6 + col order as the cursor index.
     */
    private int[] keyPositions;
    /**
     * Current grid position: row 0..4 and column 0..5, or 0..4 on row 4.
     */
    private byte cursorRow;
    private byte cursorCol = 0;

    public NameEntryScreen() {
        this.cursorRow = 0;
        this.backgroundImage = SharedImages.background;
        this.titleImage = SharedImages.title;
        this.screenWidth = Game.screenWidth;
        this.screenHeight = Game.screenHeight;
        this.keyboardRows = new String[]{
                "A   B   C   D   E   F",
                "G   H   I   J   K   L",
                "M   N   O   P   Q   R",
                "S   T   U   V   W   X",
                "Y   Z   _   <   >"
        };
        this.keyPositions = new int[]{
                28, 50, 72, 93, 115, 135,
                30, 52, 70, 88, 110, 130,
                27, 50, 72, 93, 115, 135,
                22, 45, 66, 88, 110, 134,
                41, 62, 81, 103, 120,
        };
    }
}
