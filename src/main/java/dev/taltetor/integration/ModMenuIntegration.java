/*
 * Mod Menu entry point that supplies the config screen factory and forwards menu actions to the
 * package-private ConfigActions.
 */
package dev.taltetor.integration;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.taltetor.config.TalteTorConfig;

import net.minecraft.client.gui.screens.Screen;

public final class ModMenuIntegration implements ModMenuApi {
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		// Without Cloth, the factory hands back the parent unchanged, so no new screen opens.
		if (!IntegrationHelper.isClothConfigPresent()) {
			return parent -> parent;
		}

		return IntegrationHelper::createConfigScreen;
	}

	public static Screen create(Screen parent) {
		return IntegrationHelper.createConfigScreen(parent);
	}

	public static void reloadFromMenu() {
		ConfigActions.reload();
	}

	public static void saveFromMenu(TalteTorConfig workingCopy) {
		ConfigActions.save(workingCopy);
	}
}
