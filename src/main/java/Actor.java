/**
 * Base of every actor. x is the centre and y the foot. The collision box is the feet: the sprite's
 * columns over the bottom quarter of its height, so an actor can stand in front of a solid with its
 * head over it. This game has one box, so both modes give it.
 */
public class Actor {
    public boolean active;
    public int spriteIndex;
    public int x;
    public int y;
    public int width;
    public int height;
    // -1 means no death popup is running; frames is the number the popup shows.
    public int fadeTimer = -1;
    public int frames;
    int frameCount = 1;
    int frame;
    int flip;
    // The motion this frame will make, staged by setX and setY and applied by update.
    private int motionX;
    private int motionY;
    private int fall;
    private boolean grounded;
    private boolean fading;

    public final int getX() {
        return this.x;
    }
    public final int getY() {
        return this.y;
    }
    public final int getWidth() {
        return this.width;
    }
    public final int getHeight() {
        return this.height;
    }
    public final int getFrame() {
        return this.frame;
    }
    public final int getFlip() {
        return this.flip;
    }

    public final int getEdgeX(final int x, final int mode) {
        return x - (this.width >> 1);
    }
    public final int getEdgeY(final int y, final int mode) {
        return y - (this.height >> 2);
    }
    public final int getBoundsWidth(final int mode) {
        return this.width;
    }
    public final int getBoundsHeight(final int mode) {
        return this.height >> 2;
    }
    public final int getPosX(final int mode) {
        return this.getEdgeX(this.x, mode) + (this.getBoundsWidth(mode) >> 1);
    }
    public final int getPosY(final int mode) {
        return this.getEdgeY(this.y, mode) + (this.getBoundsHeight(mode) >> 1);
    }

    public final void setX(final int dx) {
        this.motionX = dx;
    }
    public final void setY(final int dy) {
        this.motionY = dy;
    }
    public final int getLandingX() {
        return this.motionX;
    }
    public final int getLandingY() {
        return this.motionY;
    }
    public final void resetMotion() {
        this.motionX = 0;
        this.motionY = 0;
    }
    public final void clearVelocity() {
        this.resetMotion();
    }

    /**
     * Tells whether the box, for the actor at ax and ay plus the staged motion, overlaps the
     * rectangle shrunk by inset on every side. Touching is no overlap.
     */
    public final boolean collidesWith(final int ax, final int ay, final int rx, final int ry, final int rw, final int rh, final int inset, final int mode) {
        int left = this.getEdgeX(ax + this.motionX, mode);
        int top = this.getEdgeY(ay + this.motionY, mode);
        return left < rx + rw - inset && left + this.getBoundsWidth(mode) > rx + inset
                && top < ry + rh - inset && top + this.getBoundsHeight(mode) > ry + inset;
    }

    public final void move(final int dx, final int dy) {
        this.x += dx;
        this.y += dy;
    }

    public void update() {
        this.move(this.motionX, this.motionY);
        this.resetMotion();
        this.frame = (this.frame + 1) % this.frameCount;
    }

    public final void resetFall() {
        this.fall = 0;
    }
    public final void setGrounded(final boolean grounded) {
        this.grounded = grounded;
    }
    public final boolean isFading() {
        return this.fading;
    }
    public final void setFading(final boolean fading) {
        this.fading = fading;
    }
}
