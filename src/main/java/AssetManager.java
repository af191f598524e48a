/*
 * Holds shared resources and helpers for the program: bitmap fonts, image loading, RMS record
 * stores for saves and high scores, one MIDI player, and integer sine and cosine tables. Save and
 * load methods each open a named store into the shared saveStore field, read or write fixed record
 * ids, and close it again, so only one store is open at a time. Music calls all work on the single
 * midiPlayer; playMidi must create it before start, pause, resume or stop have any effect.
 * Trigonometry returns whole-degree results scaled so that 1024 stands for 1.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public final class AssetManager {
    /**
     * Shared by every save and load method; each one reopens it by name before use.
     */
    public static RecordStore saveStore;
    /**
     * One entry per degree from 0 to 90 (91 values), rising from 0 to 1024.
     */
    private static int[] sinTable = new int[]{0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248, 265, 282, 299, 316, 333, 350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573, 587, 602, 616, 630, 644, 658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 887, 896, 904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005, 1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024};
    private static int[] cosTable = new int[91];
    private static int[] tanTable = new int[91];

    static {
        // Cosine is sine mirrored about 45 degrees. Tangent is sin * 1024 / cos, so tanTable[45] =
        // (724 << 10) / 724 = 1024. At 90 degrees the cosine is 0, so the tangent is stored as
        // Integer.MAX_VALUE instead of dividing by zero.
        for (int i = 0; i <= 90; i++) {
            AssetManager.cosTable[i] = AssetManager.sinTable[90 - i];
            if (AssetManager.cosTable[i] == 0) {
                AssetManager.tanTable[i] = Integer.MAX_VALUE;
            } else tanTable[i] = (sinTable[i] << 10) / cosTable[i];
        }
    }

    public static BitmapFont tinyFont;
    public static BitmapFont smallFont;
    public static BitmapFont bigFont;
    public static BitmapFont inputFont;

    /**
     * Builds the four fonts from their images. Each font gets a lowercase character string and a
     * same-length uppercase string, so one width array serves both cases by position.
     */
    public static void initFonts() {
        // 113 characters in total, matching the length of every width array below.
        String fontDescription = "0123456789" + ".,:!?()-'/" + "abcdefghijklmnopqrstuvwxyz" + "áàảãạăắằẳẵặâấầẩẫậ" + "éèẻẽẹêếềểễệ" + "íìỉĩị" + "óòỏõọôốồổỗộơớờởỡợ" + "úùủũụưứừửữự" + "ýỳỷỹỵ" + "\u0111";

        // Position-aligned with fontDescription. Digits and most punctuation have '_' in the
        // matching slot, while '?', '(' and ')' pair with '?', '[' and ']'.
        String descriptionUppercase = "______________?[]___" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "ÁÀẢÃẠĂẮẰẲẴẶÂẤẦẨẪẬ" + "ÉÈẺẼẸÊẾỀỂỄỆ" + "ÍÌỈĨỊ" + "ÓÒỎÕỌÔỐỒỔỖỘƠỚỜỞỠỢ" + "ÚÙỦŨỤƯỨỪỬỮỰ" + "ÝỲỶỸỴ" + "\u0110";

        String keyboardFont = "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "_<>";
        String alphabet = "abcdefghijklmnopqrstuvwxyz" + "_<>";

        // Character sizes, indexed by position in fontDescription
        int[] smallWidth = new int[113];
        smallWidth[1] = 2;   // '1'
        smallWidth[10] = 3;  // '.'
        smallWidth[11] = 3;  // ','
        smallWidth[12] = 3;  // ':'
        smallWidth[13] = 3;  // '!'
        smallWidth[14] = 6;  // '?'
        smallWidth[15] = 4;  // '('
        smallWidth[16] = 4;  // ')'
        smallWidth[17] = 4;  // '-'
        smallWidth[18] = 2;  // '\''
        smallWidth[19] = 5;  // '/'

        smallWidth[28] = 4;  // 'i'
        // Positions 74 to 78 are the five accented forms of 'i'.
        smallWidth[74] = 4;
        smallWidth[75] = 4;
        smallWidth[76] = 4;
        smallWidth[77] = 4;
        smallWidth[78] = 4;


        // Same layout as smallWidth, with wider values for the larger font. Entries left unset
        // stay 0.
        int[] largeWidth = new int[113];
        largeWidth[1] = 4;
        largeWidth[10] = 4;
        largeWidth[11] = 4;
        largeWidth[12] = 4;
        largeWidth[13] = 4;
        largeWidth[14] = 10;
        largeWidth[15] = 6;
        largeWidth[16] = 6;
        largeWidth[17] = 6;
        largeWidth[18] = 4;
        largeWidth[19] = 8;
        largeWidth[28] = 6;
        largeWidth[74] = 6;
        largeWidth[75] = 6;
        largeWidth[76] = 6;
        largeWidth[77] = 6;
        largeWidth[78] = 6;

        int[] tinyWidth = new int[113];
        tinyWidth[1] = 2;
        tinyWidth[10] = 3;
        tinyWidth[11] = 3;
        tinyWidth[12] = 3;
        tinyWidth[13] = 3;

        tinyWidth[15] = 4;
        tinyWidth[16] = 4;
        tinyWidth[17] = 4;
        tinyWidth[18] = 2;
        tinyWidth[28] = 4;
        tinyWidth[32] = 6;  // 'm'
        tinyWidth[39] = 4;  // 't'
        tinyWidth[41] = 6;  // 'v'
        tinyWidth[42] = 6;  // 'w'
        tinyWidth[43] = 6;  // 'x'
        tinyWidth[44] = 6;  // 'y'


        tinyWidth[74] = 4;
        tinyWidth[75] = 4;
        tinyWidth[76] = 4;
        tinyWidth[77] = 4;
        tinyWidth[78] = 4;
        // Positions 107 to 111 are the five accented forms of 'y'.
        tinyWidth[107] = 6;
        tinyWidth[108] = 6;
        tinyWidth[109] = 6;
        tinyWidth[110] = 6;
        tinyWidth[111] = 6;


        // 29 entries, one for each character of alphabet below and keyboardFont, in the same
        // order.
        int[] keyboardSpacing = new int[]{10, 9, 10, 9, 8, 7, 10, 9, 5, 8, 9, 9, 12, 11, 10, 9, 10, 9, 8, 9, 10, 9, 14, 10, 9, 9, 8, 7, 7};

        tinyFont = new BitmapFont(loadImage("/fontSS.png"), 5, tinyWidth, 14, 4, fontDescription, descriptionUppercase);
        smallFont = new BitmapFont(loadImage("/fontS.png"), 8, smallWidth, 14, 4, fontDescription, descriptionUppercase);
        bigFont = new BitmapFont(loadImage("/fontB.png"), 12, largeWidth, 19, 4, fontDescription, descriptionUppercase);
        // The input font covers only the 26 letters plus '_', '<' and '>', the characters used by
        // the name-entry keyboard.
        inputFont = new BitmapFont(loadImage("/fontInput.png"), 0, keyboardSpacing, 20, 4, alphabet, keyboardFont);
    }

    /**
     * Playback position recorded by pauseMusic and restored by resumeMusic; startMusic resets it
     * to 0.
     */
    public static long savedMediaTime;

    /**
     * Returns null when the image cannot be created, after printing a message and the stack trace,
     * so callers receive null instead of an exception.
     */
    public static final Image loadImage(String fileName) {
        Image img = null;
        try {
            img = Image.createImage(fileName);
        } catch (Exception e) {
            System.out.println("Loi");
            e.printStackTrace();
        }
        return img;
    }

    /**
     * The true flag creates the store if it is missing. On failure saveStore keeps its previous
     * value and the method returns false.
     */
    public static boolean openRecordStore(String recordStoreName) {
        try {
            saveStore = RecordStore.openRecordStore(recordStoreName, true);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Any exception is swallowed and reported as false, including the NullPointerException that
     * occurs when no store was ever opened.
     */
    public static boolean closeRecordStore() {
        try {
            saveStore.closeRecordStore();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /** @noinspection CallToPrintStackTrace*/
    public static void saveGame(int score, int level) {
        // Record 1 of "loadgame" holds three bytes: score high byte, score low byte, level.
        openRecordStore("loadgame");
        byte[] record = new byte[3];
        // For example, score 700 stores 2 and 188. The (byte) casts keep only the low 8 bits, so
        // only scores up to 65535 round-trip.
        record[0] = (byte) (score / 256);
        record[1] = (byte) (score % 256);
        record[2] = (byte) level;
        try {
            // setRecord only replaces an existing record 1. If it is absent, the exception is
            // printed and nothing is written, and the finally block still closes the store.
            saveStore.setRecord(1, record, 0, record.length);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeRecordStore();
        }
    }

    /** @noinspection CallToPrintStackTrace*/
    public static void saveUser() {
        // Record 1 of "user" is laid out as one length byte, the name bytes in the default
        // encoding, then the score as 4 big-endian bytes.
        openRecordStore("user");
        byte[] name = UserProfile.getInstance().name.getBytes();
        byte len = (byte) name.length;
        byte[] record = new byte[5 + len];
        record[0] = len;
        System.arraycopy(name, 0, record, 1, len); // save the name
        int n = UserProfile.getInstance().score;
        int startIndex = 1 + len;
        // Fills the four score bytes from the end backwards. Name "AB" with score 258 gives [2,
        // 'A', 'B', 0, 0, 1, 2].
        for (int i = startIndex + 3; i >= startIndex; i--) {
            record[i] = (byte) n;
            n >>= 8;
        }
        try {
            saveStore.setRecord(1, record, 0, record.length);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        closeRecordStore();
    }

    public static byte[] loadGame() {
        byte[] result = new byte[3];
        // Starts from a zeroed 3-byte array, which is returned unchanged if record 1 cannot be
        // read.
        openRecordStore("loadgame");
        try {
            result = saveStore.getRecord(1);
        } catch (Exception e) {
            return result;
        } finally {
            // Runs before either return, so the store is closed in both the success and the
            // failure case.
            closeRecordStore();
        }
        return result;
    }

    /** @noinspection CallToPrintStackTrace*/
    public static byte[][] loadHighScores() {
        // Each slot starts as a zeroed 36-byte array and is replaced by the record with id i + 1.
        // A failed read leaves that slot zeroed and the loop continues.
        byte[][] highScores = new byte[5][16 + 16 + 4];
        openRecordStore("highscores");
        for (int i = 0; i < 5; i++) {
            try {
                highScores[i] = saveStore.getRecord(i + 1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        closeRecordStore();
        return highScores;
    }

    public static Player midiPlayer;

    /**
     * Returns false, without changing midiPlayer, when the resource is missing. prefetch() loads
     * the player before the loop count is set, and the caller must still start it.
     */
    public static boolean playMidi(String midiFileName, int loopCount) {
        try {
            InputStream midiStream = AssetManager.class.getResourceAsStream(midiFileName);
            if (midiStream == null) return false;
            midiPlayer = Manager.createPlayer(midiStream, "audio/midi");
            midiPlayer.prefetch();
            midiPlayer.setLoopCount(loopCount);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static void startMusic() {
        if (midiPlayer != null) {
            // A fresh start plays from the beginning, so any saved pause position is discarded.
            savedMediaTime = 0L;
            try {
                midiPlayer.start();
            } catch (MediaException ignored) {
            }
        }
    }

    public static void pauseMusic() {
        if (midiPlayer != null) {
            // Captures the position before stopping so resumeMusic can seek back to it.
            savedMediaTime = midiPlayer.getMediaTime();
            try {
                midiPlayer.stop();
            } catch (MediaException ignored) {
            }
        }
    }

    public static void resumeMusic() {
        if (midiPlayer != null) {
            try {
                // Seeks to the position saved by pauseMusic, or to 0 after startMusic, before
                // restarting.
                midiPlayer.setMediaTime(savedMediaTime);
                midiPlayer.start();
            } catch (MediaException ignored) {
            }
        }
    }

    public static void stopMusic() {
        if (midiPlayer != null) {
            // Releases the player and clears the field so the other music methods become no-ops
            // until playMidi runs again.
            midiPlayer.close();
            midiPlayer = null;
        }
    }

    /**
     * Expects ang in 0..360 degrees and folds it into the 0..90 table by quadrant. sin(210) =
     * -sinTable[30] = -512, and sin(90) reads sinTable[90] = 1024.
     */
    public static final int sin(int ang) {
        if (ang >= 0 && ang < 90) return (AssetManager.sinTable[ang]);
        else if (ang >= 90 && ang < 180) return (AssetManager.sinTable[180 - ang]);
        else if (ang >= 180 && ang < 270) return (-AssetManager.sinTable[ang - 180]);
        else return (-AssetManager.sinTable[360 - ang]);
    }

    /**
     * Same quadrant folding with the signs of cosine, e.g. cos(120) = -cosTable[60] = -512 and
     * cos(180) = -1024.
     */
    public static final int cos(int ang) {
        if (ang >= 0 && ang < 90) return (AssetManager.cosTable[ang]);
        else if (ang >= 90 && ang < 180) return (-AssetManager.cosTable[180 - ang]);
        else if (ang >= 180 && ang < 270) return (-AssetManager.cosTable[ang - 180]);
        else return (AssetManager.cosTable[360 - ang]);
    }
}
