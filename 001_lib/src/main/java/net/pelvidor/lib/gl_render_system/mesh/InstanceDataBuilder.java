/*
 * Collects per-instance model matrices and int colors in parallel arrays and serializes them into
 * a pooled direct buffer laid out by an InstanceFormat. Each builder holds at most one pooled
 * buffer: build frees the previous one before allocating, and close frees it. A buffer returned by
 * build is therefore valid only until the next build or close.
 */
package net.pelvidor.lib.gl_render_system.mesh;

import java.nio.ByteBuffer;
import java.util.Arrays;

import net.pelvidor.lib.gl_render_system.vertex.InstanceFormat;
import net.pelvidor.lib.utils.MemoryPool;

import org.joml.Matrix4f;

public final class InstanceDataBuilder implements AutoCloseable {
    /**
     * Static, so every builder allocates from this one shared pool.
     */
    private static final MemoryPool instancePool = new MemoryPool("Instances");

    private Matrix4f[] modelMatrices;
    private int[] colors;
    /**
     * Valid slots run from 0 to capacity - 1; each accessor rejects indices outside that range.
     */
    private int capacity;

    private ByteBuffer underlying;


    public InstanceDataBuilder(int initialCapacity) {
        this.capacity = initialCapacity;
        modelMatrices = new Matrix4f[capacity];
        colors = new int[capacity];
    }

    public InstanceDataBuilder() {
        this(64);
    }

    public void setModelMatrix(int position, Matrix4f matrix) {
        if (position < 0 || position >= capacity) throw new ArrayIndexOutOfBoundsException("Position out of bound");
        if (matrix == null) throw new IllegalArgumentException("Matrix cannot be null");

        modelMatrices[position] = matrix;
    }

    public void setColor(int position, int color) {
        if (position < 0 || position >= capacity) throw new ArrayIndexOutOfBoundsException("Position out of bound");

        colors[position] = color;
    }

    public Matrix4f getModelMatrix(int position) {
        if (position < 0 || position >= capacity) throw new ArrayIndexOutOfBoundsException("Position out of bound");

        return modelMatrices[position];
    }

    public int getColor(int position) {
        if (position < 0 || position >= capacity) throw new ArrayIndexOutOfBoundsException("Position out of bound");

        return colors[position];
    }

    /**
     * Existing entries are kept, new matrix slots start null and new colors start at 0; for
     * example, capacity 64 expanded by 16 gives 80 slots.
     */
    public void expand(int extras) {
        int newCapacity = capacity + extras;
        modelMatrices = Arrays.copyOf(modelMatrices, newCapacity);
        colors = Arrays.copyOf(colors, newCapacity);
        capacity = newCapacity;
    }

    public int getCapacity() {
        return capacity;
    }


    public ByteBuffer build(InstanceFormat format) {
        if (underlying != null) {
            instancePool.free(underlying);
            underlying = null;
        }
        // Sized for all capacity slots, not only those set; with 64 slots and a 68-byte stride
        // that is 4352 bytes.
        underlying = instancePool.allocate(capacity * format.strideBytes());

        for (int i = 0; i < capacity; i++) {
            // Each instance writes its matrix first and then its 4-byte color, each only if the
            // format lists that element.
            if (format.hasElement(InstanceFormat.MODEL_MATRIX)) {
                // Matrix4f.get does not advance the buffer position, so skip the 16 floats manually
                modelMatrices[i].get(underlying);
                underlying.position(underlying.position() + 64);
            }
            
            if (format.hasElement(InstanceFormat.MODEL_COLOR)) {
                underlying.putInt(colors[i]);
            }
        }

        return underlying;
    }


    public void assertClosed() {

    }

    @Override
    public void close() {
        // Gives back only this builder's buffer; the static pool stays open for the others.
        if (underlying != null) {
            instancePool.free(underlying);
            underlying = null;
        }
    }
}
