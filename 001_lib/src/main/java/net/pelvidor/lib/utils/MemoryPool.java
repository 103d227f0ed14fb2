/*
 * Tracks off-heap buffers from LWJGL memAlloc per named pool, keyed by native address, so free can
 * reject buffers the pool did not hand out and close can release whatever is still held. Byte and
 * buffer counts are kept per pool and in static atomic counters summed over all pools. Once close
 * has run, allocate and free throw IllegalStateException.
 */
package net.pelvidor.lib.utils;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.lwjgl.system.MemoryUtil;

public class MemoryPool implements AutoCloseable {

    public MemoryPool(String name) {
        this.name = name;
        this.activeBuffers = new HashMap<>();
    }

    /**
     * These counters are static, so every pool adds into the same totals; they are atomic because
     * several pools may update them at once.
     */
    private static AtomicLong globallyAllocatedBytes = new AtomicLong(0);
    private static AtomicLong globallyAllocatedBuffers = new AtomicLong(0);

    private final String name;
    private final Map<Long, ByteBuffer> activeBuffers; // address -> buffer
    private long currentAllocatedBytes = 0;
    private boolean closed = false;

    public ByteBuffer allocate(int size) {
        assertClosed();

        // The size is rounded up to a multiple of 8, so a request for 13 bytes gets 16, and the
        // stats record the capacity of 16.
        ByteBuffer buf = allocateInternal(size, 8);

        long address = MemoryUtil.memAddress(buf);
        activeBuffers.put(address, buf);
        updateAllocationStats(1, buf.capacity());
        return buf;
    }

    public void free(ByteBuffer buffer) {
        assertClosed();

        // A null buffer is ignored, but only after the closed check.
        if (buffer == null) return;

        if (!buffer.isDirect()) {
            throw new IllegalArgumentException("Attempted to free a heap buffer, pool: " + this.getName());
        }

        // The lookup uses the buffer's base address, ignoring position, which matches allocate's
        // key for the original buffer; a slice starts at another address and is rejected.
        long address = MemoryUtil.memAddress0(buffer);
        if (!activeBuffers.containsKey(address)) {
            throw new IllegalArgumentException("Attempted to free an untracked or invalid address: " + Long.toHexString(address) + ", pool: " + this.getName());
        }

        int blockSize = activeBuffers.get(address).capacity();
        this.updateAllocationStats(-1, -blockSize);

        activeBuffers.remove(address);
        freeInternal(buffer);
    }


    private ByteBuffer allocateInternal(int size, int alignment) {
        // round size up to a multiple of alignment (alignment must be a power of two)
        int alignedSize = size + (alignment - 1) & ~(alignment - 1);
        try {
            return MemoryUtil.memAlloc(alignedSize);
        } catch (OutOfMemoryError e) {
            throw new OutOfMemoryError("Out of memory while allocating direct buffer: " + e.getMessage());
        }
    }

    private void freeInternal(ByteBuffer buffer) {
        MemoryUtil.memFree(buffer);
    }

    private void updateAllocationStats(int deltaCount, int deltaSize) {
        globallyAllocatedBuffers.addAndGet(deltaCount);
        globallyAllocatedBytes.addAndGet(deltaSize);
        this.currentAllocatedBytes += deltaSize;
    }

    public long getCurrentlyAllocatedBytes() {
        return currentAllocatedBytes;
    }

    public int getActiveAllocationsCount() {
        return activeBuffers.size();
    }

    public boolean isClosed() {
        return closed;
    }

    public String getName() {
        return name;
    }

    @Override
    public void close() {
        // The pool is marked closed first, so later calls fail. Each buffer still held is then
        // freed and subtracted from both the pool and the global stats.
        this.closed = true;
        activeBuffers.forEach(((address, byteBuffer) -> {
            updateAllocationStats(-1, -byteBuffer.capacity());
            freeInternal(byteBuffer);
        }));
        activeBuffers.clear();
    }

    private void assertClosed() {
        if (closed) {
            throw new IllegalStateException("Attempted to use a closed memory pool: " + this.getName());
        }
    }
}
