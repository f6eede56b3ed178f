/*
 * Turns a list of visible item-beam candidates into render targets, merging nearby stacks of the
 * same item into one beam. When merging is on, candidates are first split by item. Within each
 * group, a union-find joins every pair that is within the horizontal radius and the vertical
 * limit, and a grid of XZ cells keeps the pair checks local. Each finished cluster becomes one
 * target, placed at the average position of its members and keyed by their lowest entity id. All
 * working state lives in arrays and maps local to each call.
 */
package dev.taltetor.render;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

/**
 * Groups nearby stacks of the same item into one merged beam, keeping the ids of
 * all member entities.
 */
public final class ItemBeamBundler {
    /**
     * Spatial bucket used only to avoid scanning every visible stack against every
     * other stack. Neighbour radius is still checked exactly afterwards.
     */
    private static final double CELL_SIZE = 1.25d;
    /** Maximum vertical distance between stacks that may be bundled. */
    private static final double MAX_BUNDLE_VERTICAL = 0.65d;

    private ItemBeamBundler() {}

    public record BeamCandidate(int entityId, ItemStack stack, double x, double y, double z) {}

    /** One visual beam and all source entities represented by it. */
    public record BeamRenderTarget(
            int cacheEntityId,
            ItemStack stack,
            double x,
            double y,
            double z,
            List<Integer> memberEntityIds
    ) {}

    /**
     * Selects one render target for each close group of identical stacks.
     *
     * @param candidates all currently visible item-beam sources
     * @param bundleRadius horizontal merge radius; {@code <= 0} disables merging
     * @return render targets; grouped targets are placed at the member centroid
     */
    public static List<BeamRenderTarget> selectRenderTargets(List<BeamCandidate> candidates, float bundleRadius) {
        List<BeamRenderTarget> targets = new ArrayList<>();
        // An empty input returns the new empty, mutable list.
        if (candidates.isEmpty()) return targets;
        if (bundleRadius <= 0f) {
            for (BeamCandidate candidate : candidates) {
                targets.add(toTarget(candidate, candidate.x(), candidate.y(), candidate.z()));
            }
            return targets;
        }

        // The square is taken in float and then widened, so distances are compared squared without
        // a square root; for example, radius 1.5 gives 2.25.
        double radiusSq = bundleRadius * bundleRadius;
        for (List<Integer> indices : groupBySameItem(candidates)) {
            if (indices.size() == 1) {
                BeamCandidate candidate = candidates.get(indices.get(0));
                targets.add(toTarget(candidate, candidate.x(), candidate.y(), candidate.z()));
                continue;
            }

            // The parent array and the cell lists hold positions within indices, not indexes into
            // candidates, so they must be mapped through indices.get before use.
            int[] parent = new int[indices.size()];
            for (int i = 0; i < parent.length; i++) parent[i] = i;
            Map<Long, List<Integer>> cells = bucketByCell(candidates, indices);
            // This is the number of cells to scan on each side. A radius of 2.0 gives ceil(1.6) =
            // 2, a 5x5 block of cells, and a radius of 1.0 gives a 3x3 block.
            int reach = (int) Math.ceil(bundleRadius / CELL_SIZE);

            for (int i = 0; i < indices.size(); i++) {
                BeamCandidate first = candidates.get(indices.get(i));
                int cellX = (int) Math.floor(first.x() / CELL_SIZE);
                int cellZ = (int) Math.floor(first.z() / CELL_SIZE);

                // Scanning every cell the bundle radius reaches finds every partner.
                for (int dx = -reach; dx <= reach; dx++) {
                    for (int dz = -reach; dz <= reach; dz++) {
                        long key = packCell(cellX + dx, cellZ + dz);
                        List<Integer> neighbors = cells.get(key);
                        if (neighbors == null) continue;

                        for (int neighborIndex : neighbors) {
                            // Skipping positions at or below i tests each unordered pair once and
                            // never tests a candidate against itself; because union is symmetric,
                            // one test per pair is enough.
                            if (neighborIndex <= i) continue;
                            BeamCandidate second = candidates.get(indices.get(neighborIndex));
                            if (shouldBundle(first, second, radiusSq)) {
                                union(parent, i, neighborIndex);
                            }
                        }
                    }
                }
            }

            for (List<Integer> cluster : collectClusters(indices, parent)) {
                targets.add(buildClusterTarget(candidates, cluster));
            }
        }

        return targets;
    }

    /**
     * Here clusterIndices are indexes into candidates. The member with the lowest entity id
     * becomes the leader, so the cache id and stack do not depend on the order of the candidates.
     */
    private static BeamRenderTarget buildClusterTarget(List<BeamCandidate> candidates, List<Integer> clusterIndices) {
        double sumX = 0d, sumY = 0d, sumZ = 0d;
        BeamCandidate leader = candidates.get(clusterIndices.get(0));
        int leaderId = leader.entityId();
        List<Integer> members = new ArrayList<>(clusterIndices.size());

        for (int index : clusterIndices) {
            BeamCandidate candidate = candidates.get(index);
            members.add(candidate.entityId());
            sumX += candidate.x();
            sumY += candidate.y();
            sumZ += candidate.z();
            if (candidate.entityId() < leaderId) {
                leaderId = candidate.entityId();
                leader = candidate;
            }
        }

        int count = clusterIndices.size();
        // A one-member cluster goes through toTarget, so it has the same shape as an unmerged
        // candidate.
        if (count == 1) {
            return toTarget(leader, leader.x(), leader.y(), leader.z());
        }

        return new BeamRenderTarget(
            leaderId,
            leader.stack(),
            sumX / count,
            sumY / count,
            sumZ / count,
            members
        );
    }

    private static BeamRenderTarget toTarget(BeamCandidate candidate, double x, double y, double z) {
        return new BeamRenderTarget(
            candidate.entityId(),
            candidate.stack(),
            x,
            y,
            z,
            List.of(candidate.entityId())
        );
    }

    /**
     * The vertical gap is checked first and on its own. For example, y values of 64.0 and 64.7
     * differ by 0.7, which exceeds 0.65, so the pair is not bundled however close it is in X and
     * Z.
     */
    private static boolean shouldBundle(BeamCandidate first, BeamCandidate second, double radiusSq) {
        if (Math.abs(first.y() - second.y()) > MAX_BUNDLE_VERTICAL) return false;
        double dx = first.x() - second.x();
        double dz = first.z() - second.z();
        return dx * dx + dz * dz <= radiusSq;
    }

    private static Map<Long, List<Integer>> bucketByCell(List<BeamCandidate> candidates, List<Integer> indices) {
        Map<Long, List<Integer>> cells = new HashMap<>();
        for (int i = 0; i < indices.size(); i++) {
            BeamCandidate candidate = candidates.get(indices.get(i));
            cells.computeIfAbsent(cellKey(candidate), ignored -> new ArrayList<>()).add(i);
        }
        return cells;
    }

    private static long cellKey(BeamCandidate candidate) {
        // Math.floor, rather than an int cast, keeps negative coordinates in the correct cell: x =
        // -0.5 maps to cell -1, not 0.
        int cellX = (int) Math.floor(candidate.x() / CELL_SIZE);
        int cellZ = (int) Math.floor(candidate.z() / CELL_SIZE);
        return packCell(cellX, cellZ);
    }

    /**
     * Packs two signed ints into one 64-bit key. Masking cellZ keeps its sign
     * extension from overwriting cellX when cellZ is negative.
     */
    private static long packCell(int cellX, int cellZ) {
        return ((long) cellX << 32) | (cellZ & 0xffff_ffffL);
    }

    /**
     * Each stack is compared only with the first stack of each existing group, so grouping costs
     * one isSameItem call per existing group. Groups are kept in the order their first member
     * appears.
     */
    private static List<List<Integer>> groupBySameItem(List<BeamCandidate> candidates) {
        List<List<Integer>> groups = new ArrayList<>();
        for (int index = 0; index < candidates.size(); index++) {
            ItemStack stack = candidates.get(index).stack();
            boolean placed = false;
            for (List<Integer> group : groups) {
                if (ItemStack.isSameItem(stack, candidates.get(group.get(0)).stack())) {
                    group.add(index);
                    placed = true;
                    break;
                }
            }
            if (!placed) {
                List<Integer> group = new ArrayList<>();
                group.add(index);
                groups.add(group);
            }
        }
        return groups;
    }

    private static List<List<Integer>> collectClusters(List<Integer> indices, int[] parent) {
        Map<Integer, List<Integer>> clusters = new HashMap<>();
        for (int i = 0; i < indices.size(); i++) {
            // The root found for a position becomes the cluster key. Members are stored as
            // candidate indexes, ready for buildClusterTarget.
            int root = find(parent, i);
            clusters.computeIfAbsent(root, ignored -> new ArrayList<>()).add(indices.get(i));
        }
        // The clusters come out in HashMap order, so the output does not follow input order.
        return new ArrayList<>(clusters.values());
    }

    private static int find(int[] parent, int index) {
        // This uses path halving: each visited node is pointed at its grandparent, which keeps
        // later lookups short.
        while (parent[index] != index) {
            parent[index] = parent[parent[index]];
            index = parent[index];
        }
        return index;
    }

    private static void union(int[] parent, int left, int right) {
        int rootLeft = find(parent, left);
        int rootRight = find(parent, right);
        // There is no rank or size tracking; the right root is always attached under the left
        // root.
        if (rootLeft != rootRight) parent[rootRight] = rootLeft;
    }
}
