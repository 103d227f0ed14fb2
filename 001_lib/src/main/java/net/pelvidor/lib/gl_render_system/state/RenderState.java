package net.pelvidor.lib.gl_render_system.state;

/**
 * A piece of GL state: apply sets it on the current context and clear undoes it.
 */
public interface RenderState {
    void apply();

    /**
     * The GPU test expects GL_BLEND to be disabled again after BlendState.ADDITIVE's clear.
     */
    void clear();
}
