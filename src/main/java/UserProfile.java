/*
 * The player's profile: the name and the total score over all levels played. The one instance is
 * read at first use from record 1 of "user", in the layout AssetManager.saveUser writes: a length
 * byte, the name's bytes, then the score as 4 big-endian bytes.
 */
public final class UserProfile {
    static UserProfile instance;
    /**
     * Empty when no name is saved.
     */
    public String name = "";
    public int score;

    public static UserProfile getInstance() {
        if (instance == null) {
            instance = new UserProfile();
            AssetManager.openRecordStore("user");
            try {
                byte[] data = AssetManager.saveStore.getRecord(1);
                instance.name = new String(data, 1, data[0]);
                instance.score = Game.readInt(data, 1 + data[0]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            AssetManager.closeRecordStore();
        }
        return instance;
    }
}
