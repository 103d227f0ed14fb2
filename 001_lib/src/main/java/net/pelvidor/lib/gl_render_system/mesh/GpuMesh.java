/*
 * Contract for an uploaded mesh that draws once or instanced, reports its vertex format, and frees
 * its GPU objects on close.
 */
package net.pelvidor.lib.gl_render_system.mesh;

import net.pelvidor.lib.gl_render_system.vertex.VertexFormat;

public interface GpuMesh extends AutoCloseable {
    void draw();

    void drawInstanced(int instanceCount);

    VertexFormat format();

    @Override
    void close();
}
