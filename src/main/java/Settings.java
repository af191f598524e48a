/*
 * Game-wide settings. language 1 is English and any other value the second language; the menu
 * switches it between 1 and 0.
 */
public final class Settings {
    public static int language = 1;
}
