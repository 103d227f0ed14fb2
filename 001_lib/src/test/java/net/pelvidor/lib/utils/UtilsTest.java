/*
 * Checks MemoryPool's counting, freeing and closing rules, and FactoryRegistry's creation,
 * replacement and failure on a missing key.
 */
package net.pelvidor.lib.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.ByteBuffer;
import java.security.InvalidParameterException;
import java.util.function.Supplier;

import net.pelvidor.lib.utils.objects.FactoryRegistry;
import net.pelvidor.lib.utils.objects.ObjectFactory;

import org.junit.jupiter.api.Test;

class UtilsTest {
    @Test
    void poolCountsWhatItHoldsAndFreesAllOnClose() {
        MemoryPool pool = new MemoryPool("test");
        // A 13-byte request comes back with capacity 16, and together with the 8-byte buffer the
        // pool counts 24 bytes.
        ByteBuffer a = pool.allocate(13);
        ByteBuffer b = pool.allocate(8);
        assertEquals(16, a.capacity());
        assertEquals(24, pool.getCurrentlyAllocatedBytes());
        a.putInt(7);
        // Freeing a lowers the live count to 1 and the byte total by its 16 bytes, which leaves
        // b's 8.
        pool.free(a);
        assertEquals(1, pool.getActiveAllocationsCount());
        assertEquals(8, pool.getCurrentlyAllocatedBytes());
        // Only buffers this pool handed out may be freed: an unrelated direct buffer and a heap
        // buffer are both refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> pool.free(ByteBuffer.allocateDirect(8)));
        assertThrows(IllegalArgumentException.class, () -> pool.free(ByteBuffer.allocate(8)));
        // close releases every outstanding buffer and zeroes both counts; after it, allocate and
        // free both throw IllegalStateException, even for b, which was never freed.
        pool.close();
        assertEquals(0, pool.getActiveAllocationsCount());
        assertEquals(0, pool.getCurrentlyAllocatedBytes());
        assertThrows(IllegalStateException.class, () -> pool.allocate(4));
        assertThrows(IllegalStateException.class, () -> pool.free(b));
    }

    @Test
    void registryCreatesByKey() {
        FactoryRegistry<String, Object> registry = new FactoryRegistry<>();
        Supplier<Object> supplier = Object::new;
        registry.register("object", supplier);
        // Each create calls the supplier anew, so two calls return distinct objects.
        assertNotSame(registry.create("object"), registry.create("object"));
        ObjectFactory<String> factory = () -> "replaced";
        // Registering under an existing key replaces its factory, and both a Supplier and an
        // ObjectFactory are accepted.
        registry.register("object", factory);
        assertEquals("replaced", registry.create("object"));
        assertEquals(false, registry.contains("missing"));
        // An unknown key throws InvalidParameterException instead of returning null, and a null
        // supplier is refused already at registration.
        assertThrows(InvalidParameterException.class, () -> registry.create("missing"));
        assertThrows(NullPointerException.class, () -> registry.register("null", (Supplier<Object>) null));
    }
}
