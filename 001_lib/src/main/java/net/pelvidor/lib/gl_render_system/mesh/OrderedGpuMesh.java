package net.pelvidor.lib.gl_render_system.mesh;

import net.pelvidor.lib.gl_render_system.mesh.utils.GLPrimitive;
import net.pelvidor.lib.gl_render_system.vertex.InstanceFormat;
import net.pelvidor.lib.gl_render_system.vertex.VertexFormat;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL31;

/**
 * A GPU-resident mesh that draws non-indexed (ordered) geometry.
 * <p>
 * Vertex data is drawn with {@code glDrawArrays}. Draws multiple instances
 * in one call when more than one instance is requested.
 * </p>
 */
public final class OrderedGpuMesh extends AbstractGpuMesh {

    /**
     * Number of vertices read from the start of the bound buffer on every draw; set once at
     * construction.
     */
    private final int vertexCount;

    OrderedGpuMesh(
        int vao,
        int vbo,
        int instanceVbo,
        int vertexCount,
        GLPrimitive primitive,
        VertexFormat format,
        InstanceFormat instanceFormat
    ) {
        super(vao, vbo, instanceVbo, primitive, format, instanceFormat);
        this.vertexCount = vertexCount;
    }

    @Override
    public void draw() {
        drawInstanced(1);
    }

    @Override
    public void drawInstanced(int instanceCount) {
        // The VAO supplies vertex and instance attribute bindings and must be bound before the
        // draw call.
        GL30.glBindVertexArray(vao);
        if (instanceCount <= 1) {
            GL11.glDrawArrays(primitive.getGLConst(), 0, vertexCount);
        } else {
            GL31.glDrawArraysInstanced(primitive.getGLConst(), 0, vertexCount, instanceCount);
        }
        // Unbinding leaves no VAO bound, so later buffer or attribute calls elsewhere cannot alter
        // this mesh's VAO.
        GL30.glBindVertexArray(0);
    }
}
