/*
 * Layered counterpart of AbstractTexture that tracks target, width, height, layer count and bound
 * texture units. Upload with x, y and layer offsets, and closing, are left to subclasses.
 */
package net.pelvidor.lib.gl_render_system.alt;

import java.nio.ByteBuffer;
import java.util.BitSet;

public abstract class AbstractTextureArray implements AutoCloseable {
    private final int target;
    private int width, height, layers;

    protected BitSet bound = new BitSet(64);


    protected AbstractTextureArray(int target, int width, int height, int layers) {
        this.target = target;
        this.width = width;
        this.height = height;
        this.layers = layers;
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

    public int getLayers() {
        return layers;
    }

    /**
     * The third argument replaces the layer count; every recorded unit is cleared through unbind,
     * so the bound set ends up empty.
     */
    public void resize(int w, int h, int d) {
        width = w;
        height = h;
        layers = d;
        bound.stream().forEach(this::unbind);
    }

    public abstract void data(int level, int xOffset, int yOffset, int zOffset, int width, int height, int layers, int format, ByteBuffer data);

    public void bind(int unit) {
        bound.set(unit);
    }

    public void unbind(int unit) {
        bound.clear(unit);
    }

    @Override
    public abstract void close();
}
