/*
 * Starts the game once: the first startApp builds a Game, runs its frame loop on a new thread and
 * shows it, and destroyApp ends that loop.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
    private Game game;

    protected void startApp() {
        if (this.game == null) {
            this.game = new Game();
            new Thread(this.game).start();
        }
        Display.getDisplay(this).setCurrent(this.game);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(final boolean unconditional) {
        this.game.running = false;
    }
}
