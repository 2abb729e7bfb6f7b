/*
 * Plain mutable holder of a mode, four edges and a changed flag that starts false.
 */
package app.image;

public final class ViewportState {

    public int mode;

    public int left;

    public int top;

    public int right;
    public boolean changed = false;

    public int bottom;
}
