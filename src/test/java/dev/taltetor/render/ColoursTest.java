/*
 * Checks colours in two ways. Launched games read the ground glow's colour from the first frame
 * and compare it with TestGame.expectedGlow. Direct tests call BeamGradient.sampleAtHeight and
 * ColourResolver.resolve against the live config. The direct tests edit ConfigManager's live
 * colour settings in place, so the AfterEach resets them to the defaults.
 */
package dev.taltetor.render;

import static dev.taltetor.TestGame.frames;
import static dev.taltetor.TestGame.gameDir;
import static dev.taltetor.TestGame.geometry;
import static dev.taltetor.TestGame.launch;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.taltetor.TestGame;
import dev.taltetor.config.BeamGradient;
import dev.taltetor.config.ConfigManager;
import dev.taltetor.config.TalteTorConfig;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Job 4: the configured gradient colours the beam, glow and sparks; then the order in which
 * ColourResolver picks an item's own colour.
 */
class ColoursTest {
	@Test
	void theConfiguredGradientColoursTheGlow() throws Exception {
		// Both games wait 20 ticks before their frame, so both expectations are sampled at 20
		// ticks.
		double[] gold = glowColours("{\"colour\": {\"gradient\": \"gold\"}}", "drop diamond 1 2 64 2").get(0);
		double[] chrome = glowColours(null, "drop diamond 1 2 64 2").get(0);

		assertArrayEquals(TestGame.expectedGlow(BeamGradient.GOLD, 20), gold, 0.001);
		assertArrayEquals(TestGame.expectedGlow(BeamGradient.CHROME, 20), chrome, 0.001);
		// Compared as strings, because assertNotEquals on two arrays would only compare their
		// references.
		assertNotEquals(Arrays.toString(gold), Arrays.toString(chrome));
	}

	@Test
	void itemAndRarityGradientsTakeTheItemsColours() throws Exception {
		// Index 0 is read as the diamond's glow and index 1 as the emerald's.
		List<double[]> item = glowColours("{\"colour\": {\"gradient\": \"item\", \"itemOverrides\": {\"minecraft:diamond\": \"#FF0000\"}}}",
				"drop diamond 1 2 64 0", "drop emerald 1 -4 64 0");
		// The red override drives red high and green low, even though the diamond also has a tier
		// colour.
		assertTrue(item.get(0)[0] > 0.8 && item.get(0)[1] < 0.2, "the override beats the diamond's tier");
		assertTrue(item.get(1)[2] > item.get(1)[0], "the emerald takes the blue RARE tier colour");

		double[] epic = glowColours("{\"colour\": {\"gradient\": \"rarity\", \"rarityColours\": {\"EPIC\": \"#00FF00\"}}}",
				"drop enchanted_golden_apple 1 2 64 2").get(0);
		assertTrue(epic[1] > epic[0] && epic[1] > epic[2], "the configured EPIC green leads: " + Arrays.toString(epic));
	}

	@Test
	void gradientsMoveOnWhileTheDayCycleIsFrozen() {
		TestGame.directConfigDir();
		// Each gradient is sampled at the same height and stack before and after 10 ticks on a
		// level with a frozen day. Any change shows that it moves with game time.
		for (BeamGradient gradient : List.of(BeamGradient.GOLD, BeamGradient.ITEM, BeamGradient.PRISM)) {
			TestGame.FrozenDayLevel frozenDay = new TestGame.FrozenDayLevel();
			float[] before = new float[3];
			float[] after = new float[3];
			gradient.sampleAtHeight(0.5f, stack("diamond"), frozenDay, 0f, 1f, true, before);
			frozenDay.tick(10);
			gradient.sampleAtHeight(0.5f, stack("diamond"), frozenDay, 0f, 1f, true, after);
			assertNotEquals(Arrays.toString(before), Arrays.toString(after), gradient.name());
		}
	}

	/**
	 * Builds join, the drops, tick 20 and frame. Every call reuses the colours directory, which
	 * gameDir wipes each time.
	 */
	private static List<double[]> glowColours(String config, String... drops) throws Exception {
		List<String> actions = new java.util.ArrayList<>(List.of("join"));
		actions.addAll(List.of(drops));
		actions.addAll(List.of("tick 20", "frame"));
		List<String> output = launch(gameDir("colours", config), actions.toArray());
		return geometry(frames(output).get(0), "ground_glow").stream().map(TestGame.Geometry::colour).toList();
	}

	@AfterEach
	void defaultConfig() {
		TestGame.directConfigDir();
		ConfigManager.resetToDefault();
	}

	@Test
	void colourResolverTakesOverrideThenTagThenNameThenTierThenHash() {
		TestGame.directConfigDir();
		TalteTorConfig.ColourConfig colour = ConfigManager.get().colour;
		// The bare path "diamond" still matches the diamond stack. The tag override on beacon
		// payment items covers the gold ingot.
		colour.itemOverrides = Map.of("diamond", "#010203");
		colour.tagOverrides = Map.of("minecraft:beacon_payment_items", "#040506");

		assertArrayEquals(new int[] {1, 2, 3}, ColourResolver.resolve(stack("diamond")), "item override, by bare path");
		assertArrayEquals(new int[] {4, 5, 6}, ColourResolver.resolve(stack("gold_ingot")), "tag override");
		// The apple matches neither override, so its EPIC name colour of 255, 85, 255 applies
		// before any tier.
		assertArrayEquals(new int[] {255, 85, 255}, ColourResolver.resolve(stack("enchanted_golden_apple")), "EPIC name colour");

		// With both maps cleared, the tier rules decide. Netherite ranks as EPIC ahead of RARE,
		// and the gold block and amethyst shard land on UNCOMMON.
		colour.itemOverrides = Map.of();
		colour.tagOverrides = Map.of();
		assertArrayEquals(new int[] {0x5A, 0xAF, 0xFF}, ColourResolver.resolve(stack("diamond")), "beacon payment: RARE tier");
		assertArrayEquals(new int[] {0xBE, 0x78, 0xFF}, ColourResolver.resolve(stack("netherite_ingot")), "netherite: EPIC, not RARE");
		assertArrayEquals(new int[] {0x78, 0xDC, 0x78}, ColourResolver.resolve(stack("gold_block")), "gold block: UNCOMMON");
		assertArrayEquals(new int[] {0x78, 0xDC, 0x78}, ColourResolver.resolve(stack("amethyst_shard")), "amethyst trim: UNCOMMON");

		// Dirt and stick match no override, tag, name colour or tier, so their colour comes from
		// the id's hash. The hue varies by id, while saturation and value are fixed. The value
		// gives a top channel of 0.94 × 255 ≈ 240. The saturation gives a bottom channel of 240 ×
		// (1 − 0.58) ≈ 101.
		int[] dirt = ColourResolver.resolve(stack("dirt"));
		int[] stick = ColourResolver.resolve(stack("stick"));
		assertNotEquals(Arrays.toString(dirt), Arrays.toString(stick), "hues differ by id");
		assertEquals(240, Arrays.stream(dirt).max().orElseThrow(), "value 0.94");
		assertEquals(101, Arrays.stream(dirt).min().orElseThrow(), "saturation 0.58");
	}

	/**
	 * A bare path such as "diamond" parses into the default minecraft namespace.
	 */
	private static ItemStack stack(String item) {
		return new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.tryParse(item)), 1);
	}
}
