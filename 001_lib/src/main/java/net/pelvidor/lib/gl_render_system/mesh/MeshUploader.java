/*
 * Turns CompiledMesh data into GPU meshes. It interleaves vertices into a pooled buffer through
 * the vertex format, then creates a vertex array with a vertex buffer and an empty instance
 * buffer. One AttributeBinder wires the attributes for both formats, and the indexed path also
 * fills an element buffer. Staging buffers go back to the pool once glBufferData has copied them.
 */
package net.pelvidor.lib.gl_render_system.mesh;

import java.nio.ByteBuffer;

import net.pelvidor.lib.gl_render_system.vertex.VertexFormat;
import net.pelvidor.lib.utils.MemoryPool;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL30;

public final class MeshUploader {
    private static final MemoryPool meshPool = new MemoryPool("MeshPool");

    private MeshUploader() {
    }

    public static OrderedGpuMesh uploadOrdered(CompiledMesh mesh) {
        VertexFormat format = mesh.format();
        int vertexCount = mesh.vertexCount();
        int stride = format.strideBytes();
        // For example, 24 vertices at a 32-byte stride need 768 bytes.
        int totalBytes = vertexCount * stride;

        ByteBuffer buffer = meshPool.allocate(totalBytes);

        for (int i = 0; i < vertexCount; i++) {
            format.putVertex(buffer, i, mesh, 0f, 0f, 0f);
        }
        buffer.flip();

        int vao = GL30.glGenVertexArrays();
        int vbo = GL15.glGenBuffers();
        int instanceVbo = GL15.glGenBuffers();

        GL30.glBindVertexArray(vao);
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vbo);
        GL15.glBufferData(GL15.GL_ARRAY_BUFFER, buffer, GL15.GL_STATIC_DRAW);


        AttributeBinder binder = new AttributeBinder(0);
        binder.attach(format);


        // Attribute pointers capture whichever array buffer is bound, so switching to instanceVbo
        // first makes the instance attributes read from it, at locations after the vertex ones.
        // That buffer has no storage until uploadInstanceData fills it.
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, instanceVbo);
        binder.attach(mesh.instanceFormat);

        // The vertex array is unbound first; unbinding the array buffer afterwards does not change
        // the attributes the array recorded.
        GL30.glBindVertexArray(0);
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);

        meshPool.free(buffer);
        return new OrderedGpuMesh(vao, vbo, instanceVbo, vertexCount, mesh.primitive(), format, mesh.instanceFormat);
    }

    public static IndexedGpuMesh uploadIndexed(IndexedCompiledMesh mesh) {
        VertexFormat format = mesh.format();
        int vertexCount = mesh.vertexCount();
        int stride = format.strideBytes();
        int totalBytes = vertexCount * stride;

        ByteBuffer buffer = meshPool.allocate(totalBytes);

        for (int i = 0; i < vertexCount; i++) {
            format.putVertex(buffer, i, mesh, 0f, 0f, 0f);
        }
        buffer.flip();

        // Four bytes per index, matching the GL_UNSIGNED_INT type given to the mesh.
        ByteBuffer indexBuffer = meshPool.allocate(mesh.indices().length * Integer.BYTES);
        indexBuffer.asIntBuffer().put(mesh.indices()).flip();

        int vao = GL30.glGenVertexArrays();
        int vbo = GL15.glGenBuffers();
        int ebo = GL15.glGenBuffers();
        int instanceVbo = GL15.glGenBuffers();

        GL30.glBindVertexArray(vao);


        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vbo);
        GL15.glBufferData(GL15.GL_ARRAY_BUFFER, buffer, GL15.GL_STATIC_DRAW);


        AttributeBinder binder = new AttributeBinder(0);
        binder.attach(format);

        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, instanceVbo);
        binder.attach(mesh.instanceFormat);


        // The element buffer binding is stored in the vertex array that is current, so it is made
        // while vao is bound and left in place when vao is unbound.
        GL15.glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, ebo);
        GL15.glBufferData(GL15.GL_ELEMENT_ARRAY_BUFFER, indexBuffer, GL15.GL_STATIC_DRAW);


        GL30.glBindVertexArray(0);
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);

        meshPool.free(buffer);
        meshPool.free(indexBuffer);
        return new IndexedGpuMesh(vao, vbo, ebo, instanceVbo, mesh.indexCount(), GL11.GL_UNSIGNED_INT, mesh.primitive(), format, mesh.instanceFormat);
    }
}
