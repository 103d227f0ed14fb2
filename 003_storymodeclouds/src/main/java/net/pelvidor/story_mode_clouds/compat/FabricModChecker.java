package net.pelvidor.story_mode_clouds.compat;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Answers from Fabric Loader's loaded mods.
 */
public class FabricModChecker implements ModChecker {
    @Override
    public boolean isModLoaded(String modId) {
        // This asks the same question as ForgeModChecker, but of Fabric Loader.
        return FabricLoader.getInstance().isModLoaded(modId);
    }
}
