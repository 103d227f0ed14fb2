/*
 * Base for a single texture that tracks its target, its current size and the texture units it is
 * marked as bound to; subclasses upload pixel data and release it on close.
 */
package net.pelvidor.lib.gl_render_system.alt;

import java.nio.ByteBuffer;
import java.util.BitSet;

public abstract class AbstractTexture implements AutoCloseable {
    private final int target;
    private int width, height;

    /**
     * Bit n set means bound to unit n; the BitSet grows past 64 if a higher unit is set.
     */
    protected BitSet bound = new BitSet(64);


    protected AbstractTexture(int target, int width, int height) {
        this.target = target;
        this.width = width;
        this.height = height;
    }

    public int getTarget() {
        return target;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void resize(int w, int h) {
        width = w;
        height = h;
        // Each recorded unit goes through unbind, so a subclass override runs once per unit.
        bound.stream().forEach(this::unbind);
    }

    public abstract void data(int level, int xOffset, int yOffset, int width, int height, int format, int type, ByteBuffer data);

    public void bind(int unit) {
        bound.set(unit);
    }

    public void unbind(int unit) {
        bound.clear(unit);
    }

    @Override
    public abstract void close();
}
