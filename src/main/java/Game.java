import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The running game: loads stages into the scene, moves the player by the held direction key every
 * frame and draws the scene with the message over it.
 */
public class Game extends Canvas implements Runnable {
    public static int keyCount;
    public static int stageNumber;
    public static boolean bossDefeated;
    public static int targetIndex = -1;
    public static boolean paused;
    // Frame width, height and count of each sprite index: 0 the player, then kind - 1 for the
    // draw kinds 2 enemy to 11 extra.
    private static final int[][] sheetSizes = new int[][] {
            {16, 32, 4}, {24, 24, 4}, {8, 8, 2}, {12, 12, 4}, {24, 24, 2}, {16, 16, 1},
            {16, 8, 1}, {12, 12, 2}, {32, 32, 1}, {4, 4, 3}, {12, 12, 2}
    };
    // Colours of the death popups by kind, bright then fading.
    private static final int[][] popupColors = new int[][] {{0xffffff, 0x808080}, {0xff0000, 0x800000}};
    final GameScene scene;
    final Player player = new Player();
    final Viewport camera = new Viewport();
    private final SpriteSheet[] sprites = new SpriteSheet[sheetSizes.length];
    private Stage stage;
    String message;
    private int heldAction;
    boolean running = true;

    public Game() {
        this.camera.width = this.getWidth();
        this.camera.height = this.getHeight();
        for (int i = 0; i < this.sprites.length; ++i) {
            this.sprites[i] = new SpriteSheet(sheetSizes[i][0], sheetSizes[i][1], sheetSizes[i][2]);
        }
        this.place(this.player, 1);
        this.scene = new GameScene(this);
        this.scene.setPlayer(this.player);
        this.scene.setSprites(this.sprites);
        this.scene.setCamera(this.camera);
        this.loadStage(1, -1);
    }

    /**
     * Reads stage number, fills every pool from its actors and places the player: at the start
     * position when entryType is -1, else beside the door matching the one it came through.
     */
    final void loadStage(final int number, final int entryType) {
        this.stage = new Stage(number);
        stageNumber = number;
        this.scene.setStage(this.stage);
        this.scene.setEnemies((Enemy[]) this.fill(new Enemy[this.count(2)], 2));
        this.scene.setShots((Shot[]) this.fill(new Shot[this.count(3)], 3));
        this.scene.setCoins((Coin[]) this.fill(new Coin[this.count(4)], 4));
        this.scene.setMonsters((Item[]) this.fill(new Item[this.count(5)], 5));
        this.scene.setTraps((Trap[]) this.fill(new Trap[this.count(6)], 6));
        this.scene.setSpikes((Trap[]) this.fill(new Trap[this.count(7)], 7));
        this.scene.setPickups((Item[]) this.fill(new Item[this.count(8)], 8));
        this.scene.setBlocks((Block[]) this.fill(new Block[this.count(9)], 9));
        this.scene.setParticles((Item[]) this.fill(new Item[this.count(10)], 10));
        this.scene.setExtras((Item[]) this.fill(new Item[this.count(11)], 11));
        this.scene.initDrawOrder();
        if (entryType == -1) {
            this.player.setPosition(this.stage.startX, this.stage.startY);
        } else {
            this.scene.alignPlayerToTrigger((byte) entryType);
        }
        this.scene.centerCameraOnPlayer((byte) 0);
    }

    private int count(final int kind) {
        int count = 0;
        for (int i = 0; i < this.stage.actors.length; ++i) {
            if (this.stage.actors[i][0] == kind) {
                ++count;
            }
        }
        return count;
    }

    private Actor[] fill(final Actor[] pool, final int kind) {
        int index = 0;
        for (int i = 0; i < this.stage.actors.length; ++i) {
            if (this.stage.actors[i][0] == kind) {
                Actor actor = kind == 2 ? new Enemy() : kind == 3 ? new Shot() : kind == 4 ? new Coin()
                        : kind == 6 || kind == 7 ? new Trap() : kind == 9 ? new Block() : new Item();
                this.place(actor, kind);
                actor.x = this.stage.actors[i][1];
                actor.y = this.stage.actors[i][2];
                pool[index++] = actor;
            }
        }
        return pool;
    }

    // Gives the actor the sprite index of its draw kind and that sheet's size, and activates it.
    private void place(final Actor actor, final int kind) {
        actor.spriteIndex = kind - 1;
        actor.width = this.sprites[kind - 1].frameWidth;
        actor.height = this.sprites[kind - 1].frameHeight;
        actor.frameCount = this.sprites[kind - 1].frameCount;
        actor.active = true;
    }

    public void run() {
        while (this.running) {
            if (!paused) {
                this.tick();
            }
            this.repaint();
            this.serviceRepaints();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * One frame: the held direction stages 4 px and is resolved against doors and solids, then the
     * player moves, is kept in the stage, goes through a door that opened and the camera follows.
     */
    final void tick() {
        switch (this.heldAction) {
            case UP:
                this.player.setY(-4);
                this.scene.resolveBottomWall(0, -4);
                break;
            case DOWN:
                this.player.setY(4);
                this.scene.resolveTopWall((byte) 0, (byte) 4);
                break;
            case RIGHT:
                this.player.flip = 0;
                this.player.setX(4);
                this.scene.resolveLeftWall((byte) 4, (byte) 0);
                break;
            case LEFT:
                this.player.flip = 1;
                this.player.setX(-4);
                this.scene.resolveRightWall((byte) -4, (byte) 0);
                break;
        }
        this.player.update();
        this.scene.clampPlayerToStage(4);
        if (this.scene.needTrigger) {
            this.scene.needTrigger = false;
            this.loadStage(this.scene.triggerId, this.scene.triggerType);
        }
        this.scene.followActor(this.player, (byte) 0, (byte) 0);
    }

    protected void paint(Graphics g) {
        this.scene.render(g);
        if (this.message != null) {
            int height = g.getFont().getHeight() + 4;
            g.setColor(0);
            g.fillRect(0, this.camera.height - height, this.camera.width, height);
            g.setColor(0xffffff);
            g.drawString(this.message, this.camera.width >> 1, this.camera.height - 2, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    protected void keyPressed(final int keyCode) {
        this.message = null;
        if (keyCode == -7) {
            paused = !paused;
        }
        this.heldAction = keyCode == KEY_NUM2 ? UP : keyCode == KEY_NUM8 ? DOWN : keyCode == KEY_NUM4 ? LEFT
                : keyCode == KEY_NUM6 ? RIGHT : this.getGameAction(keyCode);
    }

    protected void keyReleased(final int keyCode) {
        this.heldAction = 0;
    }

    /**
     * Shows the text, or TextResources.messageTexts[index] when index is 0 or more, over the
     * bottom of the view until the next key press. visible false hides it.
     */
    public final void showMessage(final boolean visible, final int index, final String text) {
        this.message = !visible ? null : index >= 0 ? TextResources.messageTexts[index] : text;
    }

    public static void drawSprite(Graphics g, final Image image, final int transform, final int x, final int y, final int anchor) {
        g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, anchor);
    }

    /**
     * Draws value centred on x with its bottom at y, bright at phase 0 and fading at phase 1.
     */
    public static void drawPopup(Graphics g, final int x, final int y, final int kind, final int phase, final int value) {
        g.setColor(popupColors[kind][phase]);
        g.drawString(String.valueOf(value), x, y, Graphics.BOTTOM | Graphics.HCENTER);
    }
}
