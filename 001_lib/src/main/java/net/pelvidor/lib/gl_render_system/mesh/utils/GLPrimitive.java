/*
 * Pairs each draw mode with its GL11 enum value, set once by the constructor and read back through
 * getGLConst, so a draw call passes GL the stored int rather than the enum itself.
 */
package net.pelvidor.lib.gl_render_system.mesh.utils;

import org.lwjgl.opengl.GL11;

/**
 * The draw modes a mesh can be drawn with.
 */
public enum GLPrimitive {
    POINTS(GL11.GL_POINTS),
    LINES(GL11.GL_LINES),
    LINE_STRIP(GL11.GL_LINE_STRIP),
    LINE_LOOP(GL11.GL_LINE_LOOP),
    TRIANGLES(GL11.GL_TRIANGLES),
    TRIANGLE_STRIP(GL11.GL_TRIANGLE_STRIP),
    TRIANGLE_FAN(GL11.GL_TRIANGLE_FAN);

    private final int glConst;

    GLPrimitive(int glConst) {
        this.glConst = glConst;
    }

    public int getGLConst() {
        return glConst;
    }
}
