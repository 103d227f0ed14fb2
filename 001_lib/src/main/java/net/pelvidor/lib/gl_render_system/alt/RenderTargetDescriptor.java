package net.pelvidor.lib.gl_render_system.alt;

/**
 * The size of a render target, which the target reads and resizes through.
 */
public class RenderTargetDescriptor {
    private int width, height;

    public RenderTargetDescriptor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * No checks are made; zero or negative sizes are stored as given.
     */
    public void resize(int w, int h) {
        width = w;
        height = h;
    }
}
