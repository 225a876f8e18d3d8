public class Geometry {
    /**
     * The unit vector from the first point to the second, scaled by 256. Example: a diagonal gives
     * {181, 181}. The same point gives {0, 0}.
     */
    public static int[] directionTo(final int x0, final int y0, final int x1, final int y1) {
        int dx = x1 - x0;
        int dy = y1 - y0;
        if (dx == 0 && dy == 0) {
            return new int[] {0, 0};
        }
        double length = Math.sqrt((double) dx * dx + (double) dy * dy);
        return new int[] {(int) (dx * 256 / length), (int) (dy * 256 / length)};
    }
}
