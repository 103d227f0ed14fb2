/*
 * Gives Mod Menu a factory that builds this mod's config screen.
 */
package net.pelvidor.story_mode_clouds.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * Hook into Mod Menu
 */
public class ModMenuIntegration implements ModMenuApi {
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		// Mod Menu invokes this reference with its parent screen when opening config.
		return YACLConfigScreen::createConfigScreen;
	}
}
