/*
 * The menu, one screen in four states: 0 paused, 1 main, 2 level cleared and 3 high scores. Each
 * state is a short list picked with UP/DOWN and FIRE, drawn over the shared background and title
 * with the selected item framed, its labels in the language of Settings.language. Entering state 2
 * saves the progress; state 3 lists the high scores and FIRE goes back to the main menu.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The selection, the framed item and the saved next level all live here across visits, since the
 * game keeps one menu and only changes its state.
 */
public final class MenuScreen extends BaseScreen {
    /**
     * Labels per state, indexed as [state][item]. The empty last row gives the high-score state no
     * items, so its selection stays 0 and FIRE there only returns to the main menu.
     */
    private static final String[][] englishLabels = new String[][]{
            {"Resume", "Quit"},
            {"Play", "Continue", "Name", "High scores", "Language", "Exit"},
            {"Next level", "Main menu"},
            {}
    };
    /**
     * Second-language labels in the same shape and item order as englishLabels, so a selection
     * index means the same item in both.
     */
    private static final String[][] secondLabels = new String[][]{
            {"Tiếp tục", "Thoát"},
            {"Chơi", "Chơi tiếp", "Tên", "Điểm cao", "Ngôn ngữ", "Thoát"},
            {"Màn tiếp", "Menu chính"},
            {}
    };
    private int state;
    /**
     * Index of the framed item; setState puts it back on the first item.
     */
    private int selected;
    /**
     * The level that Next level starts, saved on entering state 2.
     */
    private int nextLevel = 1;
    private byte[][] highScores;

    public final void setState(int state) {
        this.state = state;
        this.selected = 0;
        if (state == 2) {
            // Wraps past the last level: with levelCount 2, level 1 leads to 2 and level 2 back to
            // 1.
            this.nextLevel = GameLogic.instance.level % Game.levelCount + 1;
            AssetManager.saveGame(GameLogic.instance.score, this.nextLevel);
        } else if (state == 3) this.highScores = AssetManager.loadHighScores();
    }

    private String[] labels() {
        // Any language value other than 1 picks the second labels, so every label switches at once
        // when the value flips.
        return (Settings.language == 1 ? englishLabels : secondLabels)[this.state];
    }

    public final void render(Graphics g) {
        g.drawImage(SharedImages.background, Game.screenWidth / 2, Game.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        g.drawImage(SharedImages.title, Game.screenWidth / 2, 20, Graphics.HCENTER | Graphics.VCENTER);
        String[] labels = labels();
        for (int i = 0; i < labels.length; i++) {
            // Items are 24 pixels apart from y 50, so the six main-menu items reach y 170.
            int y = 50 + i * 24;
            AssetManager.smallFont.drawString(labels[i], Game.screenWidth / 2, y, 0x02, g);
            if (i == this.selected) {
                // The frame is 8 pixels wider than the text and centred the same way; the three
                // offset rectangles give it a thicker border.
                int width = AssetManager.smallFont.stringWidth(labels[i]) + 8;
                int x = (Game.screenWidth - width) / 2;
                g.setColor(255, 153, 255);
                g.drawRect(x - 1, y - 4, width + 1, 22);
                g.drawRect(x, y - 3, width, 20);
                g.drawRect(x + 1, y - 2, width, 20);
            }
        }
        if (this.state == 3) {
            for (int i = 0; i < 5; i++) {
                int y = 50 + i * 24;
                // The name is the first 32 bytes with the zero padding trimmed off, and the score
                // is the big-endian int after it, so an empty row shows a blank name and 0.
                AssetManager.smallFont.drawString(new String(this.highScores[i], 0, 32).trim(), 10, y, 0, g);
                AssetManager.smallFont.drawString(String.valueOf(Game.readInt(this.highScores[i], 32)), 130, y, 0, g);
            }
        }
    }

    public final void handleKey(int keyCode) {
        // Key codes are turned into game actions, so any key the device maps to UP, DOWN or FIRE
        // works; other actions are ignored.
        switch (Game.canvas.getGameAction(keyCode)) {
            case Canvas.UP -> {
                if (this.selected > 0) this.selected--;
            }
            case Canvas.DOWN -> {
                // Stops on the last item; in the empty high-score state the bound is -1, so DOWN
                // does nothing.
                if (this.selected < labels().length - 1) this.selected++;
            }
            case Canvas.FIRE -> select();
        }
    }

    private void select() {
        switch (this.state) {
            case 0 -> {
                // Resume puts the level screen back before calling resumeGame; Quit stops the
                // music and goes to the main menu.
                if (this.selected == 0) {
                    Game.canvas.screen = Game.gameScreen;
                    ArrowGameScreen.resumeGame();
                } else {
                    AssetManager.stopMusic();
                    Game.setScreen(1);
                }
            }
            case 1 -> {
                switch (this.selected) {
                    case 0 -> Game.startLevel(1);
                    case 1 -> {
                        // A stored level of 0, as in a save record never written, falls back to
                        // level 1.
                        int level = AssetManager.loadGame()[2];
                        Game.startLevel(level == 0 ? 1 : level);
                    }
                    case 2 -> Game.canvas.screen = new NameEntryScreen();
                    case 3 -> setState(3);
                    case 4 -> Settings.language = 1 - Settings.language;
                    case 5 -> Game.exit();
                }
            }
            case 2 -> {
                // Next level starts the level worked out when this state was entered.
                if (this.selected == 0) Game.startLevel(this.nextLevel);
                else setState(1);
            }
            case 3 -> setState(1);
        }
    }
}
