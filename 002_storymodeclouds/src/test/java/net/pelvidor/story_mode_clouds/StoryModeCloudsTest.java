/*
 * Starts the NeoForge entry point against a config file that says enabled=false and checks what it
 * set up: the loaded config, Compat answering through the loader's mod list, and a config screen
 * factory registered on the container. Further tests cover load's fallbacks and a round trip
 * through the YACL screen, from toggling the option to the saved file and the return to the parent
 * screen.
 */
package net.pelvidor.story_mode_clouds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.gui.YACLScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.pelvidor.story_mode_clouds.compat.Compat;
import net.pelvidor.story_mode_clouds.config.ModConfig;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StoryModeCloudsTest {
    ModContainer container;

    @BeforeEach
    void start() throws Exception {
        // Every test starts from a file with enabled=false, so any true value seen later can only
        // come from a fallback or a save.
        Files.createDirectories(ModConfig.FILE.getParent());
        Files.writeString(ModConfig.FILE, "enabled=false\n");
        // The container takes its id from StoryModeClouds' @Mod annotation and is made the active
        // container before the constructor runs, so the registrations land on it.
        container = new ModContainer(StoryModeClouds.class.getAnnotation(Mod.class).value());
        ModLoadingContext.get().setActiveContainer(container);
        new StoryModeClouds();
    }

    @Test
    void startLoadsConfigAndRegistersScreenFactory() throws Exception {
        assertEquals(false, ModConfig.isEnabled());
        // The mod's own id is reported loaded and another id is not, which shows Compat received a
        // working checker.
        assertTrue(Compat.isModLoaded("cloud_tweaks"));
        assertEquals(false, Compat.isModLoaded("sodium"));
        assertTrue(container.getCustomExtension(IConfigScreenFactory.class).isPresent());
        // The packaged mods.toml must declare the same cloud_tweaks id.
        try (InputStream toml = getClass().getResourceAsStream("/META-INF/neoforge.mods.toml")) {
            assertTrue(new String(toml.readAllBytes(), StandardCharsets.UTF_8).contains("modId = \"cloud_tweaks\""));
        }
    }

    @Test
    void configFallsBackToDefaultWhenMissingOrUnreadable() throws Exception {
        // A missing file and then a directory standing in the file's place both make load fall
        // back to true, even right after the flag was set to false.
        Files.delete(ModConfig.FILE);
        ModConfig.load();
        assertEquals(true, ModConfig.isEnabled());
        ModConfig.setEnabled(false);
        Files.createDirectory(ModConfig.FILE);
        try {
            ModConfig.load();
            assertEquals(true, ModConfig.isEnabled());
        } finally {
            // The directory is removed in any case, so the next test can write the file again.
            Files.delete(ModConfig.FILE);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void screenSavesChangedValueAndReturnsToParent() throws Exception {
        Screen modList = new Screen(Component.literal("Mods")) {};
        YACLScreen screen = (YACLScreen) container.getCustomExtension(IConfigScreenFactory.class).get()
            .createScreen(container, modList);
        // The first option of the first category is the enabled tick box, and its pending value
        // starts at the false just loaded.
        Option<Boolean> enabled = (Option<Boolean>) screen.config.categories().get(0).options().get(0);
        assertEquals(false, enabled.pendingValue());
        enabled.requestSet(true);
        // Saving applies the pending true through setEnabled and then ModConfig.save, so the file
        // now holds enabled=true, and closing the screen hands back the Mods screen given as
        // parent.
        screen.finishOrSave();
        assertTrue(Files.readString(ModConfig.FILE).contains("enabled=true"));
        assertSame(modList, screen.onClose());
    }
}
