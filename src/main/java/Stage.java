import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import javax.microedition.lcdui.Image;

/**
 * A stage read from the resource /stage<N>.txt: UTF-8 text of whitespace-separated tokens, in
 * this order: width height background(hex) marginX marginY startX startY; then a count and that
 * many rows of images (width height), decorations (image x y mode), decals (image x y mode),
 * solids (x y width height), triggers (x y width height id type keys text) and actors (kind x y).
 * The art is missing, so each image is a blank placeholder of the size given.
 */
public class Stage {
    public int width;
    public int height;
    public int background;
    public int marginX;
    public int marginY;
    public int startX;
    public int startY;
    public Image[] images;
    public int[][] decorations;
    public int[][] decals;
    public int staticCount;
    public int[][] solids;
    public int[][] triggers;
    public String[] triggerTexts;
    public int[][] actors;
    private Reader reader;

    public Stage(final int number) {
        try {
            this.reader = new InputStreamReader(this.getClass().getResourceAsStream("/stage" + number + ".txt"), "UTF-8");
            this.width = this.nextInt();
            this.height = this.nextInt();
            this.background = Integer.parseInt(this.next(), 16);
            this.marginX = this.nextInt();
            this.marginY = this.nextInt();
            this.startX = this.nextInt();
            this.startY = this.nextInt();
            this.images = new Image[this.nextInt()];
            for (int i = 0; i < this.images.length; ++i) {
                this.images[i] = Image.createImage(this.nextInt(), this.nextInt());
            }
            this.decorations = this.rows(4);
            this.decals = this.rows(4);
            this.staticCount = this.decals.length;
            this.solids = this.rows(4);
            this.triggers = new int[this.nextInt()][];
            this.triggerTexts = new String[this.triggers.length];
            for (int i = 0; i < this.triggers.length; ++i) {
                this.triggers[i] = this.row(7);
                this.triggerTexts[i] = this.next();
            }
            this.actors = this.rows(3);
            this.reader.close();
        } catch (IOException e) {
            throw new RuntimeException("stage" + number + ": " + e.getMessage());
        }
    }

    private int[][] rows(final int columns) throws IOException {
        int[][] rows = new int[this.nextInt()][];
        for (int i = 0; i < rows.length; ++i) {
            rows[i] = this.row(columns);
        }
        return rows;
    }

    private int[] row(final int columns) throws IOException {
        int[] row = new int[columns];
        for (int i = 0; i < columns; ++i) {
            row[i] = this.nextInt();
        }
        return row;
    }

    private int nextInt() throws IOException {
        return Integer.parseInt(this.next());
    }

    private String next() throws IOException {
        StringBuffer token = new StringBuffer();
        int c = this.reader.read();
        while (c != -1 && c <= ' ') {
            c = this.reader.read();
        }
        while (c > ' ') {
            token.append((char) c);
            c = this.reader.read();
        }
        return token.toString();
    }
}
