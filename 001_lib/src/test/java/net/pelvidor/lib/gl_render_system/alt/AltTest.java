/*
 * Checks the package's value rules and state guards without any GL context. Sampler definitions
 * compare by value, render targets refuse depth work or copies that don't match them, and resizing
 * a texture or texture array drops its recorded unit bindings. The nested Target, Texture and
 * TextureArray subclasses give every abstract operation an empty body, so only the base classes'
 * bookkeeping runs.
 */
package net.pelvidor.lib.gl_render_system.alt;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.ByteBuffer;

import net.pelvidor.lib.gl_render_system.alt.SamplerDefinition.FilterDefinition;
import net.pelvidor.lib.gl_render_system.alt.SamplerDefinition.FilterMode;
import net.pelvidor.lib.gl_render_system.alt.SamplerDefinition.WrapDefinition;

import org.junit.jupiter.api.Test;

class AltTest {
    static class Target extends AbstractRenderTarget {
        /**
         * The flags after the size are depth, then color, in the order the super call takes them;
         * colorOnly below is built with color but no depth.
         */
        Target(int w, int h, boolean depth, boolean color) {
            super(new RenderTargetDescriptor(w, h), depth, color);
        }

        public void renderTo(AbstractPipeline pipeline, AbstractRenderTarget target) {}
        public void bind() {}
        public void unbind() {}
        public void close() {}
    }

    static class Texture extends AbstractTexture {
        Texture() {
            super(0, 4, 4);
        }

        public void data(int level, int x, int y, int w, int h, int format, int type, ByteBuffer data) {}
        public void close() {}
    }

    static class TextureArray extends AbstractTextureArray {
        TextureArray() {
            super(0, 4, 4, 2);
        }

        public void data(int level, int x, int y, int z, int w, int h, int l, int format, ByteBuffer data) {}
        public void close() {}
    }

    @Test
    void samplersCompareByValue() {
        // The sampler built from the FILTER_LINEAR constant equals the one built from a new
        // FilterDefinition with LINEAR for both modes, so equality goes by field values, not
        // identity.
        assertEquals(new SamplerDefinition(SamplerDefinition.FILTER_LINEAR, SamplerDefinition.WRAP_REPEAT),
            new SamplerDefinition(new FilterDefinition(FilterMode.LINEAR, FilterMode.LINEAR), SamplerDefinition.WRAP_REPEAT));
        // Changing only the second filter mode to NEAREST is enough to make the definitions
        // unequal.
        assertNotEquals(SamplerDefinition.FILTER_LINEAR, new FilterDefinition(FilterMode.LINEAR, FilterMode.NEAREST));
        // Wrap definitions with null parts still hash alike, but a sampler with null parts is
        // expected to throw NullPointerException from hashCode.
        assertEquals(new WrapDefinition(null, null).hashCode(), new WrapDefinition(null, null).hashCode());
        assertThrows(NullPointerException.class, () -> new SamplerDefinition(null, null).hashCode());
    }

    @Test
    void renderTargetRules() {
        Target colorOnly = new Target(8, 8, false, true);
        // A target without depth must refuse both depth attachment and depth clearing with
        // IllegalStateException, while a full clear still goes through.
        assertThrows(IllegalStateException.class, () -> colorOnly.attachDepthTexture(new Texture()));
        assertThrows(IllegalStateException.class, () -> colorOnly.clearDepthAttachment(1));
        assertDoesNotThrow(() -> colorOnly.clear(0, 0, 0, 0, 1));
        colorOnly.attachColorTexture(new Texture());
        // The resize reaches the descriptor, so both getDescriptor().getWidth() and the target's
        // own getHeight report 16 by 4 afterwards.
        colorOnly.resize(16, 4);
        assertEquals(16, colorOnly.getDescriptor().getWidth());
        assertEquals(4, colorOnly.getHeight());

        // copyFrom demands matching depth and color flags and a matching size: extra depth, no
        // color and the old 8x8 size each throw IllegalArgumentException, and only a 16x4
        // color-only source is accepted.
        assertThrows(IllegalArgumentException.class, () -> colorOnly.copyFrom(new Target(16, 4, true, true)));
        assertThrows(IllegalArgumentException.class, () -> colorOnly.copyFrom(new Target(16, 4, false, false)));
        assertThrows(IllegalArgumentException.class, () -> colorOnly.copyFrom(new Target(8, 8, false, true)));
        assertDoesNotThrow(() -> colorOnly.copyFrom(new Target(16, 4, false, true)));
    }

    @Test
    void resizeClearsUnitBindings() {
        Texture texture = new Texture();
        // Units 3 and 70 are both recorded in the bound set before the resize, which must leave
        // its cardinality at zero.
        texture.bind(3);
        texture.bind(70);
        texture.resize(8, 2);
        assertEquals(8, texture.getWidth());
        assertEquals(0, texture.bound.cardinality());

        // The array resizes width, height and layer count together, here to 5 layers, and likewise
        // forgets unit 1.
        TextureArray array = new TextureArray();
        array.bind(1);
        array.resize(8, 8, 5);
        assertEquals(5, array.getLayers());
        assertEquals(0, array.bound.cardinality());
    }
}
