/*
 * Describes an offscreen render target with optional color and depth textures. Its size lives in a
 * descriptor object. The two support flags are fixed at construction. Every attach and clear call
 * checks them and throws when the matching flag is off, and copies throw when the two targets
 * disagree. Subclasses supply binding, drawing into another target and closing, and register their
 * textures through the protected attach methods.
 */
package net.pelvidor.lib.gl_render_system.alt;

public abstract class AbstractRenderTarget implements AutoCloseable {
    /**
     * Width and height are read from here on every call, so after a resize getWidth and getHeight
     * report the new size at once.
     */
    private RenderTargetDescriptor descriptor;
    private final boolean useDepth, useColor;

    private AbstractTexture colorAttachment, depthAttachment;

    /**
     * Subclasses set this in close; the base class only reports it.
     */
    protected boolean closed = false;

    protected AbstractRenderTarget(RenderTargetDescriptor descriptor, boolean useDepth, boolean useColor) {
        this.descriptor = descriptor;
        this.useDepth = useDepth;
        this.useColor = useColor;
    }

    public RenderTargetDescriptor getDescriptor() {
        return descriptor;
    }

    public boolean isUseDepth() {
        return useDepth;
    }

    public boolean isUseColor() {
        return useColor;
    }

    public int getWidth() {
        return descriptor.getWidth();
    }

    public int getHeight() {
        return descriptor.getHeight();
    }

    public AbstractTexture getColorAttachment() {
        return colorAttachment;
    }

    public AbstractTexture getDepthAttachment() {
        return depthAttachment;
    }

    public boolean hasColorAttachment() {
        return colorAttachment != null;
    }

    public boolean hasDepthAttachment() {
        return depthAttachment != null;
    }

    public void clearColorAttachment(float r, float g, float b, float a) {
        if (!useColor) throw new IllegalStateException("Render target was not created with color support");
    }

    public void clearDepthAttachment(float depth) {
        if (!useDepth) throw new IllegalStateException("Render target was not created with depth support");
    }

    /**
     * Only the enabled halves are called, so the support checks inside them never throw from here;
     * a color-only target simply ignores the depth value.
     */
    public void clear(float r, float g, float b, float a, float depth) {
        if (useColor) clearColorAttachment(r, g, b, a);
        if (useDepth) clearDepthAttachment(depth);
    }

    public abstract void renderTo(AbstractPipeline pipeline, AbstractRenderTarget target);

    public abstract void bind();

    public abstract void unbind();

    /**
     * Changes the descriptor in place, so anything else holding the same descriptor object sees
     * the new size too; attached textures are left untouched here.
     */
    public void resize(int w, int h) {
        descriptor.resize(w, h);
    }


    protected void attachColorTexture(AbstractTexture texture) {
        if (!useColor) throw new IllegalStateException("Render target was not created with color support");

        this.colorAttachment = texture;
    }

    protected void attachDepthTexture(AbstractTexture texture) {
        if (!useDepth) throw new IllegalStateException("Render target was not created with depth support");

        this.depthAttachment = texture;
    }

    public void copyColorFrom(AbstractRenderTarget other) {
        if (useColor != other.useColor) {
            throw new IllegalArgumentException("Render targets differ in color support, cannot combine");
        }
    }

    /**
     * Besides matching depth support, both targets must report the same width and height; for
     * example 800x600 against 800x601 is rejected.
     */
    public void copyDepthFrom(AbstractRenderTarget other) {
        if (useDepth != other.useDepth) {
            throw new IllegalArgumentException("Render targets differ in depth support, cannot combine");
        }

        if (getHeight() != other.getHeight() || getWidth() != other.getWidth()) {
            throw new IllegalArgumentException("Render targets have different sizes, cannot combine");
        }
    }

    /**
     * Color is checked before depth, so a target that differs in both is reported as a color
     * mismatch.
     */
    public void copyFrom(AbstractRenderTarget other) {
        copyColorFrom(other);
        copyDepthFrom(other);
    }


    @Override
    public abstract void close();

    public boolean closed() {
        return closed;
    }
}
