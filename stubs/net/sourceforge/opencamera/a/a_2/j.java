package net.sourceforge.opencamera.a.a_2;

/**
 * Stand-in for the camera app's picture size (application source that no registry serves): a
 * width and a height in pixels.
 */
public class j {
    public final int a;
    public final int b;

    public j(int width, int height) {
        this.a = width;
        this.b = height;
    }
}
