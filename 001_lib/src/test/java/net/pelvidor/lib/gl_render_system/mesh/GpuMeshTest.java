/*
 * Exercises mesh upload and drawing against a real GL context. A hidden 64x64 GLFW window is
 * opened once for all tests and two small shader programs are linked; each test then starts from a
 * black clear, draws through MeshUploader and reads single pixels back with glReadPixels. The
 * tests read RED back as 0x0000ff once alpha is masked off, so a color int keeps red in its low
 * byte. Further tests check that BlendState.clear undoes apply, and that a second close of an
 * indexed mesh throws without deleting buffer names another owner has since taken.
 */
package net.pelvidor.lib.gl_render_system.mesh;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import net.pelvidor.lib.gl_render_system.mesh.utils.GLPrimitive;
import net.pelvidor.lib.gl_render_system.state.BlendState;
import net.pelvidor.lib.gl_render_system.vertex.InstanceFormat;
import net.pelvidor.lib.gl_render_system.vertex.VertexFormat;
import net.pelvidor.lib.gl_render_system.vertex.VertexFormat.Element;
import net.pelvidor.lib.gl_render_system.vertex.VertexFormat.Semantic;

import org.joml.Matrix4f;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;

/** Draws through the uploader into a hidden 64x64 window (run under Xvfb) and reads pixels back. */
class GpuMeshTest {
    /**
     * Three floats, one attribute slot, advancing per vertex; POSITION_COLOR adds four normalized
     * unsigned bytes, giving a stride of 12 + 4 = 16 bytes.
     */
    static final Element POSITION = new Element(Semantic.POSITION, 3, GL11.GL_FLOAT, false, 1, 0);
    static final VertexFormat POSITION_COLOR = new VertexFormat(List.of(POSITION,
        new Element(Semantic.COLOR, 4, GL11.GL_UNSIGNED_BYTE, true, 1, 0)));
    /**
     * The alpha byte is the top one, 0xff for both; RED holds 0xff in its low byte and GREEN in
     * its second byte.
     */
    static final int RED = 0xff0000ff, GREEN = 0xff00ff00;
    /**
     * The corners of the full clip-space square, counter-clockwise from bottom left, three floats
     * per corner.
     */
    static final float[] QUAD = {-1, -1, 0, 1, -1, 0, 1, 1, 0, -1, 1, 0};

    static long window;
    static int colorProgram, instanceProgram;

    @BeforeAll
    static void openWindow() {
        // Without a display GLFW cannot start, so the run stops here with that hint instead of
        // failing later on a null window.
        assertTrue(GLFW.glfwInit(), "GLFW needs a display: run under xvfb-run");
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        // A compatibility context, so that a test can make a buffer under a name of its choosing.
        window = GLFW.glfwCreateWindow(64, 64, "test", 0, 0);
        GLFW.glfwMakeContextCurrent(window);
        // Loads LWJGL's GL function pointers for the context just made current; no GL call in the
        // tests would work before this.
        GL.createCapabilities();
        // Both programs share this fragment stage, which writes the interpolated color c
        // unchanged.
        String fragment = "#version 330 core\nin vec4 c;\nout vec4 o;\nvoid main() { o = c; }\n";
        // Position at location 0 comes from the prefix that program adds; color sits at location
        // 1, where POSITION_COLOR puts its second element.
        colorProgram = program("layout(location = 1) in vec4 color;\nvoid main() { gl_Position = vec4(p, 1); c = color; }", fragment);
        // A mat4 attribute fills locations 1 to 4, one per column, so the instance color goes to
        // location 5; MODEL_MATRIX_COLOR likewise puts its color after the 64-byte matrix.
        instanceProgram = program("layout(location = 1) in mat4 model;\nlayout(location = 5) in vec4 color;\n"
            + "void main() { gl_Position = model * vec4(p, 1); c = color; }", fragment);
    }

    static int program(String vertexMain, String fragment) {
        int program = GL20.glCreateProgram();
        String vertex = "#version 330 core\nlayout(location = 0) in vec3 p;\nout vec4 c;\n" + vertexMain;
        // Pass 0 compiles the vertex source and pass 1 the fragment source; compile errors show up
        // only through the link status checked below, with the program log as the failure message.
        for (int i = 0; i < 2; i++) {
            int shader = GL20.glCreateShader(i == 0 ? GL20.GL_VERTEX_SHADER : GL20.GL_FRAGMENT_SHADER);
            GL20.glShaderSource(shader, i == 0 ? vertex : fragment);
            GL20.glCompileShader(shader);
            GL20.glAttachShader(program, shader);
        }
        GL20.glLinkProgram(program);
        assertEquals(GL11.GL_TRUE, GL20.glGetProgrami(program, GL20.GL_LINK_STATUS), GL20.glGetProgramInfoLog(program));
        return program;
    }

    @AfterAll
    static void closeWindow() {
        GLFW.glfwDestroyWindow(window);
        GLFW.glfwTerminate();
    }

    @BeforeEach
    void clear() {
        GL11.glClearColor(0, 0, 0, 1);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Reads one pixel as four RGBA bytes into an int and masks off the alpha byte; y counts up
     * from the bottom row, as glReadPixels does.
     */
    static int rgb(int x, int y) {
        int[] pixel = new int[1];
        GL11.glReadPixels(x, y, 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixel);
        return pixel[0] & 0xffffff;
    }

    @Test
    void orderedMeshDrawsItsVertices() {
        // Four positions are given but the vertex count is 3, so the point (9, 9, 9) is never
        // drawn; the triangle covers the lower-right half of the square.
        CompiledMesh mesh = new CompiledMesh(new float[]{-1, -1, 0, 1, -1, 0, 1, 1, 0, 9, 9, 9}, null, null, null, null,
            new int[]{RED, RED, RED, RED}, 3, POSITION_COLOR, InstanceFormat.NONE, GLPrimitive.TRIANGLES);
        try (GpuMesh gpu = MeshUploader.uploadOrdered(mesh)) {
            GL20.glUseProgram(colorProgram);
            gpu.draw();
        }
        // Pixel (48, 16) lies in that lower-right half and reads red, while (16, 48) in the
        // upper-left half keeps the black clear color.
        assertEquals(0x0000ff, rgb(48, 16));
        assertEquals(0, rgb(16, 48));
    }

    @Test
    void indexedMeshDrawsIndexCountIndices() {
        // Six indices describe two triangles, but the last argument, 3, limits the draw to the
        // first triangle (0, 1, 2), which again covers only the lower-right half.
        IndexedCompiledMesh mesh = new IndexedCompiledMesh(QUAD, null, null, null, null, new int[]{GREEN, GREEN, GREEN, GREEN},
            new int[]{0, 1, 2, 2, 3, 0}, 4, POSITION_COLOR, InstanceFormat.NONE, GLPrimitive.TRIANGLES, 3);
        try (GpuMesh gpu = MeshUploader.uploadIndexed(mesh)) {
            GL20.glUseProgram(colorProgram);
            gpu.draw();
        }
        assertEquals(0x00ff00, rgb(48, 16));
        assertEquals(0, rgb(16, 48), "the second triangle lies past indexCount");
    }

    @Test
    void instancesTakeTheirMatrixAndColorFromTheBuilder() {
        InstanceFormat format = InstanceFormat.MODEL_MATRIX_COLOR;
        // A separate builder is filled, built and closed first; the draw below must still show
        // only the second builder's two instances.
        try (InstanceDataBuilder other = new InstanceDataBuilder(1)) {
            other.setModelMatrix(0, new Matrix4f());
            other.build(format);
        }
        // The vertex format holds position only and there are no per-vertex colors; color arrives
        // per instance from the builder.
        CompiledMesh mesh = new CompiledMesh(new float[]{-0.2f, -0.2f, 0, 0.2f, -0.2f, 0, 0, 0.2f, 0}, null, null, null, null,
            null, 3, new VertexFormat(List.of(POSITION)), format, GLPrimitive.TRIANGLES);
        try (InstanceDataBuilder builder = new InstanceDataBuilder(2); AbstractGpuMesh gpu = MeshUploader.uploadOrdered(mesh)) {
            builder.setModelMatrix(0, new Matrix4f().translate(-0.5f, 0, 0));
            builder.setColor(0, RED);
            builder.setModelMatrix(1, new Matrix4f().translate(0.5f, 0, 0));
            builder.setColor(1, GREEN);
            ByteBuffer data = builder.build(format);
            // Each instance takes 64 bytes of matrix plus 4 of color, 68 in all, and two were
            // written, so the position is 136; flip then makes that the limit for the upload.
            assertEquals(2 * 68, data.position());
            gpu.uploadInstanceData(data.flip());
            GL20.glUseProgram(instanceProgram);
            gpu.drawInstanced(2);
        }
        // The triangles, moved a quarter of the viewport left and right, cover pixels 16 and 48 on
        // row 32, and the gap between them at x = 32 stays black.
        assertEquals(0x0000ff, rgb(16, 32));
        assertEquals(0x00ff00, rgb(48, 32));
        assertEquals(0, rgb(32, 32));
    }

    @Test
    void blendStateClearUndoesApply() {
        // Checks apply through GL's own queries: blending is on, the source RGB factor is
        // SRC_ALPHA and the destination alpha factor is ONE.
        BlendState.ADDITIVE.apply();
        assertTrue(GL11.glIsEnabled(GL11.GL_BLEND));
        assertEquals(GL11.GL_SRC_ALPHA, GL11.glGetInteger(GL15.GL_BLEND_SRC_RGB));
        assertEquals(GL11.GL_ONE, GL11.glGetInteger(GL15.GL_BLEND_DST_ALPHA));
        // clear must switch blending off again, so later tests draw unblended.
        BlendState.ADDITIVE.clear();
        assertEquals(false, GL11.glIsEnabled(GL11.GL_BLEND));
    }

    @Test
    void secondCloseThrowsAndDeletesNothing() {
        IndexedCompiledMesh mesh = new IndexedCompiledMesh(QUAD, null, null, null, null, new int[4],
            new int[]{0, 1, 2}, 4, POSITION_COLOR, InstanceFormat.NONE, GLPrimitive.TRIANGLES, 3);
        IndexedGpuMesh gpu = MeshUploader.uploadIndexed(mesh);
        gpu.close();
        // Another owner takes every free buffer name, those just deleted among them.
        List<Integer> reused = new ArrayList<>();
        // Binding an unused name creates a buffer under it, so every free name from 1 to 255, the
        // ones close just released among them, now belongs to this test.
        for (int name = 1; name < 256; name++) {
            if (!GL15.glIsBuffer(name)) {
                GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, name);
                reused.add(name);
            }
        }
        // The second close must throw, and every claimed name must still be a buffer afterwards,
        // which shows that the failed close deleted nothing.
        assertThrows(IllegalStateException.class, gpu::close);
        for (int name : reused) assertTrue(GL15.glIsBuffer(name), "buffer " + name + " was deleted");
        // The test deletes the names it claimed, so later tests find them free.
        reused.forEach(GL15::glDeleteBuffers);
    }
}
