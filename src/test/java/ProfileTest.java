/*
 * Checks that the profile survives a save and a fresh read. Then walks Game.checkHighScore through
 * ranking, one entry per name and the five-row limit, reading the table back from its record store
 * after each score.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class ProfileTest {
    @BeforeClass
    public static void startGame() {
        Emulator.start();
    }

    @Test
    public void aSavedProfileIsReadBackAtTheNextStart() {
        UserProfile.getInstance().name = "ANNA LEE";
        // 70000 needs more than two bytes, so reading it back shows that all four score bytes are
        // kept.
        UserProfile.getInstance().score = 70000;
        AssetManager.saveUser();
        UserProfile.instance = null;
        assertEquals("ANNA LEE", UserProfile.getInstance().name);
        assertEquals(70000, UserProfile.getInstance().score);
    }

    private static void scoreAs(String name, int score) {
        UserProfile.getInstance().name = name;
        Game.checkHighScore(score);
    }

    private static String table() {
        StringBuilder text = new StringBuilder();
        byte[][] rows = AssetManager.loadHighScores();
        // Zeroed rows trim to an empty name and print as " 0;".
        for (int i = 0; i < 5; i++) text.append(new String(rows[i], 0, 32).trim()).append(' ').append(Game.readInt(rows[i], 32)).append(';');
        return text.toString();
    }

    @Test
    public void checkHighScoreRanksKeepsOneEntryPerNameAndDropsTheSixth() {
        scoreAs("ANNA", 300);
        scoreAs("BOB", 500);
        assertEquals("BOB 500;ANNA 300; 0; 0; 0;", table());
        scoreAs("ANNA", 200);
        // A lower score for a name already listed returns before anything is written.
        assertEquals("BOB 500;ANNA 300; 0; 0; 0;", table());
        scoreAs("ANNA", 600);
        assertEquals("ANNA 600;BOB 500; 0; 0; 0;", table());
        scoreAs("CARL", 100);
        scoreAs("DORA", 400);
        scoreAs("EVE", 450);
        // 200 ranks fifth, ahead of the 100 entry, which drops off as the sixth.
        scoreAs("FRED", 200);
        assertEquals("ANNA 600;BOB 500;EVE 450;DORA 400;FRED 200;", table());
        scoreAs("GUS", 50);
        assertEquals("ANNA 600;BOB 500;EVE 450;DORA 400;FRED 200;", table());
    }
}
