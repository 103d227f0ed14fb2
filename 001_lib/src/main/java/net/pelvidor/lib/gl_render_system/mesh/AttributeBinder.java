/*
 * Assigns consecutive shader attribute locations to the elements of vertex formats. A single
 * binder reused across formats keeps counting, so a later format takes the locations that follow
 * the earlier one's.
 */
package net.pelvidor.lib.gl_render_system.mesh;

import net.pelvidor.lib.gl_render_system.vertex.VertexFormat;

import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL33;

final class AttributeBinder {
    private int location;

    AttributeBinder(int start) {
        location = start;
    }

    /**
     * Binds a VertexFormat's elements to the GPU in the current VAO/VBO context.
     */
    void attach(VertexFormat format) {
        for (int i = 0; i < format.elements().size(); i++) {
            VertexFormat.Element e = format.elements().get(i);
            int offset = format.offset(i);
            int bytes = VertexFormat.Element.glTypeSize(e.glType);


            // Matrix-like elements span several locations, one column each. For example, 16
            // components over 4 slots give 4 per location, and with a 4-byte type the columns
            // start 16 bytes apart.
            int columnSize = e.componentCount / e.slotCount;
            int columnStride = columnSize * bytes;

            for (int slot = 0; slot < e.slotCount; slot++) {
                GL20.glEnableVertexAttribArray(location);

                GL20.glVertexAttribPointer(
                        location,
                        columnSize,
                        e.glType,
                        e.normalized,
                        format.strideBytes(),
                        offset + (slot * columnStride)
                );

                // A divisor of 0 advances the attribute per vertex and 1 advances it per instance.
                GL33.glVertexAttribDivisor(location, e.divisor);

                location++;
            }
        }
    }

    /**
     * Reached location
     */
    int location() {
        return location;
    }
}
