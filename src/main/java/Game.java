/*
 * The MIDlet that the host starts. startApp builds the fonts, gives the record stores their
 * records, puts the canvas in full-screen mode, makes it current and starts its frame loop. The
 * first screen is NameEntryScreen until a name is saved, and the main menu after that. The static
 * fields are what the screens read: the canvas, the screen size, the frame counter and interval,
 * the menu and the one ArrowGameScreen that every level runs on.
 */
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class Game extends MIDlet {
    public static MainCanvas canvas;
    public static int screenWidth;
    public static int screenHeight;
    public static int frameCount;
    /**
     * Milliseconds per frame.
     */
    public static int frameInterval = 50;
    public static MenuScreen menu;
    public static ArrowGameScreen gameScreen;
    /**
     * Levels 1 to levelCount ship with the game; the level after the last one is level 1.
     */
    public static final int levelCount = 2;
    private static Game midlet;

    protected final void startApp() {
        if (canvas != null) return;
        midlet = this;
        AssetManager.initFonts();
        initRecords("user", 1, 5);
        initRecords("loadgame", 1, 3);
        initRecords("highscores", 5, 36);
        canvas = new MainCanvas();
        canvas.setFullScreenMode(true);
        screenWidth = canvas.getWidth();
        screenHeight = canvas.getHeight();
        menu = new MenuScreen();
        gameScreen = new ArrowGameScreen(1);
        if (UserProfile.getInstance().name.equals("")) canvas.screen = new NameEntryScreen();
        else setScreen(1);
        Display.getDisplay(this).setCurrent(canvas);
        new Thread(canvas).start();
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
        canvas.running = false;
        AssetManager.stopMusic();
    }

    public static void exit() {
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
    }

    /**
     * Adds zeroed records of the given size until the store holds count of them, so that the save
     * methods, which only replace records, have something to replace.
     */
    private static void initRecords(String storeName, int count, int size) {
        AssetManager.openRecordStore(storeName);
        try {
            while (AssetManager.saveStore.getNumRecords() < count) AssetManager.saveStore.addRecord(new byte[size], 0, size);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        AssetManager.closeRecordStore();
    }

    public static void showMenu() {
        canvas.screen = menu;
    }

    public static void setScreen(int state) {
        menu.setState(state);
        showMenu();
    }

    /**
     * Closes the old player, shows the level screen and starts the level on it.
     */
    public static void startLevel(int level) {
        AssetManager.stopMusic();
        canvas.screen = gameScreen;
        gameScreen.resetLevel(level);
    }

    /**
     * Reads 4 big-endian bytes, the layout every record uses for a score.
     */
    public static int readInt(byte[] data, int offset) {
        return (data[offset] << 24) | ((data[offset + 1] & 0xFF) << 16) | ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
    }

    /**
     * Each high-score record holds the name zero-padded in its first 32 bytes and the score as 4
     * big-endian bytes after it. The profile's name goes in at its rank, best first; a name already
     * on the table keeps one entry, raised to the new score, and the sixth entry drops off.
     */
    public static void checkHighScore(int score) {
        byte[][] table = AssetManager.loadHighScores();
        byte[] entry = new byte[36];
        byte[] name = UserProfile.getInstance().name.getBytes();
        System.arraycopy(name, 0, entry, 0, Math.min(name.length, 32));
        for (int i = 35, n = score; i >= 32; i--, n >>= 8) entry[i] = (byte) n;
        Vector rows = new Vector();
        for (int i = 0; i < 5; i++) {
            boolean sameName = true;
            for (int j = 0; j < 32; j++) sameName &= table[i][j] == entry[j];
            if (!sameName) rows.addElement(table[i]);
            else if (readInt(table[i], 32) >= score) return;
        }
        int rank = 0;
        while (rank < rows.size() && readInt((byte[]) rows.elementAt(rank), 32) >= score) rank++;
        if (rank >= 5) return;
        rows.insertElementAt(entry, rank);
        AssetManager.openRecordStore("highscores");
        try {
            for (int i = 0; i < 5; i++) AssetManager.saveStore.setRecord(i + 1, (byte[]) rows.elementAt(i), 0, 36);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        AssetManager.closeRecordStore();
    }
}
