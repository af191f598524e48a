/*
 * Runs the arrow-rhythm gameplay screen. update ticks GameLogic every frame, and render draws
 * background, hit flashes, the dancer, the falling notes from GameLogic.instance.notes and the
 * score bar in that order. Keys either pause through the soft keys or mark notes in the pressed
 * lane as hit. When GameLogic reports finished or game over, render calls handleEnd every frame:
 * the first call stops the music and records the score, and later calls switch screens after five
 * seconds. resetLevel must run to start a level and its music; the constructor only loads images.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ArrowGameScreen extends BaseScreen {
    private SpriteSheet runArrow;
    private SpriteSheet succeedArrow;
    private Image staticArrow;
    private Image background;
    private Image scoreBar;
    private Image scoreImage;
    /**
     * Per-lane flash counters and on/off flags, indexed like laneX and cleared by resetLevel.
     */
    public int[] flashFrames;
    public boolean[] flashing;
    /**
     * X position for lanes 0..3. handleKey maps LEFT to 0, RIGHT to 1, UP to 2 and DOWN to 3.
     */
    public static final int[] laneX = new int[]{15, 129, 91, 53};
    private Vector sprites;
    private boolean endStarted;
    /**
     * Time of the first handleEnd call, the start of the five-second end delay.
     */
    public long endTime;
    private int lastProgress = 0;

    public ArrowGameScreen(int trackId) {

        this.runArrow = new SpriteSheet(AssetManager.loadImage("/runArrow.png"), 31, 31);

        this.succeedArrow = new SpriteSheet(AssetManager.loadImage("/succeedArrow.png"), 37, 37);

        this.staticArrow = AssetManager.loadImage("/staticArrow.png");
        this.background = AssetManager.loadImage("/bg0.png");
        this.scoreBar = AssetManager.loadImage("/scorebar.png");
        this.scoreImage = AssetManager.loadImage("/score.png");
        // Only records the track; playback starts in resetLevel.
        GameLogic.instance.trackId = trackId;

        this.flashing = new boolean[4];
        this.flashFrames = new int[4];
        initSprites();
    }

    private void initSprites() {
        this.sprites = new Vector();
        this.sprites.addElement(new Dancer(60, Game.screenHeight / 2, 30, 40));
    }

    /**
     * The dancer is hidden once finished. The score bar is drawn last so it stays on top.
     */
    public final void render(Graphics g) {
        drawBackground(g);
        drawFlashes(g);
        if (!GameLogic.instance.gameOver) {
            if (!GameLogic.instance.finished) drawSprites(g);
            drawNotes(g);
            if (GameLogic.instance.finished) {
                AssetManager.bigFont.drawText("GAME FINISHED", 25, 100, 0, 0, g);
                handleEnd(true);
            }
        } else {
            AssetManager.bigFont.drawText("GAME OVER", 40, 100, 0, 0, g);
            handleEnd(false);
        }
        drawScoreBar(g);
    }

    /**
     * Called on every render after the game ends, so the endStarted flag makes the scoring part
     * run once.
     */
    private void handleEnd(boolean missionComplete) {
        if (endStarted) {
            // The else binds to the inner if, so both outcomes wait the full 5000 ms. Screen 2
            // follows a finished game and screen 1 a game over.
            if (System.currentTimeMillis() - endTime > 5000L) if (missionComplete) Game.setScreen(2);
            else Game.setScreen(1);
        } else {
            endTime = System.currentTimeMillis();
            endStarted = true;
            AssetManager.pauseMusic();
            MusicPlayer.instance.stopPlayback();
            int bonus;
            if (GameLogic.instance.score > 190) {
                // Random.nextInt() can be negative and Java's % keeps the dividend's sign, so the
                // bonus lies between -49 and 49.
                bonus = new Random().nextInt();
                bonus = bonus % 50;
                GameLogic.instance.score += bonus;
            }
            // The profile score accumulates across games; it is saved and then checked against the
            // high scores.
            UserProfile.getInstance().score = UserProfile.getInstance().score + GameLogic.instance.score;
            AssetManager.saveUser();
            Game.checkHighScore(UserProfile.getInstance().score);
        }
    }

    private void drawSprites(Graphics g) {
        g.setColor(0xFFFFFF);
        int numSprites = sprites.size();
        for (int i = 0; i < numSprites; i++) {
            Actor sprite = (Actor) sprites.elementAt(i);
            sprite.draw(g);
        }
    }

    private void drawFlashes(Graphics g) {
        for (int i = 0; i < 4; i++) {
            if (flashing[i]) {
                succeedArrow.drawFrame(i, laneX[i] - 2, 18, 0, g);
                flashFrames[i]++;
                // Counting up from 0, a flash is drawn on five successive renders and then turns
                // off.
                if (flashFrames[i] > 4) flashing[i] = false;
            }
        }
    }

    private void drawScoreBar(Graphics g) {
        g.drawImage(scoreBar, 3, 0, 0);
        // The bar grows by 80 % of the score: a score of 150 gives 120 pixels. Values above 157
        // become 156 and values below 10 become 10.
        int scoreWidth = (GameLogic.instance.score * 80) / 100;
        if (scoreWidth > 157) scoreWidth = 156;
        else if (scoreWidth < 10) scoreWidth = 10;
        try {
            // drawRegion throws IllegalArgumentException when the region exceeds scoreImage; that
            // frame's bar is then skipped.
            g.drawRegion(scoreImage, 0, 0, scoreWidth, 10, 0, 8, 4, 0);
        } catch (IllegalArgumentException ignored) {
        }
    }

    private void drawNotes(Graphics g) {
        int numNotes = GameLogic.instance.notes.size();
        for (int i = 0; i < numNotes; i++) {
            Note note = (Note) GameLogic.instance.notes.elementAt(i);
            switch (note.state) {
                // Only notes in state 0 are drawn, using the sprite-sheet frame equal to the
                // note's lane.
                case 0 -> runArrow.drawFrame(note.lane, note.x, note.y, 0, g);
            }
        }
    }

    private void drawBackground(Graphics g) {
        g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(staticArrow, 15, 20, 0);
    }

    public final void update() {
        GameLogic.instance.tick();
        // Sprites animate only when this value rises. With frameInterval 50, for example, that
        // happens every 200 frames.
        int progress = Game.frameCount * Game.frameInterval / 10000;
        if (progress > lastProgress) {
            lastProgress = progress;
            int numSprites = sprites.size();
            for (int i = 0; i < numSprites; i++) {
                Actor sprite = (Actor) sprites.elementAt(i);
                sprite.animate();
            }
        }
    }

    public final void resetLevel(int trackId) {
        GameLogic.instance.startLevel(trackId);
        // setPlaying reads GameLogic.instance.level to pick the MIDI and script, so it runs after
        // startLevel.
        MusicPlayer.instance.setPlaying(true);
        endStarted = false;
        for (int i = 0; i < 4; i++) {
            flashing[i] = false;
            flashFrames[i] = 0;
        }
    }

    public static void pauseGame() {
        GameLogic.instance.pause();
        MusicPlayer.instance.stopPlayback();
    }

    public static void resumeGame() {
        GameLogic.instance.resume();
        MusicPlayer.instance.setPlaying(false);
    }

    public final void handleKey(int keyCode) {
        // Soft keys pause the game, other keys hit notes
        if ((keyCode == -6) || (keyCode == -7)) {
            // Pausing is refused once the game has ended, because handleEnd has already stopped
            // the music.
            if (!GameLogic.instance.gameOver && !GameLogic.instance.finished) {
                ArrowGameScreen.pauseGame();
                Game.setScreen(0);
            }
        } else {
            int lane = -1;
            switch (Game.canvas.getGameAction(keyCode)) {
                case Canvas.UP -> lane = 2;
                case Canvas.DOWN -> lane = 3;
                case Canvas.LEFT -> lane = 0;
                case Canvas.RIGHT -> lane = 1;
            }
            // If a corresponding lane exists
            if (lane != -1) {
                int numNotes = GameLogic.instance.notes.size();
                // Every note currently in the pressed lane is marked hit, not just the nearest
                // one.
                for (int i = 0; i < numNotes; i++) {
                    Note note = (Note) GameLogic.instance.notes.elementAt(i);
                    if (note.lane == lane) {
                        note.setHit(true);
                    }
                }
            }
        }
    }

}
