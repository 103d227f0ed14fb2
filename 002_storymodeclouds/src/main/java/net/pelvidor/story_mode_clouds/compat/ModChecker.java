package net.pelvidor.story_mode_clouds.compat;

/**
 * Asks the mod loader whether a mod is loaded.
 */
public interface ModChecker {
    /**
     * Each loader's start installs one of these through Compat.init.
     */
    boolean isModLoaded(String modId);
}
