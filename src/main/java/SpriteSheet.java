import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A strip of equal frames in one image. The art is missing, so the image is a blank placeholder.
 */
public class SpriteSheet {
    public final int frameWidth;
    public final int frameHeight;
    public final int frameCount;
    private final Image image;

    public SpriteSheet(final int frameWidth, final int frameHeight, final int frameCount) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.frameCount = frameCount;
        this.image = Image.createImage(frameWidth * frameCount, frameHeight);
    }

    /**
     * Draws the frame with its bottom centre at x, y, mirrored when flip is 1.
     */
    public final void draw(Graphics g, final int x, final int y, final int frame, final int flip) {
        g.drawRegion(this.image, frame * this.frameWidth, 0, this.frameWidth, this.frameHeight,
                flip == 1 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, y, Graphics.BOTTOM | Graphics.HCENTER);
    }
}
