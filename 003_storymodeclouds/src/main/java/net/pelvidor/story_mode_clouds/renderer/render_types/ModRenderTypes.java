package net.pelvidor.story_mode_clouds.renderer.render_types;

import java.io.IOException;

import net.minecraft.class_290;
import net.minecraft.class_5912;
import net.minecraft.class_5944;

/**
 * Holds the mod's shader programs, loaded anew on every shader reload.
 */
public final class ModRenderTypes {
    private static class_5944 cloudsShader;

    private ModRenderTypes() {
    }

    /**
     * Closes the program held, if any, and loads the cloud shader through the provider.
     */
    public static void reloadShaders(class_5912 resourceProvider) throws IOException {
        // The old program is closed before the new one loads. If loading throws, the field stays
        // null and getCloudsShader returns null.
        if (cloudsShader != null) {
            cloudsShader.close();
            cloudsShader = null;
        }
        cloudsShader = new class_5944(resourceProvider, "cloud_tweaks:clouds", class_290.field_1576);
    }

    public static class_5944 getCloudsShader() {
        return cloudsShader;
    }
}
