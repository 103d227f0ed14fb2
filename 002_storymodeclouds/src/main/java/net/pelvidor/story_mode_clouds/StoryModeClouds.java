package net.pelvidor.story_mode_clouds;

import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.pelvidor.story_mode_clouds.compat.Compat;
import net.pelvidor.story_mode_clouds.compat.ForgeModChecker;
import net.pelvidor.story_mode_clouds.config.YACLConfigScreen;

/**
 * The mod main class.
 */
@Mod("cloud_tweaks")
public class StoryModeClouds {

    /**
     * Runs once when NeoForge loads the "cloud_tweaks" mod; the context is read first so the
     * active container belongs to this mod.
     */
    public StoryModeClouds() {
        ModLoadingContext ctx = ModLoadingContext.get();
        initialize();
        // Lets the mod list open YACLConfigScreen, returning to the given parent screen.
        ctx.getActiveContainer().registerExtensionPoint(IConfigScreenFactory.class,
            (IConfigScreenFactory) (container, parent) -> YACLConfigScreen.createConfigScreen(parent));
    }

    /**
     * Initialize the Story Mode Clouds.
     */
    public static void initialize() {
        // Compat must receive its mod checker before Initializer runs, since initialization may
        // query loaded mods.
        Compat.init(new ForgeModChecker());
        Initializer.initialize();
    }
}
