/*
 * Runs a whole Game through tick and paint. At the start it draws stage 1's background with the
 * player's white sprite in view. Held keys then walk the player into the right door, which stays
 * shut with no key and shows its text, and then through the up door to stage 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import org.junit.Test;

public class GameTest extends MidpTest {
    @Test
    public void startDrawsStageOneWithThePlayerInView() {
        Game game = new Game();
        Image screen = Image.createImage(game.getWidth(), game.getHeight());
        game.paint(screen.getGraphics());
        assertEquals(1, Game.stageNumber);
        assertEquals(0x3a6b35, pixel(screen, 5, 5));
        assertEquals(0xffffff, pixel(screen, game.player.x - game.camera.x, game.player.y - 20 - game.camera.y));
    }

    @Test
    public void walksThroughTheOpenDoorAndIsStoppedByTheLockedOne() {
        Game game = new Game();
        game.keyPressed(Canvas.KEY_NUM2);
        for (int i = 0; i < 15; ++i) {
            game.tick();
        }
        game.keyReleased(Canvas.KEY_NUM2);
        game.keyPressed(Canvas.KEY_NUM6);
        // Fifty steps right reach the locked door, and its text appears.
        for (int i = 0; i < 50; ++i) {
            game.tick();
        }
        assertEquals(1, Game.stageNumber);
        assertEquals("需要一把钥匙才能通过", game.message);

        game.keyPressed(Canvas.KEY_NUM4);
        assertNull(game.message);
        for (int i = 0; i < 40; ++i) {
            game.tick();
        }
        game.keyPressed(Canvas.KEY_NUM2);
        // The loop stops as soon as the up door loads stage 2.
        for (int i = 0; i < 100 && Game.stageNumber == 1; ++i) {
            game.tick();
        }
        assertEquals(2, Game.stageNumber);
        // Centred above stage 2's door down (100 314 64 16), one gap clear of it.
        assertEquals(132, game.player.x);
        assertEquals(310, game.player.y);
    }
}
