/*
 * Checks beam selection through launched games and through direct calls to
 * ItemBeamBundler.selectRenderTargets. The launched tests count and place the drawn pieces, by
 * texture, in the first frame. The direct test feeds lists of BeamCandidate with a bundle radius
 * and inspects the BeamRenderTarget results.
 */
package dev.taltetor.render;

import static dev.taltetor.TestGame.frames;
import static dev.taltetor.TestGame.gameDir;
import static dev.taltetor.TestGame.geometry;
import static dev.taltetor.TestGame.launch;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.taltetor.TestGame.Geometry;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/**
 * Job 2: beams over the dropped stacks that pass the filters, bundled, nearest first, capped, and
 * fading in; then the bundling rules they rest on.
 */
class ItemBeamsTest {
	@Test
	void sameItemStacksShareOneBeamAndTheNearestComesFirst() throws Exception {
		// The two diamond stacks at x 2 and x 3 bundle into one beam, and the dirt at x -6 stays
		// alone.
		List<String> output = launch(gameDir("beams", null),
				"join", "drop dirt 1 -6 64 0", "drop diamond 2 2 64 2", "drop diamond 1 3 64 2", "tick 20", "frame");

		List<String> frame = frames(output).get(0);
		List<Geometry> glows = geometry(frame, "ground_glow");
		assertEquals(2, glows.size());
		// The two diamonds' centroid is (2 + 3) / 2 = 2.5, and that beam is drawn first.
		assertEquals(2.5, glows.get(0).centreX(), 0.001, "the diamond beam sits at the two stacks' centroid");
		assertEquals(-6.0, glows.get(1).centreX(), 0.001);
		assertEquals(2, geometry(frame, "inner_beam").size());
		// Two beams with two outer layers each give 4 outer pieces; each beam has one inner piece
		// and one particle piece.
		assertEquals(4, geometry(frame, "outer_beam").size(), "two outer layers a beam");
		assertEquals(2, geometry(frame, "particle").size());
	}

	@Test
	void filtersDistanceAndTheCapLeaveOutStacks() throws Exception {
		// Each drop fails a different rule except one. The emerald is denylisted, and the
		// diamond's count of 1 is under the minimum of 2. The gold ingot at x 20 lies beyond the
		// 16-block maximum. Only the iron stack of 5 at z 3 passes.
		List<String> output = launch(gameDir("filters", """
				{"filters": {"denylist": ["minecraft:emerald"], "minimumStackSize": 2},
				 "distance": {"maxRenderDistance": 16.0}}"""),
				"join", "drop emerald 5 3 64 0", "drop diamond 1 -3 64 0", "drop gold_ingot 5 20 64 0",
				"drop iron_ingot 5 0 64 3", "tick 20", "frame");
		List<Geometry> glows = geometry(frames(output).get(0), "ground_glow");
		assertEquals(1, glows.size(), "only the iron passes");
		assertEquals(3.0, glows.get(0).centreZ(), 0.001);

		// With a cap of 1, the dirt at x 5 and the diamond at x 2 compete, and only the diamond's
		// glow is drawn.
		output = launch(gameDir("cap", "{\"distance\": {\"maxBeamsPerFrame\": 1}}"),
				"join", "drop dirt 1 5 64 0", "drop diamond 1 2 64 0", "tick 20", "frame");
		glows = geometry(frames(output).get(0), "ground_glow");
		assertEquals(1, glows.size());
		assertEquals(2.0, glows.get(0).centreX(), 0.001, "the cap keeps the nearest");
	}

	@Test
	void aFreshDropFadesIn() throws Exception {
		// The frames fall at 4 ticks and at 16 ticks after the drop.
		List<String> output = launch(gameDir("fade", null), "join", "drop diamond 1 2 64 2", "tick 4", "frame", "tick 12", "frame");

		double young = geometry(frames(output).get(0), "ground_glow").get(0).alpha();
		double grown = geometry(frames(output).get(1), "ground_glow").get(0).alpha();
		// The young glow's alpha must be under a third of the grown one's.
		assertTrue(young < grown / 3, young + " against " + grown);
	}

	@Test
	void bundlingJoinsOnlyTheSameItemWithinTheRadiusAndTheVerticalGap() {
		ItemStack diamond = stack("diamond");
		ItemStack dirt = stack("dirt");

		// Two diamonds 2.6 apart on the same y 64: a radius of 3 joins them, and a radius of 2
		// leaves them as two targets.
		assertEquals(1, ItemBeamBundler.selectRenderTargets(List.of(candidate(1, diamond, 0, 64), candidate(2, diamond, 2.6, 64)), 3.0f).size(),
				"a radius over one cell reaches stacks several cells apart");
		assertEquals(2, ItemBeamBundler.selectRenderTargets(List.of(candidate(1, diamond, 0, 64), candidate(2, diamond, 2.6, 64)), 2.0f).size());
		// Only 0.5 apart, but at y 64 and y 65, so they stay separate.
		assertEquals(2, ItemBeamBundler.selectRenderTargets(List.of(candidate(1, diamond, 0, 64), candidate(2, diamond, 0.5, 65)), 3.0f).size(),
				"stacks on different floors stay apart");
		assertEquals(2, ItemBeamBundler.selectRenderTargets(List.of(candidate(1, diamond, 0, 64), candidate(2, dirt, 0, 64)), 3.0f).size(),
				"different items never merge");

		// Ids 7, 5 and 6 sit at x 0, 0.9 and 1.8 with a radius of 1. The outer two are 1.8 apart,
		// yet each is 0.9 from the middle one, so all three join. Id 5 leads as the lowest id, and
		// the centroid is (0 + 0.9 + 1.8) / 3 = 0.9.
		List<ItemBeamBundler.BeamRenderTarget> chain = ItemBeamBundler.selectRenderTargets(
				List.of(candidate(7, diamond, 0, 64), candidate(5, diamond, 0.9, 64), candidate(6, diamond, 1.8, 64)), 1.0f);
		assertEquals(1, chain.size(), "stacks linked through a middle one form one beam");
		assertEquals(5, chain.get(0).cacheEntityId(), "the lowest id leads");
		assertEquals(0.9, chain.get(0).x(), 0.001);
	}

	private static ItemStack stack(String item) {
		return new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.tryParse(item)), 1);
	}

	/**
	 * z is fixed at 0, so only x and y separate candidates.
	 */
	private static ItemBeamBundler.BeamCandidate candidate(int id, ItemStack stack, double x, double y) {
		return new ItemBeamBundler.BeamCandidate(id, stack, x, y, 0);
	}
}
