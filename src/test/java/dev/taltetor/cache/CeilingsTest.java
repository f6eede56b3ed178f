/*
 * Checks beam heights under ceilings in two ways. Launched games measure the drawn outer beam or
 * read the debug HUD's cache size. Direct calls drive BeamHeightCache against a ClientLevel and a
 * FrozenDayLevel. The direct test shares the singleton cache across its steps, so each assertion
 * depends on entries left by earlier calls.
 */
package dev.taltetor.cache;

import static dev.taltetor.TestGame.frames;
import static dev.taltetor.TestGame.gameDir;
import static dev.taltetor.TestGame.geometry;
import static dev.taltetor.TestGame.launch;
import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.taltetor.TestGame;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/**
 * Job 3: ceilings cut beams short, and the cached heights go when their item, its lifetime or the
 * level goes; then the cache's rescan rules.
 */
class CeilingsTest {
	@Test
	void blockingBlocksCutTheBeamAsConfigured() throws Exception {
		// Glass stops the beam by default and leaves do not; each flips with its own beam flag,
		// and stopAtCeilings false lets even stone through.
		assertEquals(3.95, beamHeight(null, "stone"), 0.001, "to the stone's top, less the gap");
		assertEquals(3.95, beamHeight(null, "glass"), 0.001);
		assertEquals(4.0, beamHeight("{\"beam\": {\"glassBlocksBeam\": false}}", "glass"), 0.001);
		assertEquals(4.0, beamHeight(null, "oak_leaves"), 0.001);
		assertEquals(3.95, beamHeight("{\"beam\": {\"leavesBlockBeam\": true}}", "oak_leaves"), 0.001);
		assertEquals(4.0, beamHeight("{\"beam\": {\"stopAtCeilings\": false}}", "stone"), 0.001);
	}

	private static double beamHeight(String config, String block) throws Exception {
		// The block sits in the stack's column at y 67, three above the stack at y 64. Only the
		// first outer-beam piece of the first frame is measured.
		List<String> output = launch(gameDir("ceiling", config), "join", "block " + block + " 2 67 2", "drop diamond 1 2 64 2", "tick 20", "frame");
		return geometry(frames(output).get(0), "outer_beam").get(0).height();
	}

	@Test
	void cachedHeightsGoWithTheirItemTheirLifetimeAndTheLevel() throws Exception {
		// Debug on makes the HUD print a Cache size line every frame, which is what this test
		// reads. The sizes run as follows. Three stacks give 3 entries, and removing entity 3
		// leaves 2. Waiting 101 ticks far away lets every entry outlive its lifetime, giving 0.
		// Coming back rebuilds 2. Leaving and rejoining the level empties the cache.
		List<String> output = launch(gameDir("cache", "{\"debug\": true}"),
				"join", "drop diamond 1 2 64 2", "drop dirt 1 -2 64 2", "drop emerald 1 0 64 -3", "tick 20", "frame",
				"remove 3", "frame",
				"move 100 65.62 100", "tick 101", "frame",
				"move 0 65.62 0", "frame", "leave", "join", "frame");

		// Each frame's first Cache size line is taken, and its last space-separated word is the
		// count; orElseThrow fails the test if a frame lacks the line.
		List<String> sizes = frames(output).stream()
				.map(frame -> frame.stream().filter(line -> line.contains("Cache size")).findFirst().orElseThrow())
				.map(line -> line.substring(line.lastIndexOf(' ') + 1))
				.toList();
		assertEquals(List.of("3", "2", "0", "2", "0"), sizes);
	}

	@Test
	void heightIsRescannedOnANewBlockOrAfterTheInterval() {
		TestGame.directConfigDir();
		ClientLevel level = new ClientLevel();
		BeamHeightCache cache = BeamHeightCache.get();
		BlockPos pos = new BlockPos(0, 64, 0);

		// With nothing above, the full 4.0 maximum comes back, and that height is now cached for
		// id 901 at this position.
		assertEquals(4.0f, cache.getHeight(level, 901, pos, 0.5, 64, 0.5, 4.0f));
		level.setBlock(new BlockPos(0, 67, 0), Blocks.STONE.defaultBlockState());
		// The stone placed after the scan goes unseen, because the same id at the same block in
		// the same tick returns the cached value.
		assertEquals(4.0f, cache.getHeight(level, 901, pos, 0.5, 64, 0.5, 4.0f), "same block, same tick: cached");
		// A different block position for id 901 forces a scan. The item at y 64.5 sits 0.5 higher
		// than one at 64 under the same stone, so it gets 3.95 - 0.5 = 3.45.
		assertEquals(3.45f, cache.getHeight(level, 901, new BlockPos(0, 64, 1), 0.5, 64.5, 0.5, 4.0f), 0.0001f,
				"a new block position rescans");

		// Id 902 is scanned while the stone is still there, so 3.95 is cached before the stone is
		// removed.
		cache.getHeight(level, 902, pos, 0.5, 64, 0.5, 4.0f);
		level.setBlock(new BlockPos(0, 67, 0), Blocks.AIR.defaultBlockState());
		// Nine ticks stay inside the rescan interval, so the stale 3.95 still comes back. The
		// tenth tick reaches the interval, and the now clear column gives 4.0.
		for (int tick = 0; tick < 9; tick++) {
			level.tickTime();
		}
		assertEquals(3.95f, cache.getHeight(level, 902, pos, 0.5, 64, 0.5, 4.0f), 0.0001f, "within the interval: cached");
		level.tickTime();
		assertEquals(4.0f, cache.getHeight(level, 902, pos, 0.5, 64, 0.5, 4.0f), "after the interval: rescanned");

		level.setBlock(new BlockPos(0, 64, 0), Blocks.STONE_SLAB.defaultBlockState());
		// The slab occupies the item's own block, with the item at y 64.5 inside it, so the scan
		// must skip it; the new id 903 makes this a fresh scan.
		assertEquals(4.0f, cache.getHeight(level, 903, pos, 0.5, 64.5, 0.5, 4.0f), "the slab the item lies in is no ceiling");

		// FrozenDayLevel advances game time while the day clock stands still, so these steps show
		// that the interval and the lifetime follow game time. The entity is added so cleanup can
		// look it up by id.
		TestGame.FrozenDayLevel frozenDay = new TestGame.FrozenDayLevel();
		ItemEntity diamond = new ItemEntity(0.5, 64, 0.5, new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("diamond")), 1), null);
		frozenDay.add(diamond);
		cache.getHeight(frozenDay, diamond.getId(), pos, 0.5, 64, 0.5, 4.0f);
		frozenDay.setBlock(new BlockPos(0, 67, 0), Blocks.STONE.defaultBlockState());
		frozenDay.tick(10);
		assertEquals(3.95f, cache.getHeight(frozenDay, diamond.getId(), pos, 0.5, 64, 0.5, 4.0f), 0.0001f, "frozen day, after the interval: rescanned");
		// 101 more ticks pass the lifetime, so tickCleanup drops the entry even though the diamond
		// is still in the level.
		frozenDay.tick(101);
		cache.tickCleanup(frozenDay);
		assertEquals(0, cache.size(), "frozen day, past the lifetime: dropped");
		// The cache is a singleton, so it is emptied to keep these entries out of later tests.
		cache.clear();
	}
}
