package app.data;

/**
 * A balance point reported by a balance scale, with the time it was taken.
 */
public class CoordData {
    public long time;
    public int x;
    public int y;
}
