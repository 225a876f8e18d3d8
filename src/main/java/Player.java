/**
 * The player actor adds an action state and a step count. Each update moves it by the staged
 * motion, advances its frame, then counts one step.
 */
public class Player extends Actor {
    // The action state, 0 standing, and the frames spent in it.
    int state;
    int step;

    public final int getGap() {
        return 4;
    }
    public final void setPosition(final int x, final int y) {
        this.x = x;
        this.y = y;
    }
    public final int getSpriteIndex() {
        return this.spriteIndex;
    }
    public final int getState() {
        return this.state;
    }
    public final int getStep() {
        return this.step;
    }

    public void update() {
        super.update();
        ++this.step;
    }
}
