/*
 * Draws a mesh through an element buffer of indices, adding that buffer to the GPU objects the
 * base class owns and deletes.
 */
package net.pelvidor.lib.gl_render_system.mesh;

import net.pelvidor.lib.gl_render_system.mesh.utils.GLPrimitive;
import net.pelvidor.lib.gl_render_system.vertex.InstanceFormat;
import net.pelvidor.lib.gl_render_system.vertex.VertexFormat;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL31;

public final class IndexedGpuMesh extends AbstractGpuMesh {
    /**
     * indexType is the GL type of each index; MeshUploader passes GL_UNSIGNED_INT to match its
     * 4-byte ints.
     */
    private final int ebo, indexCount, indexType;

    IndexedGpuMesh(int vao, int vbo, int ebo, int instanceVbo, int indexCount, int indexType,
                   GLPrimitive primitive, VertexFormat format, InstanceFormat instanceFormat) {
        super(vao, vbo, instanceVbo, primitive, format, instanceFormat);
        this.ebo = ebo;
        this.indexCount = indexCount;
        this.indexType = indexType;
    }

    @Override
    public void draw() {
        drawInstanced(1);
    }

    @Override
    public void drawInstanced(int instanceCount) {
        GL30.glBindVertexArray(vao);
        // Binding ebo while vao is current ties it to that vertex array; draws read indices from
        // byte offset 0.
        GL15.glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, ebo);

        // Counts of 1, 0 or below all take the plain path and draw a single instance.
        if (instanceCount <= 1) {
            GL11.glDrawElements(primitive.getGLConst(), indexCount, indexType, 0L);
        } else {
            GL31.glDrawElementsInstanced(primitive.getGLConst(), indexCount, indexType, 0L, instanceCount);
        }

        GL30.glBindVertexArray(0);
    }

    @Override
    public void close() {
        // The base throws on a second close before anything is deleted, so the EBO goes after it.
        super.close();
        GL15.glDeleteBuffers(ebo);
    }
}
