package net.pelvidor.story_mode_clouds.compat;

/**
 * Answers which other mods are loaded, through the checker of the loader the mod runs on.
 */
public final class Compat {
    private static ModChecker checker;

    private Compat() {
    }

    public static void init(ModChecker modChecker) {
        checker = modChecker;
    }

    /**
     * This throws NullPointerException if init has not run, since checker starts null.
     */
    public static boolean isModLoaded(String modId) {
        return checker.isModLoaded(modId);
    }
}
