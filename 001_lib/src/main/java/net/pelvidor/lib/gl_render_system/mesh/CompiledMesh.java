/*
 * Holds CPU-side mesh data as separate per-attribute arrays, together with the vertex count,
 * vertex format, instance format and primitive type, for MeshUploader to interleave and upload.
 * Fields are package-private; the uploader reads the instance format field directly because it has
 * no getter.
 */
package net.pelvidor.lib.gl_render_system.mesh;

import net.pelvidor.lib.gl_render_system.mesh.utils.GLPrimitive;
import net.pelvidor.lib.gl_render_system.vertex.InstanceFormat;
import net.pelvidor.lib.gl_render_system.vertex.VertexFormat;

//Stores the model in a user-friendly tight layout:
// [x, y, z] [nx, ny, nz] [u, v]...
public class CompiledMesh {
    final float[] positions, normals, uvs, uv1, uv2;

    final int[] colors;
    /**
     * Counted separately from the arrays; the uploader writes exactly this many vertices.
     */
    final int vertexCount;
    final InstanceFormat instanceFormat;

    final VertexFormat format;
    final GLPrimitive primitive;


    /**
     * Arrays are kept by reference, not copied, so later changes to them are seen by anything
     * reading this mesh.
     */
    public CompiledMesh(float[] positions, float[] normals, float[] uvs, float[] uv1, float[] uv2,
                        int[] colors, int vertexCount, VertexFormat format, InstanceFormat instanceFormat, GLPrimitive primitive) {
        this.positions = positions;
        this.normals = normals;
        this.uvs = uvs;
        this.uv1 = uv1;
        this.uv2 = uv2;
        this.colors = colors;
        this.vertexCount = vertexCount;
        this.format = format;
        this.instanceFormat = instanceFormat;
        this.primitive = primitive;
    }

    public GLPrimitive primitive() {
        return this.primitive;
    }

    public VertexFormat format() {
        return format;
    }


    public float[] positions() {
        return positions;
    }

    public float[] normals() {
        return normals;
    }

    public float[] uvs() {
        return uvs;
    }

    public float[] uv1() {
        return uv1;
    }

    public float[] uv2() {
        return uv2;
    }

    public int[] colors() {
        return colors;
    }

    public int vertexCount() {
        return vertexCount;
    }
}
