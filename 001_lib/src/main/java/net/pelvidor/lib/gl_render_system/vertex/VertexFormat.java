package net.pelvidor.lib.gl_render_system.vertex;

import java.nio.ByteBuffer;
import java.util.List;

import net.pelvidor.lib.gl_render_system.mesh.CompiledMesh;

import org.lwjgl.opengl.GL11;

/**
 * An ordered list of attribute elements, packed back to back; an element's offset is the size of
 * the elements before it, and the stride is the size of them all.
 */
public class VertexFormat {
    private final List<Element> elements;
    private final int[] offsets;
    private final int strideBytes;

    /**
     * Each offset is a running byte total. For example, 3 floats, 4 unsigned bytes and 2 floats
     * give offsets 0, 12 and 16, with a stride of 24. An unknown glType throws here.
     */
    public VertexFormat(List<Element> elements) {
        this.elements = List.copyOf(elements);
        this.offsets = new int[elements.size()];
        int offset = 0;
        for (int i = 0; i < offsets.length; i++) {
            offsets[i] = offset;
            Element e = this.elements.get(i);
            offset += e.componentCount * Element.glTypeSize(e.glType);
        }
        this.strideBytes = offset;
    }

    public List<Element> elements() {
        return elements;
    }

    public int offset(int index) {
        return offsets[index];
    }

    public int strideBytes() {
        return strideBytes;
    }

    /**
     * Element keeps Object's equals, so this finds the same instance only, not an equal-valued
     * copy.
     */
    public boolean hasElement(Element element) {
        return elements.contains(element);
    }

    /**
     * Writes vertex {@code index} of the mesh at the buffer's position, element by element, with
     * the position moved by x, y and z; colors are packed ints, everything else floats.
     */
    public void putVertex(ByteBuffer buffer, int index, CompiledMesh mesh, float x, float y, float z) {
        float[] shift = {x, y, z};
        for (Element e : elements) {
            float[] source;
            switch (e.semantic) {
                case POSITION: source = mesh.positions(); break;
                case NORMAL: source = mesh.normals(); break;
                case UV: source = mesh.uvs(); break;
                case UV1: source = mesh.uv1(); break;
                case UV2: source = mesh.uv2(); break;
                // This writes one packed int per vertex, whatever componentCount says, in the
                // buffer's byte order. The written size matches the offsets only when the element
                // is 4 bytes wide.
                case COLOR: buffer.putInt(mesh.colors()[index]); continue;
                // MODEL_MATRIX lands here, so a format that holds it cannot write vertices.
                default: throw new IllegalArgumentException(e.semantic + " is not a per-vertex element");
            }
            // The arrays hold componentCount values per vertex, so vertex index starts at index *
            // componentCount. Values are written as floats whatever glType says, so the offsets
            // match only for 4-byte types.
            for (int c = 0; c < e.componentCount; c++) {
                // Only the first three POSITION components move; a fourth, if present, is written
                // unchanged.
                float moved = e.semantic == Semantic.POSITION && c < 3 ? shift[c] : 0f;
                buffer.putFloat(source[index * e.componentCount + c] + moved);
            }
        }
    }

    public enum Semantic {
        POSITION, NORMAL, UV, UV1, UV2, COLOR, MODEL_MATRIX
    }

    /**
     * One attribute: componentCount values of glType spread over slotCount attribute locations,
     * advancing once per vertex (divisor 0) or once per divisor instances.
     */
    public static final class Element {
        public final Semantic semantic;
        public final int componentCount;
        public final int glType;
        public final boolean normalized;
        public final int slotCount;
        public final int divisor;

        public Element(Semantic semantic, int componentCount, int glType, boolean normalized, int slotCount, int divisor) {
            this.semantic = semantic;
            this.componentCount = componentCount;
            this.glType = glType;
            this.normalized = normalized;
            this.slotCount = slotCount;
            this.divisor = divisor;
        }

        public static int glTypeSize(int glType) {
            switch (glType) {
                case GL11.GL_BYTE:
                case GL11.GL_UNSIGNED_BYTE:
                    return 1;
                case GL11.GL_SHORT:
                case GL11.GL_UNSIGNED_SHORT:
                    return 2;
                case GL11.GL_INT:
                case GL11.GL_UNSIGNED_INT:
                case GL11.GL_FLOAT:
                    return 4;
                default:
                    throw new IllegalArgumentException("Unknown GL type " + glType);
            }
        }
    }
}
