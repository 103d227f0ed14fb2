/*
 * Builds a YACL screen with one category holding one tick box bound to ModConfig's enabled flag.
 * The binding reads and writes the static flag through its getter and setter, and the screen's
 * save action calls ModConfig.save to write the file.
 */
package net.pelvidor.story_mode_clouds.config;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.TickBoxControllerBuilder;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The config screen, built with YACL over the screen it returns to.
 */
public final class YACLConfigScreen {
    private YACLConfigScreen() {
    }

    public static Screen createConfigScreen(Screen parent) {
        // The binding's first argument, true, is the default value YACL offers for the option, the
        // same value ModConfig starts with.
        return YetAnotherConfigLib.createBuilder()
            .title(Component.literal("Story Mode Clouds"))
            .category(ConfigCategory.createBuilder()
                .name(Component.literal("General"))
                .option(Option.<Boolean>createBuilder()
                    .name(Component.literal("Enabled"))
                    .binding(true, ModConfig::isEnabled, ModConfig::setEnabled)
                    .controller(TickBoxControllerBuilder::create)
                    .build())
                .build())
            .save(ModConfig::save)
            .build()
            .generateScreen(parent);
    }
}
