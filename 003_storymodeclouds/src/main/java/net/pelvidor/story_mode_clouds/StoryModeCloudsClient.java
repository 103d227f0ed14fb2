package net.pelvidor.story_mode_clouds;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.pelvidor.story_mode_clouds.compat.Compat;
import net.pelvidor.story_mode_clouds.compat.FabricModChecker;

/**
 * The Fabric start: the "client" entrypoint.
 */
@Environment(EnvType.CLIENT)
public class StoryModeCloudsClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Compat gets its checker before Initializer runs, as in the NeoForge start.
        Compat.init(new FabricModChecker());
        // This loads the config; reading isEnabled before this point gives the default true.
        Initializer.initialize();
    }
}
