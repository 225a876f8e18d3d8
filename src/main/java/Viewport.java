/**
 * The camera: the view in stage pixels, and where it sits on the screen.
 */
public class Viewport {
    public int x;
    public int y;
    public int width;
    public int height;
    public int screenX;
    public int screenY;
    public boolean shaking;
    public int shakeTime;
}
