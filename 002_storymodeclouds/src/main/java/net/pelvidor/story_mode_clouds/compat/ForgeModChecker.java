/*
 * Looks the id up in NeoForge's ModList on every call; nothing is cached here.
 */
package net.pelvidor.story_mode_clouds.compat;

import net.neoforged.fml.ModList;

/**
 * Answers from NeoForge's mod list.
 */
public class ForgeModChecker implements ModChecker {
    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }
}
