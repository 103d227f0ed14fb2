/*
 * Opens a hidden 64x64 OpenGL 3.3 core context with GLFW and compiles a pass-through shader. It
 * uploads two meshes through the library, draws them and reads single pixels back. Because the
 * vertex shader copies positions straight to gl_Position, mesh coordinates are normalized device
 * coordinates, and the probed pixels are picked from that mapping.
 */
package net.pelvidor.examples;

import java.util.List;

import net.pelvidor.lib.gl_render_system.mesh.CompiledMesh;
import net.pelvidor.lib.gl_render_system.mesh.GpuMesh;
import net.pelvidor.lib.gl_render_system.mesh.IndexedCompiledMesh;
import net.pelvidor.lib.gl_render_system.mesh.MeshUploader;
import net.pelvidor.lib.gl_render_system.mesh.utils.GLPrimitive;
import net.pelvidor.lib.gl_render_system.state.BlendState;
import net.pelvidor.lib.gl_render_system.vertex.InstanceFormat;
import net.pelvidor.lib.gl_render_system.vertex.VertexFormat;
import net.pelvidor.lib.gl_render_system.vertex.VertexFormat.Element;
import net.pelvidor.lib.gl_render_system.vertex.VertexFormat.Semantic;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;

/**
 * Draws a triangle (right half) and an indexed quad (left half) through the library into a hidden
 * window and prints the pixels read back. Usage: MeshExample [triangle rrggbb] [quad rrggbb]
 */
public final class MeshExample {
    /**
     * Position is three floats, matching the shader's vec3 input. Color is four unsigned bytes,
     * the same four bytes that abgr packs into one int per vertex.
     */
    static final VertexFormat POSITION_COLOR = new VertexFormat(List.of(
        new Element(Semantic.POSITION, 3, GL11.GL_FLOAT, false, 1, 0),
        new Element(Semantic.COLOR, 4, GL11.GL_UNSIGNED_BYTE, true, 1, 0)));

    public static void main(String[] args) {
        int triangle = abgr(args.length > 0 ? args[0] : "ff0000");
        int quad = abgr(args.length > 1 ? args[1] : "0000ff");

        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start; is a display (Xvfb) set?");
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_CORE_PROFILE);
        // The 64x64 size fixes the mapping from device coordinates to pixels: x goes to (x + 1) *
        // 32, so -1 is pixel 0 and 1 is pixel 64.
        long window = GLFW.glfwCreateWindow(64, 64, "MeshExample", 0, 0);
        GLFW.glfwMakeContextCurrent(window);
        GL.createCapabilities();
        System.out.println("GL: " + GL11.glGetString(GL11.GL_RENDERER) + ", " + GL11.glGetString(GL11.GL_VERSION));

        int program = program(
            "#version 330 core\nlayout(location = 0) in vec3 position;\nlayout(location = 1) in vec4 color;\n"
                + "out vec4 vColor;\nvoid main() { gl_Position = vec4(position, 1.0); vColor = color; }\n",
            "#version 330 core\nin vec4 vColor;\nout vec4 fragColor;\nvoid main() { fragColor = vColor; }\n");

        CompiledMesh triangleMesh = new CompiledMesh(
            new float[]{0.1f, -0.9f, 0f, 0.9f, -0.9f, 0f, 0.5f, 0.9f, 0f}, null, null, null, null,
            new int[]{triangle, triangle, triangle}, 3, POSITION_COLOR, InstanceFormat.NONE, GLPrimitive.TRIANGLES);
        IndexedCompiledMesh quadMesh = new IndexedCompiledMesh(
            new float[]{-0.9f, -0.9f, 0f, -0.1f, -0.9f, 0f, -0.1f, 0.9f, 0f, -0.9f, 0.9f, 0f}, null, null, null, null,
            new int[]{quad, quad, quad, quad}, new int[]{0, 1, 2, 2, 3, 0}, 4, POSITION_COLOR, InstanceFormat.NONE,
            GLPrimitive.TRIANGLES, 6);

        try (GpuMesh t = MeshUploader.uploadOrdered(triangleMesh); GpuMesh q = MeshUploader.uploadIndexed(quadMesh)) {
            GL11.glClearColor(0f, 0f, 0f, 1f);
            GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
            GL20.glUseProgram(program);
            BlendState.ALPHA.apply();
            t.draw();
            q.draw();
            BlendState.ALPHA.clear();
            GL11.glFinish();
            // glReadPixels counts from the bottom-left. The centre of pixel (48,32) is about
            // (0.52, 0.02), inside the triangle, whose span at that height runs from about 0.3 to
            // 0.7.
            System.out.println("triangle (48,32): " + pixel(48, 32));
            // The centre of pixel (16,32) is about (-0.48, 0.02), inside the quad's x range of
            // -0.9 to -0.1.
            System.out.println("quad     (16,32): " + pixel(16, 32));
            // Near (0.02, 0.89) the triangle has narrowed to about x 0.5 and the quad ends at x
            // -0.1, so only the clear color shows.
            System.out.println("empty    (32,60): " + pixel(32, 60));
        }
        // The window is destroyed only after the try block, so both meshes close while their
        // context still exists.
        GLFW.glfwDestroyWindow(window);
        GLFW.glfwTerminate();
    }

    /** "rrggbb" to the packed int whose bytes in memory read r, g, b, a (alpha opaque). */
    static int abgr(String rgb) {
        int v = Integer.parseInt(rgb, 16);
        // For example, "ff0000" gives v 0xff0000: the low byte 00 moves up, 0xff00 stays and the
        // top byte ff moves down, giving 0xff0000ff. Non-hex text makes parseInt throw
        // NumberFormatException.
        return 0xff000000 | (v & 0xff) << 16 | (v & 0xff00) | (v >> 16 & 0xff);
    }

    static String pixel(int x, int y) {
        int[] rgba = new int[1];
        GL11.glReadPixels(x, y, 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, rgba);
        int v = rgba[0];
        // This is the inverse of abgr: the low byte is red, so 0xff0000ff prints "ff0000", and the
        // alpha byte is dropped.
        return String.format("%02x%02x%02x", v & 0xff, v >> 8 & 0xff, v >> 16 & 0xff);
    }

    static int program(String vertex, String fragment) {
        int program = GL20.glCreateProgram();
        for (String source : new String[]{vertex, fragment}) {
            // The shader type is chosen by identity, not equals, which works because the array
            // holds the very two strings passed in.
            int shader = GL20.glCreateShader(source == vertex ? GL20.GL_VERTEX_SHADER : GL20.GL_FRAGMENT_SHADER);
            GL20.glShaderSource(shader, source);
            GL20.glCompileShader(shader);
            if (GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == 0) throw new IllegalStateException(GL20.glGetShaderInfoLog(shader));
            GL20.glAttachShader(program, shader);
        }
        GL20.glLinkProgram(program);
        return program;
    }
}
