/*
 * Adds an index array and a draw count to CompiledMesh for element-based drawing.
 */
package net.pelvidor.lib.gl_render_system.mesh;

import net.pelvidor.lib.gl_render_system.mesh.utils.GLPrimitive;
import net.pelvidor.lib.gl_render_system.vertex.InstanceFormat;
import net.pelvidor.lib.gl_render_system.vertex.VertexFormat;

/**
 * A compiled mesh with an index list; the uploader uploads the whole list and draws the first
 * indexCount indices.
 */
public final class IndexedCompiledMesh extends CompiledMesh {
    /**
     * Need not equal indices.length: with 36 stored indices and a count of 30, all 36 are uploaded
     * but only the first 30 are drawn.
     */
    private final int indexCount;
    private final int[] indices;

    public IndexedCompiledMesh(float[] positions, float[] normals, float[] uvs, float[] uv1, float[] uv2, int[] colors,
                        int[] indices, int vertexCount, VertexFormat format, InstanceFormat instanceFormat,
                        GLPrimitive primitive, int indexCount) {
        super(positions, normals, uvs, uv1, uv2, colors, vertexCount, format, instanceFormat, primitive);
        this.indexCount = indexCount;
        this.indices = indices;
    }

    public int[] indices() {
        return indices;
    }

    public int indexCount() {
        return indexCount;
    }
}
