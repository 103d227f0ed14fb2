/*
 * Checks how VertexFormat lays out its attributes and writes a single vertex: offsets and stride
 * for a position, color and UV format and for MODEL_MATRIX_COLOR, then the exact bytes putVertex
 * emits for vertex 1 of a two-point mesh.
 */
package net.pelvidor.lib.gl_render_system.vertex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import net.pelvidor.lib.gl_render_system.mesh.CompiledMesh;
import net.pelvidor.lib.gl_render_system.mesh.utils.GLPrimitive;
import net.pelvidor.lib.gl_render_system.vertex.VertexFormat.Element;
import net.pelvidor.lib.gl_render_system.vertex.VertexFormat.Semantic;

import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;

class VertexFormatTest {
    @Test
    void elementsPackBackToBack() {
        VertexFormat format = new VertexFormat(List.of(
            new Element(Semantic.POSITION, 3, GL11.GL_FLOAT, false, 1, 0),
            new Element(Semantic.COLOR, 4, GL11.GL_UNSIGNED_BYTE, true, 1, 0),
            new Element(Semantic.UV, 2, GL11.GL_FLOAT, false, 1, 0)));
        // Position is 3 floats, so color starts at 12; color is 4 bytes, so UV starts at 16; UV is
        // 2 floats, so the stride is 24.
        assertEquals(List.of(0, 12, 16), List.of(format.offset(0), format.offset(1), format.offset(2)));
        assertEquals(24, format.strideBytes());
        assertEquals(68, InstanceFormat.MODEL_MATRIX_COLOR.strideBytes());
        assertEquals(64, InstanceFormat.MODEL_MATRIX_COLOR.offset(1));

        CompiledMesh mesh = new CompiledMesh(new float[]{0, 0, 0, 1, 2, 3}, null, new float[]{0, 0, 0.25f, 0.75f}, null, null,
            new int[]{0, 0x44332211}, 2, format, InstanceFormat.NONE, GLPrimitive.POINTS);
        ByteBuffer buffer = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        // Vertex 1's position (1, 2, 3) moved by (10, 20, 30) gives 11, 22, 33; its color
        // 0x44332211 goes out as one int, so in this little-endian buffer the first color byte is
        // 0x11; its UVs are the second pair, 0.25 and 0.75, read at offset 16.
        format.putVertex(buffer, 1, mesh, 10, 20, 30);
        buffer.flip();
        assertEquals(24, buffer.remaining());
        assertEquals(List.of(11f, 22f, 33f), List.of(buffer.getFloat(), buffer.getFloat(), buffer.getFloat()));
        assertEquals(0x11, buffer.get());
        buffer.position(16);
        assertEquals(List.of(0.25f, 0.75f), List.of(buffer.getFloat(), buffer.getFloat()));
    }
}
