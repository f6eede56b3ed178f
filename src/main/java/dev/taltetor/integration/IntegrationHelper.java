/*
 * Detects once, at class load, whether Cloth Config and Mod Menu are on the classpath, and opens
 * the config screen only when Cloth is there. The screen class is reached by reflection, so its
 * Cloth imports are never resolved when Cloth is missing. Every failure path hands back the parent
 * screen instead of a new one.
 */
package dev.taltetor.integration;

import dev.taltetor.TalteTor;

import java.lang.reflect.Method;

import net.minecraft.client.gui.screens.Screen;

public final class IntegrationHelper {
	private static final boolean CLOTH_PRESENT = isClassPresent("me.shedaniel.clothconfig2.api.ConfigBuilder");
	private static final boolean MOD_MENU_PRESENT = isClassPresent("com.terraformersmc.modmenu.api.ModMenuApi");

	private IntegrationHelper() {
	}

	public static boolean isClothConfigPresent() {
		return CLOTH_PRESENT;
	}

	public static boolean isModMenuPresent() {
		return MOD_MENU_PRESENT;
	}

	public static Screen createConfigScreen(Screen parent) {
		if (!CLOTH_PRESENT) {
			return parent;
		}

		try {
			Class<?> screenClass = Class.forName("dev.taltetor.integration.ClothConfigScreen");
			Method create = screenClass.getMethod("create", Screen.class);
			// Exceptions thrown inside create arrive wrapped in InvocationTargetException, which
			// the catch also covers, so they are logged and the parent is returned.
			return (Screen) create.invoke(null, parent);
		} catch (ReflectiveOperationException exception) {
			TalteTor.LOGGER.error("Failed to open TalteTor By NORVEK config screen", exception);
			return parent;
		}
	}

	private static boolean isClassPresent(String name) {
		try {
			Class.forName(name, false, IntegrationHelper.class.getClassLoader());
			return true;
		} catch (ClassNotFoundException exception) {
			return false;
		}
	}

	public static void logIntegrationStatus() {
		TalteTor.LOGGER.info("Mod Menu integration: {}", MOD_MENU_PRESENT ? "available" : "not installed");
		TalteTor.LOGGER.info("Cloth Config integration: {}", CLOTH_PRESENT ? "available" : "not installed");
	}
}
