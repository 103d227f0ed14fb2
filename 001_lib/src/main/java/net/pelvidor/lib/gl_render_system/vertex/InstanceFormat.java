/*
 * Supplies ready-made per-instance attribute layouts for the vertex system. Two shared elements, a
 * GL_FLOAT model matrix and a GL_UNSIGNED_BYTE color, are combined into four fixed formats, one of
 * them empty. Each format hands its element list to the VertexFormat constructor.
 */
package net.pelvidor.lib.gl_render_system.vertex;

import java.util.Arrays;
import java.util.List;

import org.lwjgl.opengl.GL11;

public final class InstanceFormat extends VertexFormat {
    public InstanceFormat(List<Element> elements) {
        super(elements);
    }

    public static final Element MODEL_MATRIX = new Element(Semantic.MODEL_MATRIX, 16, GL11.GL_FLOAT, false, 4, 1);
    public static final Element MODEL_COLOR = new Element(Semantic.COLOR, 4, GL11.GL_UNSIGNED_BYTE, true, 1, 1);

    /**
     * The element list is empty, so this format carries no instance attributes.
     */
    public static final InstanceFormat NONE = new InstanceFormat(
            Arrays.asList()
    );
    public static final InstanceFormat MODEL_MATRIX_COLOR = new InstanceFormat(
            Arrays.asList(MODEL_MATRIX, MODEL_COLOR)
    );
    public static final InstanceFormat MODEL_MATRIX_ONLY = new InstanceFormat(
            Arrays.asList(MODEL_MATRIX)
    );
    public static final InstanceFormat MODEL_COLOR_ONLY = new InstanceFormat(
            Arrays.asList(MODEL_COLOR)
    );
}
