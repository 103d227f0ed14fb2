/*
 * Constructs the mod as NeoForge would, then drives its config screen. The container is added to
 * ModList and made active before the constructor runs, and the factory registered on that
 * container builds the screen. Setting the option only stores a pending value; the file changes
 * once finishOrSave applies it and runs the save callback.
 */
package net.pelvidor.examples;

import java.nio.file.Files;

import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.gui.YACLScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.pelvidor.story_mode_clouds.StoryModeClouds;
import net.pelvidor.story_mode_clouds.config.ModConfig;

/**
 * Plays NeoForge's part on the stand-ins: constructs the mod's @Mod class with its container active,
 * opens the registered config screen over a mod-list screen, sets the option, saves and closes.
 * Usage: NeoForgeExample true|false
 */
public final class NeoForgeExample {
    public static void main(String[] args) throws Exception {
        // Anything but "true", ignoring case, gives false, and so does a missing argument.
        boolean enabled = Boolean.parseBoolean(args.length > 0 ? args[0] : "false");
        Class<?> modClass = StoryModeClouds.class;
        String modId = modClass.getAnnotation(Mod.class).value();
        ModContainer container = new ModContainer(modId);
        ModLoadingContext.get().setActiveContainer(container);
        modClass.getDeclaredConstructor().newInstance();
        System.out.println("constructed " + modId + ", loaded config: enabled=" + ModConfig.isEnabled());

        Screen modList = new Screen(Component.literal("Mods")) {};
        // orElseThrow fails if the constructor registered no IConfigScreenFactory, and the cast
        // needs the factory to return a YACLScreen.
        YACLScreen screen = (YACLScreen) container.getCustomExtension(IConfigScreenFactory.class).orElseThrow()
            .createScreen(container, modList);
        @SuppressWarnings("unchecked")
        Option<Boolean> option = (Option<Boolean>) screen.config.categories().get(0).options().get(0);
        System.out.println("opened \"" + screen.getTitle().getString() + "\", option \""
            + option.name().getString() + "\" set to " + enabled);
        option.requestSet(enabled);
        screen.finishOrSave();
        System.out.println("saved " + ModConfig.FILE.toAbsolutePath() + ":\n" + Files.readString(ModConfig.FILE));
        System.out.println("closed, back to \"" + screen.onClose().getTitle().getString() + "\"");
    }
}
