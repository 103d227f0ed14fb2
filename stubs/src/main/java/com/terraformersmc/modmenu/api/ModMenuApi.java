// Stand-in for Mod Menu's ModMenuApi: the "modmenu" entrypoint, giving a mod's config-screen factory.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
