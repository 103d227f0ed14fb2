package net.pelvidor.story_mode_clouds;

import net.pelvidor.story_mode_clouds.config.ModConfig;

/**
 * The start shared by both loaders.
 */
public final class Initializer {
    private Initializer() {
    }

    public static void initialize() {
        // This reads the file once; until then isEnabled gives the default true.
        ModConfig.load();
    }
}
