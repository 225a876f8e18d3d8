/*
 * Runs one screen of play: a stage, a player and pools of enemies, shots, coins, traps and items.
 * A camera follows a target and is clamped to the stage. Collision handling pushes the player off
 * solid rectangles or records a trigger hit, and render draws each frame. All setters must run,
 * then initDrawOrder, before render, because render writes into slots laid out from the pool
 * lengths. When a resolve*Wall method meets a trigger the player has enough keys for, it only
 * records needTrigger, triggerId and triggerType for the caller to read. alignPlayerToTrigger
 * takes an entry type and places the player beside the trigger of the opposite type. render fills
 * the background, draws decorations and particles, sorts every drawable by a bottom-edge key so
 * lower objects cover higher ones, then applies camera shake for the next frame.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Actor positions are bottom-center: getX is the horizontal middle and getY the bottom edge, as
 * the clamps test x - width/2 for the left side and y - height for the top. Trigger rows hold left
 * x, top y, width, height, id, type and a required key count in columns 0 to 6. Solid rows hold x,
 * y, width and height in columns 0 to 3.
 */
public class GameScene {
    /**
     * Supplies triggers, solids, decorations, decals, images, world size and cull margins; most
     * methods dereference it, so it must be set before any of them run.
     */
    private Stage stage;
    private Player player;
    /**
     * The pool arrays are indexed in place by render, and initDrawOrder fixes their lengths into
     * drawOrder, so replacing one with an array of another length needs a fresh initDrawOrder
     * call.
     */
    private Enemy[] enemies;
    private Shot[] shots;
    private Coin[] coins;
    private Trap[] traps;
    private Trap[] spikes;
    /**
     * Besides its own draw slot, the entry at a coin's index is drawn 50 pixels above that coin,
     * so this array must be at least as long as coins.
     */
    private Item[] pickups;
    /**
     * Drawn and then updated on every unpaused frame, before and therefore behind all sorted
     * objects; particles get no slot in drawOrder.
     */
    private Item[] particles;
    /**
     * Only entry 1 is used in this class, as the marker drawn over the coin selected by
     * Game.targetIndex.
     */
    private Item[] extras;
    private Item[] monsters;
    private Block[] blocks;
    /**
     * Indexed by each object's spriteIndex, or by the player's getSpriteIndex, and drawn with that
     * object's frame and flip.
     */
    private SpriteSheet[] sprites;
    /**
     * The x and y fields are the world position of the view's top-left corner; screenX and screenY
     * are used only for the background fill, and shaking with shakeTime drives the jitter at the
     * end of render.
     */
    private Viewport camera;
    /**
     * Starts at -1 and receives column 4 of the trigger the player entered.
     */
    public int triggerId = -1;
    /**
     * Receives column 5 of that trigger cast to byte; trigger types run from 0 to 23, the index
     * range of oppositeTypes.
     */
    public byte triggerType = -1;
    /**
     * Set to true by the resolve*Wall methods when a trigger is entered with enough keys; no
     * method in this class sets it back to false.
     */
    public boolean needTrigger = false;
    /**
     * One row per drawable, holding category (0 decal, 1 player, 2 to 9 the pools in declaration
     * order of initDrawOrder), index within that category, and the depth key that render sorts by.
     */
    private int[][] drawOrder;
    /**
     * Nine running start offsets: entry k is where category k+2 ends and the next begins; entry 8
     * is the total row count.
     */
    private int[] drawOffsets;
    /**
     * Used only to show a trigger's locked text through showMessage.
     */
    private Game game;
    // 每种触发器类型对应的落点触发器类型
    private static final byte[] oppositeTypes = new byte[] {
            0x0b, 0x0a, 0x09, 0x08, 0x0f, 0x0e, 0x0d, 0x0c,
            0x03, 0x02, 0x01, 0x00, 0x07, 0x06, 0x05, 0x04,
            0x15, 0x14, 0x17, 0x16, 0x11, 0x10, 0x13, 0x12
    };
    /**
     * Counts render calls; while paused, frame % 4 picks the black or white fill.
     */
    private int frame = 0;
    // 闪光效果的各层颜色
    private static final int[] flashColors = new int[] {0x5e00ff, 0xb700ff, 0xd000ff, 0xe700ff, 0xff00d9, 0xff7bce, 0xffffff};

    /**
     * Only the game reference is stored; every other field stays null until its setter runs, so no
     * collision or render method can be called before then.
     */
    public GameScene(final Game gameInstance) {
        this.game = gameInstance;
    }

    /**
     * Each setter stores the caller's reference as-is, so later changes to the contents of these
     * objects and arrays are seen on the next call.
     */
    public final void setStage(final Stage stage) {
        this.stage = stage;
    }
    public final void setPlayer(final Player player) {
        this.player = player;
    }
    public final void setEnemies(final Enemy[] pool) {
        this.enemies = pool;
    }
    public final void setShots(final Shot[] shots) {
        this.shots = shots;
    }
    public final void setCoins(final Coin[] coins) {
        this.coins = coins;
    }
    public final void setMonsters(final Item[] monsters) {
        this.monsters = monsters;
    }
    public final void setTraps(final Trap[] traps) {
        this.traps = traps;
    }
    public final void setSpikes(final Trap[] spikes) {
        this.spikes = spikes;
    }
    public final void setPickups(final Item[] pickups) {
        this.pickups = pickups;
    }
    public final void setExtras(final Item[] items) {
        this.extras = items;
    }
    public final void setParticles(final Item[] particles) {
        this.particles = particles;
    }
    public final void setBlocks(final Block[] blocks) {
        this.blocks = blocks;
    }
    public final void setSprites(final SpriteSheet[] sprites) {
        this.sprites = sprites;
    }
    public final void setCamera(final Viewport camera) {
        this.camera = camera;
    }

    /**
     * Looks for the first trigger whose type equals oppositeTypes[entryType] and places the player
     * just outside it on the side that type names. entryType must be 0 to 23 or the table lookup
     * throws; the initial triggerType of -1 would throw.
     */
    public final void alignPlayerToTrigger(final byte entryType) {
        for(int index = 0; index < this.stage.triggers.length; ++index) {
            // Example: entryType 8 maps to oppositeTypes[8] = 3, which falls in the first case
            // group, so the player lands centered above that trigger.
            if (this.stage.triggers[index][5] == oppositeTypes[entryType]) {
                switch(this.stage.triggers[index][5]) {
                    case 0x00:
                    case 0x01:
                    case 0x02:
                    case 0x03:
                    case 0x10:
                    case 0x11:
                        // Types 0-3 and 16-17: horizontally centered on the trigger, with the
                        // player's bottom edge getGap pixels above its top edge.
                        this.player.setPosition(this.stage.triggers[index][0] + (this.stage.triggers[index][2] >> 1), this.stage.triggers[index][1] - this.player.getGap());
                        return;
                    case 0x04:
                    case 0x05:
                    case 0x06:
                    case 0x07:
                    case 0x12:
                    case 0x13:
                        // Types 4-7 and 18-19: to the right, so the player's left side sits getGap
                        // past the trigger's right edge, with the bottom at the trigger's vertical
                        // middle.
                        this.player.setPosition(this.stage.triggers[index][0] + this.stage.triggers[index][2] + (this.player.getWidth() >> 1) + this.player.getGap(), this.stage.triggers[index][1] + (this.stage.triggers[index][3] >> 1));
                        return;
                    case 0x08:
                    case 0x09:
                    case 0x0a:
                    case 0x0b:
                    case 0x14:
                    case 0x15:
                        // Types 8-11 and 20-21: below, with the bottom placed one player height
                        // plus getGap under the trigger's bottom edge, so the player's top clears
                        // it by getGap.
                        this.player.setPosition(this.stage.triggers[index][0] + (this.stage.triggers[index][2] >> 1), this.stage.triggers[index][1] + this.stage.triggers[index][3] + this.player.getHeight() + this.player.getGap());
                        return;
                    case 0x0c:
                    case 0x0d:
                    case 0x0e:
                    case 0x0f:
                    case 0x16:
                    case 0x17:
                        // Types 12-15 and 22-23: to the left, with the player's right side getGap
                        // before the trigger's left edge and the bottom at its vertical middle.
                        this.player.setPosition(this.stage.triggers[index][0] - (this.player.getWidth() >> 1) - this.player.getGap(), this.stage.triggers[index][1] + (this.stage.triggers[index][3] >> 1));
                        break;
                }
                // Only the first trigger of the wanted type is used; if none matches, the player
                // keeps its position.
                return;
            }
        }

    }

    /**
     * Sets the view so the target is at its center; unlike the other camera moves there is no
     * clamp, so the view can extend past the stage.
     */
    public final void centerCameraOn(final int targetX, final int targetY) {
        this.camera.x = targetX - (this.camera.width >> 1);
        this.camera.y = targetY - (this.camera.height >> 1);
    }

    /**
     * Steps the camera center one increment toward the target and returns true once the center is
     * within one increment of it on both axes; with no clamp, the caller repeats this until it
     * returns true.
     */
    public final boolean moveCameraToward(final int targetX, final int targetY, final int speed) {
        // Measured from the current view center, not its corner, so the step moves the center
        // toward the target.
        int[] direction = Geometry.directionTo(this.camera.x + (this.camera.width >> 1), this.camera.y + (this.camera.height >> 1), targetX, targetY);

        // The shift right by 8 divides by 256 and rounds toward negative infinity. Example: a
        // component of 128 with speed 6 gives 768 >> 8 = 3, and -768 gives -3.
        int moveX = direction[0] * speed >> 8;
        int moveY = direction[1] * speed >> 8;

        this.camera.x += moveX;
        this.camera.y += moveY;

        // The tolerance is the step just taken; on an axis where the step rounds to 0, the center
        // must sit exactly on the target for this to pass.
        if (this.camera.x + (this.camera.width >> 1) >= targetX - moveX
                && this.camera.x + (this.camera.width >> 1) <= targetX + moveX
                && this.camera.y + (this.camera.height >> 1) >= targetY - moveY
                && this.camera.y + (this.camera.height >> 1) <= targetY + moveY) {
            return true;
        }

        return false;
    }

    /**
     * Centers on the player at once, then clamps through scrollCamera; the speedPercent argument
     * is not read.
     */
    public final void centerCameraOnPlayer(final byte speedPercent) {
        // getPosX(0) and getPosY(0) are the reference point used for camera work, as in
        // followActor.
        this.camera.x = this.player.getPosX(0) - (this.camera.width >> 1);
        this.camera.y = this.player.getPosY(0) - (this.camera.height >> 1);
        // A zero scroll does not move the view; the call is made for the clamp.
        this.scrollCamera(0, 0);
    }

    public final void followActor(final Actor actor, final byte modeX, final byte modeY) {
        // The shift binds looser than the subtractions, so the whole offset from the view center
        // is quartered. Example: actor x 200, camera x 40, width 240 gives (200 - 40 - 120) >> 2 =
        // 10. The camera closes about a quarter of the gap per call, easing in; the mode arguments
        // are not read.
        int dx = actor.getPosX(0) - this.camera.x - (this.camera.width >> 1) >> 2;
        int dy = actor.getPosY(0) - this.camera.y - (this.camera.height >> 1) >> 2;
        this.scrollCamera(dx, dy);
    }

    private void scrollCamera(final int dx, final int dy) {
        // Applies the move, then pulls the view back inside the stage one pixel at a time.
        this.camera.x += dx;
        this.camera.y += dy;
        // The loops run only when some edge is already outside the stage.
        if (this.camera.x < 0 || this.camera.y < 0 || this.camera.x + this.camera.width > this.stage.width || this.camera.y + this.camera.height > this.stage.height) {
            // Left and top are fixed first, then right and bottom. If the view is larger than the
            // stage on an axis, the later loop wins and leaves that coordinate negative.
            while(this.camera.x < 0) {
                ++this.camera.x;
            }

            while(this.camera.y < 0) {
                ++this.camera.y;
            }

            while(this.camera.x + this.camera.width > this.stage.width) {
                --this.camera.x;
            }

            while(this.camera.y + this.camera.height > this.stage.height) {
                --this.camera.y;
            }

        }
    }

    public final void moveActorOutOfWalls(Actor actor, final int stepX, final int stepY) {
        // Clears pending motion first, so the nudges below and the ground test start from the
        // current position alone.
        actor.resetMotion();
        // The test uses bounds kind 0 from getEdgeX, getEdgeY and getBoundsWidth/Height, but the
        // nudging loops use getX, getY, getWidth and getHeight. The loops can stop without moving
        // if the two sizes differ.
        if (actor.getEdgeX(actor.getX(), 0x00) < 0
                || actor.getEdgeY(actor.getY(), 0x00) < 0
                || actor.getEdgeX(actor.getX(), 0x00) + actor.getBoundsWidth(0x00) > this.stage.width
                || actor.getEdgeY(actor.getY(), 0x00) + actor.getBoundsHeight(0x00) > this.stage.height) {
            // Moves in single pixels until the left side, x minus half the width, is at 0 or more.
            while(actor.getX() - (actor.getWidth() >> 1) < 0) {
                actor.move(1, 0);
            }

            // The top is y minus height, so the actor is pushed down until that is at 0 or more.
            while(actor.getY() - actor.getHeight() < 0) {
                actor.move(0, 1);
            }

            while(actor.getX() + (actor.getWidth() >> 1) > this.stage.width) {
                actor.move(-1, 0);
            }

            // Only the bottom point y is held inside the stage height; the actor may still touch
            // the floor line.
            while(actor.getY() > this.stage.height) {
                actor.move(0, -1);
            }

            // Being pushed back from any stage edge counts as standing on ground.
            actor.setGrounded(true);
        }

        // The first solid overlapping the actor grounds it and ends the search, with the same 1, 1
        // trailing arguments settleOnBlocks passes; the step arguments are not read.
        for(int index = 0; index < this.stage.solids.length; ++index) {
            // Overlap is tested at the actor's current position, after any edge nudges above.
            if (actor.collidesWith(actor.getX(), actor.getY(), this.stage.solids[index][0], this.stage.solids[index][1], this.stage.solids[index][2], this.stage.solids[index][3], 1, 1)) {
                actor.resetFall();
                actor.clearVelocity();
                actor.setGrounded(true);
                return;
            }
        }

    }

    public final void clampPlayerToStage(final int step) {
        // Same edge clamp as moveActorOutOfWalls but for the player only; it neither checks solids
        // nor changes the grounded state. The step argument is not read.
        this.player.resetMotion();
        // As there, the bounds-based test decides whether the getX/getWidth-based loops run at
        // all.
        if (this.player.getEdgeX(this.player.getX(), 0x00) < 0
                || this.player.getEdgeY(this.player.getY(), 0x00) < 0
                || this.player.getEdgeX(this.player.getX(), 0x00) + this.player.getBoundsWidth(0x00) > this.stage.width
                || this.player.getEdgeY(this.player.getY(), 0x00) + this.player.getBoundsHeight(0x00) > this.stage.height) {
            while(this.player.getX() - (this.player.getWidth() >> 1) < 0) {
                this.player.move(1, 0);
            }

            while(this.player.getY() - this.player.getHeight() < 0) {
                this.player.move(0, 1);
            }

            while(this.player.getX() + (this.player.getWidth() >> 1) > this.stage.width) {
                this.player.move(-1, 0);
            }

            while(this.player.getY() > this.stage.height) {
                this.player.move(0, -1);
            }

        }
    }

    // 判断是否碰撞底部触发器
    public final void resolveBottomWall(final int stepX, final int stepY) {
        // Handles a downward collision in two passes. The first trigger of a bottom type (8-11 or
        // 20-21) that the player overlaps is handled first. Otherwise the first overlapping solid
        // slides the player off it. A trigger hit ends the call, so solids are not checked on that
        // call. The step arguments are not read.
        int index;
        for(index = 0; index < this.stage.triggers.length; ++index) {
            // A row is skipped unless its type is in one of the two bottom ranges and the player
            // overlaps its rectangle; triggers use trailing arguments 0, 1 while solids use 1, 1.
            if ((this.stage.triggers[index][5] < 8 || this.stage.triggers[index][5] > 11) && (this.stage.triggers[index][5] < 20 || this.stage.triggers[index][5] > 21) || !this.player.collidesWith(this.player.getX(), this.player.getY(), this.stage.triggers[index][0], this.stage.triggers[index][1], this.stage.triggers[index][2], this.stage.triggers[index][3], 0, 1)) {
                continue;
            }

            // Column 6 is the key count needed. With too few keys the trigger's text from the
            // parallel triggerTexts array is shown and nothing else happens, so the player is not
            // pushed out of the trigger area here.
            if (Game.keyCount < this.stage.triggers[index][6]) {
                this.game.showMessage(true, -1, this.stage.triggerTexts[index]);
                return;
            }

            // Only records the hit; the caller must read these fields and act, for example through
            // alignPlayerToTrigger.
            needTrigger = true;
            triggerId = this.stage.triggers[index][4];
            triggerType = (byte)this.stage.triggers[index][5];
            return;
        }

        // Only the first overlapping solid is resolved; later ones are left to settleOnBlocks or
        // the next call.
        for(index = 0; index < this.stage.solids.length; ++index) {
            if (this.player.collidesWith(this.player.getX(), this.player.getY(), this.stage.solids[index][0], this.stage.solids[index][1], this.stage.solids[index][2], this.stage.solids[index][3], 1, 1)) {
                // Stays 0 when the player fits within the solid's width, so no sideways slide is
                // applied then.
                int landing = 0;
                // When the player is wider than the solid, the two centers decide the slide side.
                // Bounds kind 1 gives the center, kind 0 the width compared.
                if (this.player.getBoundsWidth(0x00) > this.stage.solids[index][2]) {
                    if (this.player.getEdgeX(this.player.getX(), 1) + (this.player.getBoundsWidth(1) >> 1) <= this.stage.solids[index][0] + (this.stage.solids[index][2] >> 1)) {
                        // setX and setY here take relative amounts, half the gap or a push
                        // distance, and getLandingX is read after both are set. The unary minus
                        // applies before the shift: gap 5 gives -5 >> 1 = -3 to the left but 5 >>
                        // 1 = 2 to the right.
                        this.player.setX(-this.player.getGap() >> 1);
                        // Push down to one pixel below the solid's bottom, measured from the
                        // player's kind-1 top edge. Example: solid y 100, height 20, player top
                        // 115 gives 100 + 20 - 115 + 1 = 6.
                        this.player.setY(this.stage.solids[index][1] + this.stage.solids[index][3] - this.player.getEdgeY(this.player.getY(), 1) + 1);
                        landing = this.player.getLandingX();
                    } else {
                        this.player.setX(this.player.getGap() >> 1);
                        this.player.setY(this.stage.solids[index][1] + this.stage.solids[index][3] - this.player.getEdgeY(this.player.getY(), 1) + 1);
                        landing = this.player.getLandingX();
                    }
                } else if (this.player.getEdgeX(this.player.getX(), 0) <= this.stage.solids[index][0]) {
                    this.player.setX(-this.player.getGap() >> 1);
                    this.player.setY(this.stage.solids[index][1] + this.stage.solids[index][3] - this.player.getEdgeY(this.player.getY(), 1) + 1);
                    landing = this.player.getLandingX();
                } else if (this.player.getEdgeX(this.player.getX(), 0) + this.player.getBoundsWidth(0) < this.stage.solids[index][0] + this.stage.solids[index][2]) {
                    this.player.setX(0);
                    this.player.setY(this.stage.solids[index][1] + this.stage.solids[index][3] - this.player.getEdgeY(this.player.getY(), 1) + 1);
                } else {
                    // Remaining case, overhanging the right end: slide right.
                    this.player.setX(this.player.getGap() >> 1);
                    this.player.setY(this.stage.solids[index][1] + this.stage.solids[index][3] - this.player.getEdgeY(this.player.getY(), 1) + 1);
                    landing = this.player.getLandingX();
                }

                // Pending motion is cleared and replaced by the landing offset alone, with no
                // vertical component.
                this.player.resetMotion();
                this.player.setX(landing);
                this.player.setY(0);
                // Re-checks all solids with inset 1 and grounds the player if it still overlaps
                // one.
                this.settleOnBlocks(1);
                return;
            }
        }

    }

    /**
     * Same two-pass handling as resolveBottomWall for upward-facing triggers, types 0-3 and 16-17,
     * with a push that lifts the player above a solid. The step arguments are not read.
     */
    public final void resolveTopWall(final byte stepX, final byte stepY) {
        int index;
        for(index = 0; index < this.stage.triggers.length; ++index) {
            // Skips rows outside the top type ranges or not overlapping the player.
            if ((this.stage.triggers[index][5] < 0 || this.stage.triggers[index][5] > 3) && (this.stage.triggers[index][5] < 16 || this.stage.triggers[index][5] > 17) || !this.player.collidesWith(this.player.getX(), this.player.getY(), this.stage.triggers[index][0], this.stage.triggers[index][1], this.stage.triggers[index][2], this.stage.triggers[index][3], 0, 1)) {
                continue;
            }

            // On stage 12 these triggers stay closed until Game.bossDefeated is set, whatever the
            // key count; their own text is shown instead.
            if (12 == Game.stageNumber && !Game.bossDefeated) {
                this.game.showMessage(true, -1, this.stage.triggerTexts[index]);
                return;
            }

            // Key check as in resolveBottomWall: too few keys shows the text and ends the call.
            if (Game.keyCount < this.stage.triggers[index][6]) {
                this.game.showMessage(true, -1, this.stage.triggerTexts[index]);
                return;
            }

            needTrigger = true;
            triggerId = this.stage.triggers[index][4];
            triggerType = (byte)this.stage.triggers[index][5];
            return;
        }

        // Declared outside the loop, so a landing value from one solid carries into the next when
        // an inner branch leaves it unchanged.
        int landing = 0;
        for(index = 0; index < this.stage.solids.length; ++index) {
            // This loop does not return after a hit, so every overlapping solid is resolved in
            // turn, each followed by settleOnBlocks.
            if (this.player.collidesWith(this.player.getX(), this.player.getY(), this.stage.solids[index][0], this.stage.solids[index][1], this.stage.solids[index][2], this.stage.solids[index][3], 1, 1)) {
                if (this.player.getBoundsWidth(0x00) > this.stage.solids[index][2]) {
                    if (this.player.getEdgeX(this.player.getX(), 1) + (this.player.getBoundsWidth(1) >> 1) <= this.stage.solids[index][0] + (this.stage.solids[index][2] >> 1)) {
                        this.player.setX(-this.player.getGap() >> 1);
                        // Push up so the kind-1 bottom edge ends one pixel above the solid's top.
                        // Example: edge y 90, bounds height 20, solid y 100 gives -(90 + 20 - 100
                        // + 1) = -11.
                        this.player.setY(-(this.player.getEdgeY(this.player.getY(), 1) + this.player.getBoundsHeight(1) - this.stage.solids[index][1] + 1));
                        landing = this.player.getLandingX();
                    } else {
                        this.player.setX(this.player.getGap() >> 1);
                        this.player.setY(-(this.player.getEdgeY(this.player.getY(), 1) + this.player.getBoundsHeight(1) - this.stage.solids[index][1] + 1));
                        landing = this.player.getLandingX();
                    }
                } else if (this.player.getEdgeX(this.player.getX(), 0) <= this.stage.solids[index][0]) {
                    this.player.setX(-this.player.getGap() >> 1);
                    this.player.setY(-(this.player.getEdgeY(this.player.getY(), 1) + this.player.getBoundsHeight(1) - this.stage.solids[index][1] + 1));
                    landing = this.player.getLandingX();
                } else if (this.player.getEdgeX(this.player.getX(), 0) + this.player.getBoundsWidth(0) < this.stage.solids[index][0] + this.stage.solids[index][2]) {
                    this.player.setX(0);
                    this.player.setY(-(this.player.getEdgeY(this.player.getY(), 1) + this.player.getBoundsHeight(1) - this.stage.solids[index][1] + 1));
                } else {
                    this.player.setX(this.player.getGap() >> 1);
                    this.player.setY(-(this.player.getEdgeY(this.player.getY(), 1) + this.player.getBoundsHeight(1) - this.stage.solids[index][1] + 1));
                    landing = this.player.getLandingX();
                }

                this.player.resetMotion();
                this.player.setX(landing);
                this.player.setY(0);
                // Grounds the player if it still overlaps any solid after this push.
                this.settleOnBlocks(1);
            }
        }

    }

    /**
     * Horizontal version for left-side triggers, types 12-15 and 22-23. Colliding with a solid
     * pushes the player left past the solid's left edge and slides it vertically by the same
     * center rules as resolveBottomWall. The step arguments are not read.
     */
    public final void resolveLeftWall(final byte stepX, final byte stepY) {
        int index;
        for(index = 0; index < this.stage.triggers.length; ++index) {
            // Skips rows outside the left type ranges or not overlapping the player.
            if ((this.stage.triggers[index][5] < 12 || this.stage.triggers[index][5] > 15) && (this.stage.triggers[index][5] < 22 || this.stage.triggers[index][5] > 23) || !this.player.collidesWith(this.player.getX(), this.player.getY(), this.stage.triggers[index][0], this.stage.triggers[index][1], this.stage.triggers[index][2], this.stage.triggers[index][3], 0, 1)) {
                continue;
            }

            // Too few keys shows the trigger text and ends the call without a push.
            if (Game.keyCount < this.stage.triggers[index][6]) {
                this.game.showMessage(true, -1, this.stage.triggerTexts[index]);
                return;
            }

            // Records the entered trigger for the caller, as in the other resolve methods.
            needTrigger = true;
            triggerId = this.stage.triggers[index][4];
            triggerType = (byte)this.stage.triggers[index][5];
            return;
        }

        for(index = 0; index < this.stage.solids.length; ++index) {
            if (this.player.collidesWith(this.player.getX(), this.player.getY(), this.stage.solids[index][0], this.stage.solids[index][1], this.stage.solids[index][2], this.stage.solids[index][3], 1, 1)) {
                int landing = 0;
                // A player taller than the solid slides toward the nearer vertical half, judged by
                // comparing the two vertical centers.
                if (this.player.getBoundsHeight(0x00) > this.stage.solids[index][3]) {
                    if (this.player.getEdgeY(this.player.getY(), 1) + (this.player.getBoundsHeight(1) >> 1) <= this.stage.solids[index][1] + (this.stage.solids[index][3] >> 1)) {
                        // Pushes left so the kind-1 right edge ends one pixel before the solid's
                        // left edge. Example: edge x 40, width 16, solid x 50 gives -(40 + 16 - 50
                        // + 1) = -7.
                        this.player.setX(-(this.player.getEdgeX(this.player.getX(), 1) + this.player.getBoundsWidth(1) - this.stage.solids[index][0] + 1));
                        this.player.setY(-this.player.getGap() >> 1);
                        landing = this.player.getLandingY();
                    } else {
                        this.player.setX(-(this.player.getEdgeX(this.player.getX(), 1) + this.player.getBoundsWidth(1) - this.stage.solids[index][0] + 1));
                        this.player.setY(this.player.getGap() >> 1);
                        landing = this.player.getLandingY();
                    }
                } else if (this.player.getEdgeY(this.player.getY(), 0) <= this.stage.solids[index][1]) {
                    this.player.setX(-(this.player.getEdgeX(this.player.getX(), 1) + this.player.getBoundsWidth(1) - this.stage.solids[index][0] + 1));
                    this.player.setY(-this.player.getGap() >> 1);
                    landing = this.player.getLandingY();
                } else if (this.player.getEdgeY(this.player.getY(), 0) + this.player.getBoundsHeight(0) < this.stage.solids[index][1] + this.stage.solids[index][3]) {
                    this.player.setX(-(this.player.getEdgeX(this.player.getX(), 1) + this.player.getBoundsWidth(1) - this.stage.solids[index][0] + 1));
                    this.player.setY(0);
                } else {
                    this.player.setX(-(this.player.getEdgeX(this.player.getX(), 1) + this.player.getBoundsWidth(1) - this.stage.solids[index][0] + 1));
                    this.player.setY(this.player.getGap() >> 1);
                    landing = this.player.getLandingY();
                }

                // Pending motion is reduced to the vertical landing offset; the horizontal push is
                // cleared here.
                this.player.resetMotion();
                this.player.setX(0);
                this.player.setY(landing);
                // Grounds the player if it still overlaps a solid.
                this.settleOnBlocks(1);
                return;
            }
        }

    }

    /**
     * Mirror of resolveLeftWall for right-side triggers, types 4-7 and 18-19. It pushes the player
     * right past the solid's right edge. The step arguments are not read.
     */
    public final void resolveRightWall(final byte stepX, final byte stepY) {
        int index;
        for(index = 0; index < this.stage.triggers.length; ++index) {
            // Skips rows outside the right type ranges or not overlapping the player.
            if ((this.stage.triggers[index][5] < 4 || this.stage.triggers[index][5] > 7) && (this.stage.triggers[index][5] < 18 || this.stage.triggers[index][5] > 19) || !this.player.collidesWith(this.player.getX(), this.player.getY(), this.stage.triggers[index][0], this.stage.triggers[index][1], this.stage.triggers[index][2], this.stage.triggers[index][3], 0, 1)) {
                continue;
            }

            // Too few keys shows the trigger text and ends the call.
            if (Game.keyCount < this.stage.triggers[index][6]) {
                this.game.showMessage(true, -1, this.stage.triggerTexts[index]);
                return;
            }

            // Records the entered trigger for the caller.
            needTrigger = true;
            triggerId = this.stage.triggers[index][4];
            triggerType = (byte)this.stage.triggers[index][5];
            return;
        }

        for(index = 0; index < this.stage.solids.length; ++index) {
            if (this.player.collidesWith(this.player.getX(), this.player.getY(), this.stage.solids[index][0], this.stage.solids[index][1], this.stage.solids[index][2], this.stage.solids[index][3], 1, 1)) {
                int landing = 0;
                if (this.player.getBoundsHeight(0x00) > this.stage.solids[index][3]) {
                    if (this.player.getEdgeY(this.player.getY(), 1) + (this.player.getBoundsHeight(1) >> 1) <= this.stage.solids[index][1] + (this.stage.solids[index][3] >> 1)) {
                        // Pushes right so the kind-1 left edge ends one pixel past the solid's
                        // right edge. Example: solid x 50, width 30, edge x 75 gives 50 + 30 - 75
                        // + 1 = 6.
                        this.player.setX(this.stage.solids[index][0] + this.stage.solids[index][2] - this.player.getEdgeX(this.player.getX(), 1) + 1);
                        this.player.setY(-this.player.getGap() >> 1);
                        landing = this.player.getLandingY();
                    } else {
                        this.player.setX(this.stage.solids[index][0] + this.stage.solids[index][2] - this.player.getEdgeX(this.player.getX(), 1) + 1);
                        this.player.setY(this.player.getGap() >> 1);
                        landing = this.player.getLandingY();
                    }
                } else if (this.player.getEdgeY(this.player.getY(), 0) <= this.stage.solids[index][1]) {
                    this.player.setX(this.stage.solids[index][0] + this.stage.solids[index][2] - this.player.getEdgeX(this.player.getX(), 1) + 1);
                    this.player.setY(-this.player.getGap() >> 1);
                    landing = this.player.getLandingY();
                } else if (this.player.getEdgeY(this.player.getY(), 0) + this.player.getBoundsHeight(0) < this.stage.solids[index][1] + this.stage.solids[index][3]) {
                    this.player.setX(this.stage.solids[index][0] + this.stage.solids[index][2] - this.player.getEdgeX(this.player.getX(), 1) + 1);
                    this.player.setY(0);
                } else {
                    this.player.setX(this.stage.solids[index][0] + this.stage.solids[index][2] - this.player.getEdgeX(this.player.getX(), 1) + 1);
                    this.player.setY(this.player.getGap() >> 1);
                    landing = this.player.getLandingY();
                }

                // As in resolveLeftWall, only the vertical landing offset survives into the
                // pending motion.
                this.player.resetMotion();
                this.player.setX(0);
                this.player.setY(landing);
                this.settleOnBlocks(1);
                return;
            }
        }

    }

    /**
     * Grounds the player on the first solid it overlaps: fall and velocity are cleared and the
     * grounded flag is set. If nothing overlaps, the player's state is left as it was.
     */
    private void settleOnBlocks(final int inset) {
        for(int index = 0; index < this.stage.solids.length; ++index) {
            // The inset is passed as the next-to-last argument of collidesWith; every caller in
            // this class passes 1.
            if (this.player.collidesWith(this.player.getX(), this.player.getY(), this.stage.solids[index][0], this.stage.solids[index][1], this.stage.solids[index][2], this.stage.solids[index][3], inset, 1)) {
                this.player.resetFall();
                this.player.clearVelocity();
                this.player.setGrounded(true);
                return;
            }
        }

    }

    /**
     * Lays out one drawOrder row per drawable and must run after the stage and all pools are set.
     * Example: staticCount 3, two enemies, one shot and empty other pools give offsets 4, 6, 7, 7,
     * ... and seven rows: decals 0-2, player 3, enemies 4-5, shot 6.
     */
    public final void initDrawOrder() {
        this.drawOffsets = new int[9];
        // The +1 reserves the player's slot. render puts decals at 0..decals.length-1 and the
        // player at decals.length, so this layout requires staticCount to equal
        // stage.decals.length.
        this.drawOffsets[0] = this.stage.staticCount + 1;
        // Each entry adds one pool length, in the order render fills them: enemies, shots, coins,
        // monsters, traps, spikes, pickups, blocks. particles and extras get no rows.
        this.drawOffsets[1] = this.drawOffsets[0] + this.enemies.length;
        this.drawOffsets[2] = this.drawOffsets[1] + this.shots.length;
        this.drawOffsets[3] = this.drawOffsets[2] + this.coins.length;
        this.drawOffsets[4] = this.drawOffsets[3] + this.monsters.length;
        this.drawOffsets[5] = this.drawOffsets[4] + this.traps.length;
        this.drawOffsets[6] = this.drawOffsets[5] + this.spikes.length;
        this.drawOffsets[7] = this.drawOffsets[6] + this.pickups.length;
        this.drawOffsets[8] = this.drawOffsets[7] + this.blocks.length;
        // Allocated once here and reused every frame; render rewrites each row's three fields by
        // position.
        this.drawOrder = new int[this.drawOffsets[8]][];

        for(int i = 0; i < this.drawOrder.length; ++i) {
            this.drawOrder[i] = new int[3];
        }

    }

    /**
     * Tests whether a bottom-centered box (x middle, y bottom, half-width, full height) overlaps
     * the view. All comparisons are strict, so a box that only touches an edge is outside.
     * Example: camera x 0, width 240, box x 250, half-width 10: 250 - 10 = 240 is not < 240, so
     * false.
     */
    public final boolean overlapsRect(final int x, final int y, final int halfWidth, final int height) {
        if (x + halfWidth > this.camera.x && x - halfWidth < this.camera.x + this.camera.width && y > this.camera.y && y - height < this.camera.y + this.camera.height) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Draws one frame in view-relative coordinates (world minus camera x, y). The order is
     * background, decorations, particles, the depth-sorted list, then camera shake, which takes
     * effect on the next frame.
     */
    public final void render(Graphics g) {

        // Advanced on every call, paused or not, so the pause flash keeps cycling.
        frame++;

        // While paused, the background, decorations, particles and decals are replaced by the
        // flash, but the sorted actors are still drawn over it.
        if(!Game.paused) {
            // Clears the view rectangle at its screen offset with the stage's background color
            // before any image is drawn.
            fillColorRect(g, stage.background, this.camera.screenX, this.camera.screenY, this.camera.width, this.camera.height);
            for (int i = 0; i < this.stage.decorations.length; ++i) {
                // Decoration rows are image index, x, y and transform in columns 0 to 3. A row is
                // drawn when its top-left lies within the view extended up and left by the stage
                // margins, so images starting just off the top or left still appear.
                if (this.stage.decorations[i][2] >= this.camera.y - this.stage.marginY
                        && this.stage.decorations[i][2] <= this.camera.y + this.camera.height
                        && this.stage.decorations[i][1] >= this.camera.x - this.stage.marginX
                        && this.stage.decorations[i][1] <= this.camera.x + this.camera.width) {
                    switch (this.stage.decorations[i][3]) {
                        case 0:
                            // Transform 0 draws the image unmodified; anchor 0 is treated as
                            // top-left by MIDP drawImage.
                            g.drawImage(this.stage.images[this.stage.decorations[i][0]], this.stage.decorations[i][1] - this.camera.x, this.stage.decorations[i][2] - this.camera.y, 0);
                            break;
                        case 1:
                            // Transforms 1 to 3 go through Game.drawSprite with the matching
                            // Sprite transform. Any other value draws nothing.
                            Game.drawSprite(g, this.stage.images[this.stage.decorations[i][0]], Sprite.TRANS_MIRROR, this.stage.decorations[i][1] - this.camera.x, this.stage.decorations[i][2] - this.camera.y, 0);
                            break;
                        case 2:
                            Game.drawSprite(g, this.stage.images[this.stage.decorations[i][0]], Sprite.TRANS_MIRROR_ROT180, this.stage.decorations[i][1] - this.camera.x, this.stage.decorations[i][2] - this.camera.y, 0);
                            break;
                        case 3:
                            Game.drawSprite(g, this.stage.images[this.stage.decorations[i][0]], Sprite.TRANS_ROT180, this.stage.decorations[i][1] - this.camera.x, this.stage.decorations[i][2] - this.camera.y, 0x00);
                    }
                }
            }

            // Every particle is drawn and updated each unpaused frame with no active or visibility
            // check; updating after drawing means the state changed now shows next frame.
            for (int i = 0; i < this.particles.length; ++i) {
                this.sprites[this.particles[i].spriteIndex].draw(g, this.particles[i].getX() - this.camera.x, this.particles[i].getY() - this.camera.y, this.particles[i].getFrame(), this.particles[i].getFlip());
                this.particles[i].update();
            }
        } else {
            // frame % 4 of 0 or 1 gives black and 2 or 3 gives white, so the view alternates every
            // two frames.
            if(frame % 4 < 2) {
                fillColorRect(g, 0, this.camera.screenX, this.camera.screenY, this.camera.width, this.camera.height);
            } else {
                fillColorRect(g, 0xffffff, this.camera.screenX, this.camera.screenY, this.camera.width, this.camera.height);
            }

        }

        int slot;
        // Decal depth is its y plus its image height, its bottom edge, to match the bottom-edge
        // keys of the actors.
        for(slot = 0; slot < this.stage.decals.length; ++slot) {
            this.drawOrder[slot][0] = 0;
            this.drawOrder[slot][1] = slot;
            this.drawOrder[slot][2] = this.stage.decals[slot][2] + this.stage.images[this.stage.decals[slot][0]].getHeight();
        }

        // The player's row sits right after the decals, keyed by its bottom y.
        this.drawOrder[this.stage.decals.length][0] = 1;
        this.drawOrder[this.stage.decals.length][1] = 0;
        this.drawOrder[this.stage.decals.length][2] = this.player.getY();

        int index;
        // Enemies, shots and coins are keyed by getY, their bottom edge.
        for(index = 0; index < this.enemies.length; ++index) {
            this.drawOrder[this.drawOffsets[0] + index][0] = 2;
            this.drawOrder[this.drawOffsets[0] + index][1] = index;
            this.drawOrder[this.drawOffsets[0] + index][2] = this.enemies[index].getY();
        }

        for(index = 0; index < this.shots.length; ++index) {
            this.drawOrder[this.drawOffsets[1] + index][0] = 3;
            this.drawOrder[this.drawOffsets[1] + index][1] = index;
            this.drawOrder[this.drawOffsets[1] + index][2] = this.shots[index].getY();
        }

        for(index = 0; index < this.coins.length; ++index) {
            this.drawOrder[this.drawOffsets[2] + index][0] = 4;
            this.drawOrder[this.drawOffsets[2] + index][1] = index;
            this.drawOrder[this.drawOffsets[2] + index][2] = this.coins[index].getY();
        }

        // Monsters, traps, spikes and pickups are keyed by getY plus height and drawn at getY
        // minus height, so their getY is used differently from the actors above.
        for(index = 0; index < this.monsters.length; ++index) {
            this.drawOrder[this.drawOffsets[3] + index][0] = 5;
            this.drawOrder[this.drawOffsets[3] + index][1] = index;
            this.drawOrder[this.drawOffsets[3] + index][2] = this.monsters[index].getY() + this.monsters[index].getHeight();
        }

        for(index = 0; index < this.traps.length; ++index) {
            this.drawOrder[this.drawOffsets[4] + index][0] = 6;
            this.drawOrder[this.drawOffsets[4] + index][1] = index;
            this.drawOrder[this.drawOffsets[4] + index][2] = this.traps[index].getY() + this.traps[index].getHeight();
        }

        for(index = 0; index < this.spikes.length; ++index) {
            this.drawOrder[this.drawOffsets[5] + index][0] = 7;
            this.drawOrder[this.drawOffsets[5] + index][1] = index;
            this.drawOrder[this.drawOffsets[5] + index][2] = this.spikes[index].getY() + this.spikes[index].getHeight();
        }

        for(index = 0; index < this.pickups.length; ++index) {
            this.drawOrder[this.drawOffsets[6] + index][0] = 8;
            this.drawOrder[this.drawOffsets[6] + index][1] = index;
            this.drawOrder[this.drawOffsets[6] + index][2] = this.pickups[index].getY() + this.pickups[index].getHeight();
        }

        // Blocks use their y field directly as the key and are drawn at y minus height.
        for(index = 0; index < this.blocks.length; ++index) {
            this.drawOrder[this.drawOffsets[7] + index][0] = 9;
            this.drawOrder[this.drawOffsets[7] + index][1] = index;
            this.drawOrder[this.drawOffsets[7] + index][2] = this.blocks[index].y;
        }

        // 进行排序
        for(index = 0; index < this.drawOrder.length; ++index) {
            // Exchange sort into ascending key order, O(n²) in the row count, done every frame.
            // Lower keys draw first, so objects further down are painted over those above. Rows
            // with equal keys may come out in either order.
            for(int i = index + 1; i < this.drawOrder.length; ++i) {
                // Only a strictly smaller key swaps, and whole row arrays are swapped. The refill
                // above writes by position, so the permutation left by the previous frame does no
                // harm.
                if (this.drawOrder[i][2] < this.drawOrder[index][2]) {
                    int[] entry = this.drawOrder[i];
                    this.drawOrder[i] = this.drawOrder[index];
                    this.drawOrder[index] = entry;
                }
            }
        }

        // Dispatches each sorted row by category and draws the object at its index. Case 0 and
        // cases 2 to 9 skip inactive or off-view entries, but the death effect in cases 2 and 3
        // still runs.
        for(slot = 0; slot < this.drawOrder.length; ++slot) {
            switch(this.drawOrder[slot][0]) {
                case 0:
                    // Decals use the same margin-extended view test as decorations and are skipped
                    // entirely while paused.
                    if (!Game.paused && this.stage.decals[this.drawOrder[slot][1]][2] >= this.camera.y - this.stage.marginY
                            && this.stage.decals[this.drawOrder[slot][1]][2] <= this.camera.y + this.camera.height
                            && this.stage.decals[this.drawOrder[slot][1]][1] >= this.camera.x - this.stage.marginX
                            && this.stage.decals[this.drawOrder[slot][1]][1] <= this.camera.x + this.camera.width ) {

                        switch (this.stage.decals[this.drawOrder[slot][1]][3]) {
                            case 0x00:
                                g.drawImage(this.stage.images[this.stage.decals[this.drawOrder[slot][1]][0]], this.stage.decals[this.drawOrder[slot][1]][1] - this.camera.x, this.stage.decals[this.drawOrder[slot][1]][2] - this.camera.y, 0);
                                break;
                            case 0x01:
                                Game.drawSprite(g, this.stage.images[this.stage.decals[this.drawOrder[slot][1]][0]], Sprite.TRANS_MIRROR, this.stage.decals[this.drawOrder[slot][1]][1] - this.camera.x, this.stage.decals[this.drawOrder[slot][1]][2] - this.camera.y, 0);
                                break;
                            case 0x02:
                                Game.drawSprite(g, this.stage.images[this.stage.decals[this.drawOrder[slot][1]][0]], Sprite.TRANS_MIRROR_ROT180, this.stage.decals[this.drawOrder[slot][1]][1] - this.camera.x, this.stage.decals[this.drawOrder[slot][1]][2] - this.camera.y, 0);
                                break;
                            case 3:
                                Game.drawSprite(g, this.stage.images[this.stage.decals[this.drawOrder[slot][1]][0]], Sprite.TRANS_ROT180, this.stage.decals[this.drawOrder[slot][1]][1] - this.camera.x, this.stage.decals[this.drawOrder[slot][1]][2] - this.camera.y, 0x00);
                        }
                        break;
                    }
                    continue;
                case 1:
                    // An inactive player draws nothing, not even the death effect.
                    if (this.player.active) {
                        // In state 5 a column of seven nested rectangles is drawn from the
                        // player's bottom up one view height, before the sprite. Each layer is
                        // narrower and later in flashColors, so inner colors cover outer ones. The
                        // width rises with the step and falls back symmetrically: steps 0 and 19
                        // are narrowest, steps 5 to 14 widest.
                        if (this.player.getState() == 5) {
                            // Prints the current step to standard output on every frame spent in
                            // state 5.
                            System.out.println(this.player.getStep() + "");
                            if (this.player.getStep() < 20 && this.player.getStep() >= 19
                                    || this.player.getStep() < 1 && this.player.getStep() >= 0) {
                                // Step in [19, 20) or [0, 1): outer width 14 narrowing by 2 per
                                // layer to 2.
                                fillOverlayRect(
                                        g, flashColors[0],
                                        this.player.getX() - 7 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        14, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[1],
                                        this.player.getX() - 6 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        12, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[2],
                                        this.player.getX() - 5 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        10, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[3],
                                        this.player.getX() - 4 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        8, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[4],
                                        this.player.getX() - 3 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        6, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[5],
                                        this.player.getX() - 2 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        4, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[6],
                                        this.player.getX() - 1 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        2, this.camera.height
                                );
                            } else if (this.player.getStep() < 19 && this.player.getStep() >= 18
                                    || this.player.getStep() < 2 && this.player.getStep() >= 1) {
                                // Step in [18, 19) or [1, 2): widths 16 down to 4.
                                fillOverlayRect(
                                        g, flashColors[0],
                                        this.player.getX() - 8 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        16, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[1],
                                        this.player.getX() - 7 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        14, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[2],
                                        this.player.getX() - 6 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        12, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[3],
                                        this.player.getX() - 5 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        10, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[4],
                                        this.player.getX() - 4 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        8, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[5],
                                        this.player.getX() - 3 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        6, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[6],
                                        this.player.getX() - 2 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        4, this.camera.height
                                );

                            } else if (this.player.getStep() < 18 && this.player.getStep() >= 17
                                    || this.player.getStep() < 3 && this.player.getStep() >= 2) {
                                // Step in [17, 18) or [2, 3): widths 28, 26, 24, then 20, 16, 12,
                                // 8.
                                fillOverlayRect(
                                        g, flashColors[0],
                                        this.player.getX() - 14 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        28, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[1],
                                        this.player.getX() - 13 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        26, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[2],
                                        this.player.getX() - 12 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        24, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[3],
                                        this.player.getX() - 10 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        20, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[4],
                                        this.player.getX() - 8 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        16, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[5],
                                        this.player.getX() - 6 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        12, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[6],
                                        this.player.getX() - 4 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        8, this.camera.height
                                );

                            } else if (this.player.getStep() < 17 && this.player.getStep() >= 16
                                    || this.player.getStep() < 4 && this.player.getStep() >= 3) {
                                // Step in [16, 17) or [3, 4): widths 36, 34, 32, then 28 down to
                                // 16 in steps of 4.
                                fillOverlayRect(
                                        g, flashColors[0],
                                        this.player.getX() - 18 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        36, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[1],
                                        this.player.getX() - 17 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        34, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[2],
                                        this.player.getX() - 16 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        32, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[3],
                                        this.player.getX() - 14 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        28, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[4],
                                        this.player.getX() - 12 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        24, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[5],
                                        this.player.getX() - 10 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        20, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[6],
                                        this.player.getX() - 8 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        16, this.camera.height
                                );

                            } else if (this.player.getStep() < 16 && this.player.getStep() >= 15
                                    || this.player.getStep() < 5 && this.player.getStep() >= 4) {
                                // Step in [15, 16) or [4, 5): widths 42, 40, 38, then 34 down to
                                // 22 in steps of 4.
                                fillOverlayRect(
                                        g, flashColors[0],
                                        this.player.getX() - 21 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        42, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[1],
                                        this.player.getX() - 20 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        40, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[2],
                                        this.player.getX() - 19 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        38, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[3],
                                        this.player.getX() - 17 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        34, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[4],
                                        this.player.getX() - 15 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        30, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[5],
                                        this.player.getX() - 13 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        26, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[6],
                                        this.player.getX() - 11 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        22, this.camera.height
                                );

                            } else if (this.player.getStep() < 15 && this.player.getStep() >= 5) {
                                // Step in [5, 15): the widest column, 48 down to 28. Any step
                                // outside 0 to 20 draws no column.
                                fillOverlayRect(
                                        g, flashColors[0],
                                        this.player.getX() - 24 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        48, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[1],
                                        this.player.getX() - 23 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        46, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[2],
                                        this.player.getX() - 22 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        44, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[3],
                                        this.player.getX() - 20 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        40, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[4],
                                        this.player.getX() - 18 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        36, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[5],
                                        this.player.getX() - 16 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        32, this.camera.height
                                );
                                fillOverlayRect(
                                        g, flashColors[6],
                                        this.player.getX() - 14 - this.camera.x,
                                        this.player.getY() - this.camera.height - this.camera.y,
                                        28, this.camera.height
                                );

                            }
                        }
                        // Shadow first so the sprite covers it; both are anchored at the player's
                        // bottom-center.
                        drawShadow(g, this.player.getX() - this.camera.x,
                                this.player.getY() - this.camera.y,
                                this.player.getWidth());
                        this.sprites[this.player.getSpriteIndex()].draw(g,
                                this.player.getX() - this.camera.x,
                                this.player.getY() - this.camera.y,
                                this.player.getFrame(), this.player.getFlip());
                        // The popup effect is drawn last so it lies over the sprite.
                        this.drawDeathEffect(g, this.player);
                        break;
                    }
                    continue;
                case 2:
                    // Enemies draw shadow and sprite only when active; the death effect below runs
                    // regardless.
                    if (this.enemies[this.drawOrder[slot][1]].active) {
                        drawShadow(g, this.enemies[this.drawOrder[slot][1]].getX() - this.camera.x, this.enemies[this.drawOrder[slot][1]].getY() - this.camera.y, this.enemies[this.drawOrder[slot][1]].getWidth());
                        this.sprites[this.enemies[this.drawOrder[slot][1]].spriteIndex].draw(g, this.enemies[this.drawOrder[slot][1]].getX() - this.camera.x, this.enemies[this.drawOrder[slot][1]].getY() - this.camera.y, this.enemies[this.drawOrder[slot][1]].getFrame(), this.enemies[this.drawOrder[slot][1]].getFlip());
                    }

                    // Called for every enemy row each frame, active or not, so a defeated enemy's
                    // fade timer keeps counting down.
                    this.drawDeathEffect(g, this.enemies[this.drawOrder[slot][1]]);
                    break;
                case 3:
                    // Shots follow the same pattern as enemies: shadow and sprite when active,
                    // death effect always.
                    if (this.shots[this.drawOrder[slot][1]].active) {
                        drawShadow(g, this.shots[this.drawOrder[slot][1]].getX() - this.camera.x, this.shots[this.drawOrder[slot][1]].getY() - this.camera.y, this.shots[this.drawOrder[slot][1]].getWidth());
                        this.sprites[this.shots[this.drawOrder[slot][1]].spriteIndex].draw(g, this.shots[this.drawOrder[slot][1]].getX() - this.camera.x, this.shots[this.drawOrder[slot][1]].getY() - this.camera.y, this.shots[this.drawOrder[slot][1]].getFrame(), this.shots[this.drawOrder[slot][1]].getFlip());
                    }

                    this.drawDeathEffect(g, this.shots[this.drawOrder[slot][1]]);
                    break;
                case 4:
                    // Coins draw only when active, and the pickup and marker over a coin appear
                    // only with it.
                    if (this.coins[this.drawOrder[slot][1]].active) {
                        drawShadow(g, this.coins[this.drawOrder[slot][1]].getX() - this.camera.x, this.coins[this.drawOrder[slot][1]].getY() - this.camera.y, this.coins[this.drawOrder[slot][1]].getWidth());
                        this.sprites[this.coins[this.drawOrder[slot][1]].spriteIndex].draw(g, this.coins[this.drawOrder[slot][1]].getX() - this.camera.x, this.coins[this.drawOrder[slot][1]].getY() - this.camera.y, this.coins[this.drawOrder[slot][1]].getFrame(), this.coins[this.drawOrder[slot][1]].getFlip());

                        // The coin's index is reused to pick the pickup entry shown above it,
                        // pairing the two arrays by position.
                        int coinIndex = this.drawOrder[slot][1];
                        if (this.pickups[coinIndex].active) {
                            // Drawn 50 pixels above the coin with no flip and updated here. The
                            // same pickup also has its own slot in case 8, where it is drawn again
                            // at its own position.
                            this.sprites[this.pickups[coinIndex].spriteIndex].draw(g, this.coins[coinIndex].getX() - this.camera.x, this.coins[coinIndex].getY() - 50 - this.camera.y, this.pickups[coinIndex].getFrame(), 0);
                            this.pickups[coinIndex].update();
                        }

                        // Shows extras[1] above the coin chosen by Game.targetIndex and advances
                        // its animation only while that coin is drawn.
                        if (Game.targetIndex != -1 && Game.targetIndex == coinIndex) {
                            this.sprites[this.extras[1].spriteIndex].draw(g, this.coins[Game.targetIndex].getX() - this.camera.x, this.coins[Game.targetIndex].getY() - 50 - this.camera.y, this.extras[1].getFrame(), 0);
                            this.extras[1].update();
                        }
                        break;
                    }
                    continue;
                case 5:
                    if (this.monsters[this.drawOrder[slot][1]].active) {
                        // Monsters, and the categories after them, have no shadow or death effect
                        // and are drawn with their top at getY minus height.
                        this.sprites[this.monsters[this.drawOrder[slot][1]].spriteIndex].draw(g, this.monsters[this.drawOrder[slot][1]].getX() - this.camera.x, this.monsters[this.drawOrder[slot][1]].getY() - this.monsters[this.drawOrder[slot][1]].getHeight() - this.camera.y, this.monsters[this.drawOrder[slot][1]].getFrame(), this.monsters[this.drawOrder[slot][1]].getFlip());
                    }
                    break;
                case 6:
                    if (this.traps[this.drawOrder[slot][1]].active) {
                        this.sprites[this.traps[this.drawOrder[slot][1]].spriteIndex].draw(g, this.traps[this.drawOrder[slot][1]].getX() - this.camera.x, this.traps[this.drawOrder[slot][1]].getY() - this.traps[this.drawOrder[slot][1]].getHeight() - this.camera.y, this.traps[this.drawOrder[slot][1]].getFrame(), this.traps[this.drawOrder[slot][1]].getFlip());
                    }
                    break;
                case 7:
                    if (this.spikes[this.drawOrder[slot][1]].active) {
                        this.sprites[this.spikes[this.drawOrder[slot][1]].spriteIndex].draw(g, this.spikes[this.drawOrder[slot][1]].getX() - this.camera.x, this.spikes[this.drawOrder[slot][1]].getY() - this.spikes[this.drawOrder[slot][1]].getHeight() - this.camera.y, this.spikes[this.drawOrder[slot][1]].getFrame(), this.spikes[this.drawOrder[slot][1]].getFlip());
                    }
                    break;
                case 8:
                    if (this.pickups[this.drawOrder[slot][1]].active) {
                        this.sprites[this.pickups[this.drawOrder[slot][1]].spriteIndex].draw(g, this.pickups[this.drawOrder[slot][1]].getX() - this.camera.x, this.pickups[this.drawOrder[slot][1]].getY() - this.pickups[this.drawOrder[slot][1]].getHeight() - this.camera.y, this.pickups[this.drawOrder[slot][1]].getFrame(), this.pickups[this.drawOrder[slot][1]].getFlip());
                    }
                    break;
                case 9:
                    if (this.blocks[this.drawOrder[slot][1]].active) {
                        // Blocks are drawn from their x and y fields rather than getters, with the
                        // top at y minus height.
                        this.sprites[this.blocks[this.drawOrder[slot][1]].spriteIndex].draw(g, this.blocks[this.drawOrder[slot][1]].x - this.camera.x, this.blocks[this.drawOrder[slot][1]].y - this.blocks[this.drawOrder[slot][1]].height - this.camera.y, this.blocks[this.drawOrder[slot][1]].getFrame(), this.blocks[this.drawOrder[slot][1]].getFlip());
                    }
            }
        }

        // Shake is applied after drawing, so it offsets the next frame's view. Each call spends
        // one tick and moves the camera 2 pixels diagonally, alternating direction. Starting from
        // 4, the moves are +2, -2, +2, -2 and end where they began. An odd start such as 3 gives
        // -2, +2, -2 and leaves the view 2 pixels up-left.
        if (this.camera.shaking && this.camera.shakeTime > 0) {
            --this.camera.shakeTime;
            // Parity is tested after the decrement, so the first move from an even shakeTime is
            // positive.
            if (this.camera.shakeTime % 2 == 0) {
                this.camera.x -= 2;
                this.camera.y -= 2;
            } else {
                this.camera.x += 2;
                this.camera.y += 2;
            }
        }

    }

    // 用于填充指定颜色的矩形区域
    private static void fillColorRect(Graphics g, int color, int x, int y, int width, int height) {
        // Leaves the color set on g, and later draws that do not set their own color use it.
        g.setColor(color);
        g.fillRect(x, y, width, height);
    }
    /**
     * Counts an actor's fadeTimer down once per call and, while the actor is not fading, draws a
     * popup that rises 2 pixels per tick. Example: from 7 the popup is drawn at 40, 42 and 44
     * pixels above the actor with argument 0, then at 46, 48 and 50 with argument 1.
     */
    private void drawDeathEffect(Graphics g, Actor actor) {
        // A negative timer means idle. The call that finds it below zero sets fading back to false
        // and nothing is drawn.
        if (actor.fadeTimer >= 0) {
            actor.fadeTimer--;
            // The timer is decremented before the fading check, so it keeps counting even while
            // the actor is fading.
            if (!actor.isFading()) {
                // The timer values after the decrement select the height; at 0 nothing is drawn,
                // and the next call then sees -1.
                if (actor.fadeTimer == 6) {
                    Game.drawPopup(g, actor.getX() - this.camera.x, actor.getY() - 40 - this.camera.y, 1, 0, actor.frames);
                } else if (actor.fadeTimer == 5) {
                    Game.drawPopup(g, actor.getX() - this.camera.x, actor.getY() - 42 - this.camera.y, 1, 0, actor.frames);
                } else if (actor.fadeTimer == 4) {
                    Game.drawPopup(g, actor.getX() - this.camera.x, actor.getY() - 44 - this.camera.y, 1, 0, actor.frames);
                } else if (actor.fadeTimer == 3) {
                    Game.drawPopup(g, actor.getX() - this.camera.x, actor.getY() - 46 - this.camera.y, 1, 1, actor.frames);
                } else if (actor.fadeTimer == 2) {
                    Game.drawPopup(g, actor.getX() - this.camera.x, actor.getY() - 48 - this.camera.y, 1, 1, actor.frames);
                } else if (actor.fadeTimer == 1) {
                    Game.drawPopup(g, actor.getX() - this.camera.x, actor.getY() - 50 - this.camera.y, 1, 1, actor.frames);
                }
            }
        } else {
            // Reached on every call once the timer is below zero, so fading is held false for idle
            // actors.
            actor.setFading(false);
        }
    }

    /**
     * Same operation as fillColorRect, used for the state-5 column layers.
     */
    private static void fillOverlayRect(Graphics g, int color, int x, int y, int width, int height) {
        g.setColor(color);
        g.fillRect(x, y, width, height);
    }

    /**
     * Draws a filled dark ellipse 10 pixels tall centered on the given bottom point, from 5 above
     * it to 5 below.
     */
    private static void drawShadow(Graphics g, final int x, final int y, int width) {
        // Widths below 20 are raised to 20, so small sprites still get a visible shadow; wider
        // sprites keep their own width.
        if (width <= 20) {
            width = 20;
        }
        g.setColor(0x222722);
        // A full 360-degree fillArc in a box of the given width starting at x minus half that
        // width fills the whole ellipse, centered on x.
        g.fillArc(x - (width >> 1), y - 5, width, 10, 0, 360);
    }
}
