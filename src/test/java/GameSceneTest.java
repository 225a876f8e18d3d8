/*
 * Drives GameScene through a fresh Game on stage 1 and checks positions, camera values and drawn
 * pixels: solids blocking or sliding the player, doors opening on keys or a flag, entry placement,
 * clamps, camera moves, draw order, the pause flash, the beam, shake and the message band. The
 * player's box spans x − 8 to x + 8 and y − 8 to y. The camera values show a 176 px square view
 * over a 352 × 440 px stage.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.Test;

/**
 * GameScene as the game wires it, on stage 1: solid (64 120 64 48), door up (144 0 64 16, type 8)
 * and the door right that needs a key (336 200 16 64, type 12). The player is 16 x 32 with its box
 * over the bottom 8 px.
 */
public class GameSceneTest extends MidpTest {
    private Game game;
    private GameScene scene;
    private Player player;
    private Viewport camera;

    @Before
    public void start() {
        this.game = new Game();
        this.scene = this.game.scene;
        this.player = this.game.player;
        this.camera = this.game.camera;
    }

    // Places the player, holds the key for one frame and checks where the player ends.
    private void walk(int x, int y, int key, int expectedX, int expectedY) {
        this.player.setPosition(x, y);
        this.game.keyPressed(key);
        this.game.tick();
        assertEquals(expectedX, this.player.x);
        assertEquals(expectedY, this.player.y);
    }

    @Test
    public void solidsStopThePlayerOrSlideItByHalfTheGapRoundACorner() {
        // At 96 176 the box sits just under the solid's bottom edge at 168, so the 4 px step up
        // would overlap and is cancelled.
        walk(96, 176, Canvas.KEY_NUM2, 96, 176);
        // At 60 the box, 52 to 68, overlaps the solid's left edge at 64, so instead of moving up
        // the player slides 2 px, half the gap, away from it.
        walk(60, 176, Canvas.KEY_NUM2, 58, 176);
        walk(96, 120, Canvas.KEY_NUM8, 96, 120);
        walk(132, 120, Canvas.KEY_NUM8, 134, 120);
        walk(56, 150, Canvas.KEY_NUM6, 56, 150);
        walk(56, 124, Canvas.KEY_NUM6, 56, 122);
        walk(136, 150, Canvas.KEY_NUM4, 136, 150);
        // The box, 162 to 170, sticks 2 px below the solid's bottom at 168, so the blocked step
        // left becomes a 2 px slide down.
        walk(136, 170, Canvas.KEY_NUM4, 136, 172);
    }

    @Test
    public void doorsOpenWithEnoughKeysAndShowTheirTextWhenShut() {
        // Touching the door is no overlap.
        this.player.setPosition(324, 232);
        // At 324 the moved box ends at 336, the door's left edge, so it only touches and no text
        // shows.
        this.player.setX(4);
        this.scene.resolveLeftWall((byte) 4, (byte) 0);
        assertNull(this.game.message);

        this.player.setPosition(330, 232);
        this.player.setX(4);
        this.scene.resolveLeftWall((byte) 4, (byte) 0);
        assertFalse(this.scene.needTrigger);
        assertEquals("需要一把钥匙才能通过", this.game.message);

        // One key is enough: the same step now flags the trigger to stage 2 with the door's type
        // 12.
        Game.keyCount = 1;
        this.scene.resolveLeftWall((byte) 4, (byte) 0);
        assertTrue(this.scene.needTrigger);
        assertEquals(2, this.scene.triggerId);
        assertEquals(12, this.scene.triggerType);

        // Stage 2's door down (100 314 64 16, type 3), as if it stood on stage 12.
        this.game.loadStage(2, -1);
        this.scene.needTrigger = false;
        // On stage number 12 this door stays shut until bossDefeated is set.
        Game.stageNumber = 12;
        this.player.setPosition(132, 312);
        this.player.setY(4);
        this.scene.resolveTopWall((byte) 0, (byte) 4);
        assertFalse(this.scene.needTrigger);
        assertEquals("南门", this.game.message);
        Game.bossDefeated = true;
        this.scene.resolveTopWall((byte) 0, (byte) 4);
        assertTrue(this.scene.needTrigger);
        assertEquals(1, this.scene.triggerId);
        assertEquals(3, this.scene.triggerType);
    }

    @Test
    public void alignPlayerToTriggerPlacesThePlayerBesideTheMatchingDoor() {
        // Type 3 lands beside the type 8 door up: x = 144 + 64 / 2 = 176, and the foot 16 + 32 + 4
        // = 52 puts the whole sprite one gap below the door.
        this.scene.alignPlayerToTrigger((byte) 3);
        assertEquals(176, this.player.x);
        assertEquals(52, this.player.y);
        // Type 7 lands beside the type 12 door right: x = 336 − 8 − 4 = 324 leaves the box one gap
        // to its left, and the foot sits at the door's middle, 200 + 32.
        this.scene.alignPlayerToTrigger((byte) 7);
        assertEquals(324, this.player.x);
        assertEquals(232, this.player.y);
        this.game.loadStage(2, -1);
        this.scene.alignPlayerToTrigger((byte) 12);
        assertEquals(28, this.player.x);
        assertEquals(182, this.player.y);
    }

    @Test
    public void clampsBringActorsBackInsideTheStage() {
        // The player comes back to x 8, where its box's left edge is on 0, and to y 440, with its
        // foot on the stage's bottom.
        this.player.setPosition(-10, 500);
        this.scene.clampPlayerToStage(4);
        assertEquals(8, this.player.x);
        assertEquals(440, this.player.y);

        Enemy enemy = new Enemy();
        enemy.width = 16;
        enemy.height = 32;
        enemy.x = 400;
        enemy.y = 2;
        // The enemy comes in to x 344, with its right edge on 352, and to y 32, with its whole 32
        // px sprite below the top.
        this.scene.moveActorOutOfWalls(enemy, 0, 0);
        assertEquals(344, enemy.x);
        assertEquals(32, enemy.y);
    }

    @Test
    public void cameraFollowsAQuarterOfTheGapAndStaysInTheStage() {
        // Start (176 300): the box centre 176 296 is at the view's centre.
        assertEquals(88, this.camera.x);
        assertEquals(208, this.camera.y);
        // Centring would need camera x 216 − 88 = 128. A quarter of the 40 px gap is 10, so the
        // camera moves to 98.
        this.player.setPosition(216, 300);
        this.scene.followActor(this.player, (byte) 0, (byte) 0);
        assertEquals(98, this.camera.x);
        this.player.setPosition(0, 0);
        for (int i = 0; i < 40; ++i) {
            this.scene.followActor(this.player, (byte) 0, (byte) 0);
        }
        assertEquals(0, this.camera.x);
        assertEquals(0, this.camera.y);
    }

    @Test
    public void centerCameraOnPlayerPutsThePlayerAtTheViewsCentreWhereverTheCameraWas() {
        this.camera.x = 100;
        this.camera.y = 100;
        this.player.setPosition(200, 300);
        this.scene.centerCameraOnPlayer((byte) 0);
        assertEquals(112, this.camera.x);
        assertEquals(208, this.camera.y);
        this.player.setPosition(340, 430);
        // The box centre 340 426 would give 252 338, but the far edges hold the camera at 352 −
        // 176 and 440 − 176.
        this.scene.centerCameraOnPlayer((byte) 0);
        assertEquals(176, this.camera.x);
        assertEquals(264, this.camera.y);
    }

    @Test
    public void moveCameraTowardStepsAlongTheUnitVectorAndTellsArrival() {
        this.camera.x = 0;
        this.camera.y = 0;
        // The target is for the view's centre, here 88 88. The diagonal unit {181, 181} times 8
        // over 256 truncates to 5, so one step moves the camera to 5 5 and returns false.
        assertFalse(this.scene.moveCameraToward(188, 188, 8));
        assertEquals(5, this.camera.x);
        assertEquals(5, this.camera.y);
        // The view's centre is now 93 93, already on the target, so it returns true and does not
        // move.
        assertTrue(this.scene.moveCameraToward(93, 93, 8));
        assertEquals(5, this.camera.x);
    }

    private Image render() {
        Image screen = Image.createImage(this.camera.width, this.camera.height);
        this.scene.render(screen.getGraphics());
        return screen;
    }

    @Test
    public void renderDrawsBackgroundAndActorsSortedByFootWithShadows() {
        // Stage 1's enemy stands at 80 230. Its shadow reaches 5 px below its foot.
        this.player.setPosition(80, 236);
        this.scene.centerCameraOnPlayer((byte) 0);
        Image screen = render();
        int x = 80 - this.camera.x;
        int y = 236 - this.camera.y;
        assertEquals(0x3a6b35, pixel(screen, 5, 5));
        // Sprite images are blank, so they draw white. The player's foot at 236 is below the
        // enemy's at 230, so the player is drawn later and its white covers the enemy's shadow at
        // 233.
        assertEquals(0xffffff, pixel(screen, x, y - 3));
        assertEquals(0x222722, pixel(screen, x - 9, y + 2));

        this.player.setPosition(80, 224);
        screen = render();
        // With the foot at 224 the enemy is drawn after the player, and its white covers 227,
        // where the player's shadow would reach.
        assertEquals(0xffffff, pixel(screen, x, y - 9));
    }

    @Test
    public void renderFlashesWhilePausedAndDrawsTheBeamInStateFive() {
        Game.paused = true;
        // Paused renders change colour from frame to frame: black on the first, white on the
        // third.
        assertEquals(0, pixel(render(), 5, 5));
        render();
        assertEquals(0xffffff, pixel(render(), 5, 5));

        Game.paused = false;
        this.player.state = 5;
        int x = this.player.x - this.camera.x;
        int y = this.player.y - 40 - this.camera.y;
        Image screen = render();
        // In state 5 at step 0 the beam, 40 px above the foot, is white at its centre, purple 6 px
        // out and absent 20 px out. Later steps widen it until it is gone by step 20.
        assertEquals(0xffffff, pixel(screen, x, y));
        assertEquals(0xb700ff, pixel(screen, x - 6, y));
        assertEquals(0x3a6b35, pixel(screen, x - 20, y));
        this.player.step = 10;
        assertEquals(0xe700ff, pixel(render(), x - 20, y));
        this.player.step = 20;
        assertEquals(0x3a6b35, pixel(render(), x, y));
    }

    @Test
    public void shakeMovesTheCameraAfterTheFrameAndOverlapsRectIsStrict() {
        this.camera.shaking = true;
        this.camera.shakeTime = 3;
        render();
        // With shakeTime 3 each render leaves the camera moved: first 2 px up and left, then x
        // back at 88.
        assertEquals(86, this.camera.x);
        assertEquals(206, this.camera.y);
        render();
        assertEquals(88, this.camera.x);
        this.camera.x = 88;
        this.camera.y = 208;
        // The view spans 88 to 264 by 208 to 384, and the rect is given as left, bottom, width,
        // height: 80 + 8 only touches the left edge.
        assertFalse(this.scene.overlapsRect(80, 300, 8, 32));
        assertTrue(this.scene.overlapsRect(81, 300, 8, 32));
        assertFalse(this.scene.overlapsRect(200, 208, 8, 32));
        assertTrue(this.scene.overlapsRect(200, 209, 8, 32));
    }

    @Test
    public void showMessageReadsThePopupTableByIndexAndDrawsOverTheView() {
        this.game.showMessage(true, 2, null);
        assertEquals(TextResources.messageTexts[2], this.game.message);
        Image screen = Image.createImage(this.camera.width, this.camera.height);
        this.game.paint(screen.getGraphics());
        assertEquals(0, pixel(screen, 1, this.camera.height - 1));
        this.game.showMessage(false, 2, null);
        assertNull(this.game.message);
    }
}
