/*
 * Builds the Cloth Config settings screen for the mod. Every entry reads from and saves into one
 * working copy of the current config, made by a JSON round trip, so nothing changes until the
 * screen is saved. The saving runnable then passes the whole copy through
 * ModMenuIntegration.saveFromMenu. Each entry pairs its value with the matching field of a fresh
 * default config for its reset button. IntegrationHelper loads this class only by reflection and
 * only when Cloth Config is found, so its Cloth imports are resolved only in that case.
 */
package dev.taltetor.integration;

import com.google.gson.Gson;

import dev.taltetor.config.ConfigManager;
import dev.taltetor.config.TalteTorConfig;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ClothConfigScreen {
	private ClothConfigScreen() {
	}

	public static void register() {
	}

	/**
	 * Returns a new screen on each call; parent is the screen Cloth goes back to when this one
	 * closes.
	 */
	public static Screen create(Screen parent) {
		// This fresh default instance only supplies reset values and is never saved.
		TalteTorConfig defaults = TalteTorConfig.createDefault();
		// Edits land in this separate copy, so closing the screen without saving drops them and
		// leaves the object ConfigManager returned untouched.
		TalteTorConfig working = copy(ConfigManager.get());

		// Cloth runs each entry's save consumer before the saving runnable, so by the time
		// saveFromMenu receives working it holds every edited value.
		ConfigBuilder builder = ConfigBuilder.create()
			.setParentScreen(parent)
			.setTitle(Component.literal("TalteTor By NORVEK"))
			.setSavingRunnable(() -> ModMenuIntegration.saveFromMenu(working));

		ConfigEntryBuilder entry = builder.entryBuilder();

		ConfigCategory general = builder.getOrCreateCategory(Component.literal("General"));
		general.addEntry(entry.startBooleanToggle(Component.literal("Enabled"), working.enabled)
			.setDefaultValue(defaults.enabled)
			.setTooltip(Component.literal("Master toggle for TalteTor By NORVEK effects."))
			.setSaveConsumer(value -> working.enabled = value)
			.build());
		// The same working.debug field is also edited from the Debug category, whose entry saves
		// after this one and writes only a value changed there.
		general.addEntry(entry.startBooleanToggle(Component.literal("Debug HUD"), working.debug)
			.setDefaultValue(defaults.debug)
			.setSaveConsumer(value -> working.debug = value)
			.build());

		ConfigCategory beam = builder.getOrCreateCategory(Component.literal("Beam"));
		addBeamEntries(beam, entry, working, defaults);

		ConfigCategory ground = builder.getOrCreateCategory(Component.literal("Ground Glow"));
		ground.addEntry(entry.startBooleanToggle(Component.literal("Enabled"), working.groundGlow.enabled)
			.setDefaultValue(defaults.groundGlow.enabled)
			.setSaveConsumer(value -> working.groundGlow.enabled = value)
			.build());
		// Radius is a float; the field edits it as a double, and floatValue narrows it back on
		// save, so a typed 0.3 is stored as the nearest float.
		ground.addEntry(entry.startDoubleField(Component.literal("Radius"), working.groundGlow.radius)
			.setDefaultValue(defaults.groundGlow.radius)
			.setMin(0.1)
			.setMax(3.0)
			.setSaveConsumer(value -> working.groundGlow.radius = value.floatValue())
			.build());
		ground.addEntry(entry.startDoubleField(Component.literal("Opacity"), working.groundGlow.opacity)
			.setDefaultValue(defaults.groundGlow.opacity)
			.setMin(0.0)
			.setMax(1.0)
			.setSaveConsumer(value -> working.groundGlow.opacity = value.floatValue())
			.build());

		ConfigCategory particles = builder.getOrCreateCategory(Component.literal("Particles"));
		addParticleEntries(particles, entry, working, defaults);

		ConfigCategory colours = builder.getOrCreateCategory(Component.literal("Colours"));
		// Free text stored unchanged; the label lists the three mode names.
		colours.addEntry(entry.startStrField(Component.literal("Mode (CHROME/GLOBAL/RARITY)"), working.colour.mode)
			.setDefaultValue(defaults.colour.mode)
			.setSaveConsumer(value -> working.colour.mode = value)
			.build());
		colours.addEntry(entry.startStrField(Component.literal("Global Hex"), working.colour.globalHex)
			.setDefaultValue(defaults.colour.globalHex)
			.setSaveConsumer(value -> working.colour.globalHex = value)
			.build());

		ConfigCategory filters = builder.getOrCreateCategory(Component.literal("Filters"));
		filters.addEntry(entry.startIntField(Component.literal("Minimum Stack Size"), working.filters.minimumStackSize)
			.setDefaultValue(defaults.filters.minimumStackSize)
			.setMin(1)
			.setMax(64)
			.setSaveConsumer(value -> working.filters.minimumStackSize = value)
			.build());
		filters.addEntry(entry.startBooleanToggle(Component.literal("Show Own Items"), working.filters.showOwnItems)
			.setDefaultValue(defaults.filters.showOwnItems)
			.setTooltip(Component.literal("Uses thrower/owner UUID when available. Unknown ownership falls back to other-player visibility."))
			.setSaveConsumer(value -> working.filters.showOwnItems = value)
			.build());
		filters.addEntry(entry.startBooleanToggle(Component.literal("Show Other Items"), working.filters.showOtherItems)
			.setDefaultValue(defaults.filters.showOtherItems)
			.setSaveConsumer(value -> working.filters.showOtherItems = value)
			.build());

		ConfigCategory performance = builder.getOrCreateCategory(Component.literal("Performance"));
		// Both cache settings count ticks; at the client's 20 ticks per second, the 200 cap on the
		// check interval is ten seconds and the 1200 cap on lifetime is one minute.
		performance.addEntry(entry.startIntField(Component.literal("Ceiling Check Interval (ticks)"), working.cache.ceilingCheckIntervalTicks)
			.setDefaultValue(defaults.cache.ceilingCheckIntervalTicks)
			.setMin(1)
			.setMax(200)
			.setSaveConsumer(value -> working.cache.ceilingCheckIntervalTicks = value)
			.build());
		performance.addEntry(entry.startIntField(Component.literal("Cache Max Lifetime (ticks)"), working.cache.maxLifetimeTicks)
			.setDefaultValue(defaults.cache.maxLifetimeTicks)
			.setMin(10)
			.setMax(1200)
			.setSaveConsumer(value -> working.cache.maxLifetimeTicks = value)
			.build());
		performance.addEntry(entry.startDoubleField(Component.literal("Max Render Distance"), working.distance.maxRenderDistance)
			.setDefaultValue(defaults.distance.maxRenderDistance)
			.setMin(8.0)
			.setMax(256.0)
			.setSaveConsumer(value -> working.distance.maxRenderDistance = value.floatValue())
			.build());

		ConfigCategory debug = builder.getOrCreateCategory(Component.literal("Debug"));
		// Worked case with live debug false: ticking only General sets working.debug to true, then
		// this entry still holds false, equal to the live value, so it keeps true. Ticking only
		// here leaves General writing false, then this true differs from live false and replaces
		// it.
		debug.addEntry(entry.startBooleanToggle(Component.literal("Debug HUD"), working.debug)
			.setDefaultValue(defaults.debug)
			.setTooltip(Component.literal("Shows render statistics on screen."))
			.setSaveConsumer(value -> working.debug = value != ConfigManager.get().debug ? value : working.debug)
			.build());

		return builder.build();
	}

	/**
	 * Adds the beam entries; they write into working.beam and so save with everything else through
	 * the runnable set in create. Width ranges are 0.01 to 0.5 for inner and 0.02 to 1.0 for
	 * outer, each field checked on its own.
	 */
	private static void addBeamEntries(ConfigCategory beam, ConfigEntryBuilder entry, TalteTorConfig working, TalteTorConfig defaults) {
		beam.addEntry(entry.startDoubleField(Component.literal("Height"), working.beam.height).setDefaultValue(defaults.beam.height).setMin(0.5).setMax(32.0).setSaveConsumer(v -> working.beam.height = v.floatValue()).build());
		beam.addEntry(entry.startDoubleField(Component.literal("Inner Width"), working.beam.innerWidth).setDefaultValue(defaults.beam.innerWidth).setMin(0.01).setMax(0.5).setSaveConsumer(v -> working.beam.innerWidth = v.floatValue()).build());
		beam.addEntry(entry.startDoubleField(Component.literal("Outer Width"), working.beam.outerWidth).setDefaultValue(defaults.beam.outerWidth).setMin(0.02).setMax(1.0).setSaveConsumer(v -> working.beam.outerWidth = v.floatValue()).build());
		beam.addEntry(entry.startDoubleField(Component.literal("Inner Opacity"), working.beam.innerOpacity).setDefaultValue(defaults.beam.innerOpacity).setMin(0.0).setMax(1.0).setSaveConsumer(v -> working.beam.innerOpacity = v.floatValue()).build());
		beam.addEntry(entry.startDoubleField(Component.literal("Outer Opacity"), working.beam.outerOpacity).setDefaultValue(defaults.beam.outerOpacity).setMin(0.0).setMax(1.0).setSaveConsumer(v -> working.beam.outerOpacity = v.floatValue()).build());
		beam.addEntry(entry.startBooleanToggle(Component.literal("Stop At Ceilings"), working.beam.stopAtCeilings).setDefaultValue(defaults.beam.stopAtCeilings).setSaveConsumer(v -> working.beam.stopAtCeilings = v).build());
		beam.addEntry(entry.startBooleanToggle(Component.literal("Glass Blocks Beam"), working.beam.glassBlocksBeam).setDefaultValue(defaults.beam.glassBlocksBeam).setSaveConsumer(v -> working.beam.glassBlocksBeam = v).build());
		beam.addEntry(entry.startBooleanToggle(Component.literal("Leaves Block Beam"), working.beam.leavesBlockBeam).setDefaultValue(defaults.beam.leavesBlockBeam).setSaveConsumer(v -> working.beam.leavesBlockBeam = v).build());
		beam.addEntry(entry.startBooleanToggle(Component.literal("Scroll Enabled"), working.beam.scrollEnabled).setDefaultValue(defaults.beam.scrollEnabled).setSaveConsumer(v -> working.beam.scrollEnabled = v).build());
		beam.addEntry(entry.startBooleanToggle(Component.literal("Pulse Enabled"), working.beam.pulseEnabled).setDefaultValue(defaults.beam.pulseEnabled).setSaveConsumer(v -> working.beam.pulseEnabled = v).build());
	}

	/**
	 * Adds the particle entries, writing into working.particles. Count is the only integer setting
	 * in this screen whose range includes zero, and it is separate from the Enabled toggle.
	 */
	private static void addParticleEntries(ConfigCategory particles, ConfigEntryBuilder entry, TalteTorConfig working, TalteTorConfig defaults) {
		particles.addEntry(entry.startBooleanToggle(Component.literal("Enabled"), working.particles.enabled).setDefaultValue(defaults.particles.enabled).setSaveConsumer(v -> working.particles.enabled = v).build());
		particles.addEntry(entry.startIntField(Component.literal("Count"), working.particles.count).setDefaultValue(defaults.particles.count).setMin(0).setMax(32).setSaveConsumer(v -> working.particles.count = v).build());
		particles.addEntry(entry.startDoubleField(Component.literal("Speed"), working.particles.speed).setDefaultValue(defaults.particles.speed).setMin(0.01).setMax(2.0).setSaveConsumer(v -> working.particles.speed = v.floatValue()).build());
		particles.addEntry(entry.startDoubleField(Component.literal("Size"), working.particles.size).setDefaultValue(defaults.particles.size).setMin(0.005).setMax(0.2).setSaveConsumer(v -> working.particles.size = v.floatValue()).build());
		particles.addEntry(entry.startDoubleField(Component.literal("Max Distance"), working.particles.maxDistance).setDefaultValue(defaults.particles.maxDistance).setMin(4.0).setMax(256.0).setSaveConsumer(v -> working.particles.maxDistance = v.floatValue()).build());
	}

	/**
	 * Deep copies by serialising to JSON and parsing it back, so nested sections such as beam and
	 * filters become new objects rather than shared references. Only fields Gson serialises are
	 * copied; transient fields are not carried over.
	 */
	private static TalteTorConfig copy(TalteTorConfig source) {
		Gson gson = new Gson();
		return gson.fromJson(gson.toJson(source), TalteTorConfig.class);
	}
}
