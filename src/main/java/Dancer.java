/*
 * A stick figure drawn in lines inside its box, in the colour the caller has set. Each pose gives
 * the angles of the left arm, right arm, left leg and right leg in degrees (0 points right, 90
 * up), and the limbs are placed with AssetManager.sin and cos. animate steps through the poses.
 */
import javax.microedition.lcdui.Graphics;

public final class Dancer implements Actor {
    private static final int[][] poses = new int[][]{
            {200, 340, 250, 290},
            {135, 45, 240, 300},
            {160, 300, 260, 280},
            {240, 20, 250, 300}
    };
    private int x;
    private int y;
    private int width;
    private int height;
    private int pose = 0;

    public Dancer(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final void draw(Graphics g) {
        int centreX = this.x + this.width / 2;
        int head = this.height / 5;
        int shoulderY = this.y + head + 2;
        int hipY = this.y + this.height * 3 / 5;
        g.drawArc(centreX - head / 2, this.y, head, head, 0, 360);
        g.drawLine(centreX, this.y + head, centreX, hipY);
        int[] angles = poses[this.pose];
        drawLimb(g, centreX, shoulderY, angles[0], this.width / 2);
        drawLimb(g, centreX, shoulderY, angles[1], this.width / 2);
        drawLimb(g, centreX, hipY, angles[2], this.y + this.height - hipY);
        drawLimb(g, centreX, hipY, angles[3], this.y + this.height - hipY);
    }

    private static void drawLimb(Graphics g, int x, int y, int angle, int length) {
        g.drawLine(x, y, x + length * AssetManager.cos(angle) / 1024, y - length * AssetManager.sin(angle) / 1024);
    }

    public final void animate() {
        this.pose = (this.pose + 1) % poses.length;
    }
}
