/*
 * Shared base for GPU meshes that owns one vertex array, its vertex buffer and a per-instance
 * buffer, and streams instance data into that last buffer. After close, the closed flag blocks
 * further uploads and a second close.
 */
package net.pelvidor.lib.gl_render_system.mesh;

import java.nio.ByteBuffer;

import net.pelvidor.lib.gl_render_system.mesh.utils.GLPrimitive;
import net.pelvidor.lib.gl_render_system.vertex.InstanceFormat;
import net.pelvidor.lib.gl_render_system.vertex.VertexFormat;

import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL30;

public abstract class AbstractGpuMesh implements GpuMesh {
    protected final int vao;
    protected final int vbo;

    protected boolean closed = false;

    protected final GLPrimitive primitive;
    protected final VertexFormat format;
    protected final InstanceFormat instanceFormat;
    protected final int instanceVbo;

    protected AbstractGpuMesh(int vao, int vbo, int instanceVbo, GLPrimitive primitive, VertexFormat format, InstanceFormat instanceFormat) {
        this.vao = vao;
        this.vbo = vbo;
        this.instanceVbo = instanceVbo;
        this.primitive = primitive;
        this.format = format;
        this.instanceFormat = instanceFormat;
    }


    public void uploadInstanceData(ByteBuffer data) {
        if (closed) throw new IllegalStateException("Attempted to upload data for a closed mesh");
        // LWJGL hands buffers to the driver by address, so a heap buffer is refused up front.
        if (!data.isDirect())
            throw new IllegalArgumentException("Attempted to use a heap-allocated buffer for instance data");

        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, this.instanceVbo);
        // Reallocates the store at limit() bytes on every call, then copies the remaining bytes
        // starting at offset 0. The array buffer binding is not part of vertex array state, so
        // this leaves attribute setup untouched.
        GL15.glBufferData(GL15.GL_ARRAY_BUFFER, data.limit(), GL15.GL_STREAM_DRAW);
        GL15.glBufferSubData(GL15.GL_ARRAY_BUFFER, 0, data);
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);
    }

    @Override
    public VertexFormat format() {
        return format;
    }

    @Override
    public void close() {
        if (closed) throw new IllegalStateException("Attempted to close a closed mesh");

        // Marked before the deletes run; the instance buffer, the vertex buffer and then the
        // vertex array are released.
        closed = true;
        GL15.glDeleteBuffers(instanceVbo);
        GL15.glDeleteBuffers(vbo);
        GL30.glDeleteVertexArrays(vao);
    }
}
