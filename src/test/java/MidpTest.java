import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sets MicroEmulator's default device up once and resets the game's statics before each test.
 */
public abstract class MidpTest {
    @BeforeClass
    public static void device() {
        org.microemu.app.Headless.main(new String[0]);
    }

    @Before
    public void reset() {
        Game.keyCount = 0;
        Game.paused = false;
        Game.bossDefeated = false;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }
}
