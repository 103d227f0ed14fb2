package net.pelvidor.lib.gl_render_system.alt;

/**
 * A render pipeline that a render target renders to another target with.
 */
public abstract class AbstractPipeline {
}
