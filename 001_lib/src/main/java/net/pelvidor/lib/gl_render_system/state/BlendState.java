package net.pelvidor.lib.gl_render_system.state;

import static org.lwjgl.opengl.GL11.GL_BLEND;
import static org.lwjgl.opengl.GL11.GL_DST_COLOR;
import static org.lwjgl.opengl.GL11.GL_ONE;
import static org.lwjgl.opengl.GL11.GL_ONE_MINUS_SRC_ALPHA;
import static org.lwjgl.opengl.GL11.GL_ONE_MINUS_SRC_COLOR;
import static org.lwjgl.opengl.GL11.GL_SRC_ALPHA;
import static org.lwjgl.opengl.GL11.GL_ZERO;
import static org.lwjgl.opengl.GL11.glDisable;
import static org.lwjgl.opengl.GL11.glEnable;
import static org.lwjgl.opengl.GL14.glBlendFuncSeparate;

import java.util.Objects;

/**
 * Immutable OpenGL blend configuration used for transparency and
 * compositing effects.
 * <p>
 * Defines source and destination blend factors for both color and
 * alpha channels, applying separate blend factors to each.
 * </p>
 * <p>
 * Provides commonly used blend presets such as alpha blending,
 * additive blending, and premultiplied alpha modes.
 * </p>
 * <p>
 * Applying this state enables blending and configures the blend
 * functions on the current GL context.
 * </p>
 */
public final class BlendState implements RenderState {

    public static final BlendState OPAQUE =
        new BlendState(GL_ONE, GL_ZERO);

    public static final BlendState ALPHA =
        new BlendState(
            GL_SRC_ALPHA,
            GL_ONE_MINUS_SRC_ALPHA,
            GL_ONE,
            GL_ONE_MINUS_SRC_ALPHA
        );

    /**
     * Uses the same factors as ALPHA, so equals treats the two presets as equal.
     */
    public static final BlendState TRANSLUCENT =
        new BlendState(
            GL_SRC_ALPHA,
            GL_ONE_MINUS_SRC_ALPHA,
            GL_ONE,
            GL_ONE_MINUS_SRC_ALPHA
        );

    /**
     * Expects color already multiplied by alpha, so the source color is taken at full weight.
     */
    public static final BlendState PREMULTIPLIED_ALPHA =
        new BlendState(
            GL_ONE,
            GL_ONE_MINUS_SRC_ALPHA,
            GL_ONE,
            GL_ONE_MINUS_SRC_ALPHA
        );

    /**
     * Scales the source by its alpha before adding it, while ADD adds it unscaled; both keep the
     * existing destination.
     */
    public static final BlendState ADDITIVE =
        new BlendState(GL_SRC_ALPHA, GL_ONE);

    public static final BlendState ADD =
        new BlendState(GL_ONE, GL_ONE);

    /**
     * The result is the source color times the destination color, so it can only darken.
     */
    public static final BlendState MULTIPLY =
        new BlendState(GL_DST_COLOR, GL_ZERO);

    public static final BlendState SCREEN =
        new BlendState(GL_ONE, GL_ONE_MINUS_SRC_COLOR);

    private final int srcRGB;
    private final int dstRGB;
    private final int srcA;
    private final int dstA;

    /**
     * Reuses the color factors for alpha, making both channels blend the same way.
     */
    public BlendState(int src, int dst) {
        this(src, dst, src, dst);
    }

    public BlendState(
        int srcRGB,
        int dstRGB,
        int srcA,
        int dstA
    ) {
        this.srcRGB = srcRGB;
        this.dstRGB = dstRGB;
        this.srcA = srcA;
        this.dstA = dstA;
    }

    public int srcRGB() {
        return srcRGB;
    }

    public int dstRGB() {
        return dstRGB;
    }

    public int srcAlpha() {
        return srcA;
    }

    public int dstAlpha() {
        return dstA;
    }

    @Override
    public void apply() {
        glEnable(GL_BLEND);
        glBlendFuncSeparate(srcRGB, dstRGB, srcA, dstA);
    }

    @Override
    public void clear() {
        glDisable(GL_BLEND);
    }

    /**
     * Compares only the four factors, so separately built states with equal factors count as
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BlendState)) {
            return false;
        }

        BlendState other = (BlendState) o;

        return srcRGB == other.srcRGB &&
            dstRGB == other.dstRGB &&
            srcA == other.srcA &&
            dstA == other.dstA;
    }

    @Override
    public int hashCode() {
        return Objects.hash(srcRGB, dstRGB, srcA, dstA);
    }
}
