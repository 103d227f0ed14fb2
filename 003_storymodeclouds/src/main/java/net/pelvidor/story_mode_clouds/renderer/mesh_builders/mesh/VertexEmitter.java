package net.pelvidor.story_mode_clouds.renderer.mesh_builders.mesh;

import net.minecraft.class_287;

/**
 * Emits a single mesh vertex into the buffer.
 */
interface VertexEmitter {
    /**
     * Called once per vertex; index gives the vertex's position within the mesh.
     */
    void emit(class_287 buf, int index, float x, float y, float z);
}
