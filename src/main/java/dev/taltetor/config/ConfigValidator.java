/*
 * Repairs a TalteTorConfig in place so its numeric settings lie within fixed bounds, its colour
 * mode, gradient and colours are recognised values, and its maps and lists are usable. validate is
 * the single entry point. It bounds numbers with clamp, fixes the mode and gradient, then runs the
 * map sanitizers. Every problem is reported through warnOnce, which deduplicates by key for the
 * life of the class, so reloading the same bad file logs each problem only once.
 */
package dev.taltetor.config;

import dev.taltetor.TalteTor;
import dev.taltetor.render.ColourResolver;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;

// Keeps config values bounded and drops invalid entries, warning once per problem.
public final class ConfigValidator {
    /**
     * Keys of problems already reported. It is never cleared, so a key logged once stays silent on
     * every later validate call.
     */
    private static final Set<String> LOGGED = new HashSet<>();

    private ConfigValidator() {
    }

    /**
     * Mutates and returns the given object rather than a copy. A null source yields a fresh
     * default config, which is then validated like any other.
     */
    public static TalteTorConfig validate(TalteTorConfig source) {
        TalteTorConfig config = source == null ? TalteTorConfig.createDefault() : source;

        // Each clamp keeps a finite value inside [min, max] and replaces NaN or infinity with the
        // fallback; for example, height 50 becomes 32 and height NaN becomes 4.0.
        config.beam.height = clamp(config.beam.height, 0.5f, 32.0f, 4.0f);
        config.beam.innerWidth = clamp(config.beam.innerWidth, 0.01f, 0.5f, 0.09f);
        config.beam.outerWidth = clamp(config.beam.outerWidth, 0.02f, 1.0f, 0.42f);
        config.beam.innerOpacity = clamp(config.beam.innerOpacity, 0.0f, 1.0f, 0.42f);
        config.beam.outerOpacity = clamp(config.beam.outerOpacity, 0.0f, 1.0f, 0.09f);
        config.beam.bottomFade = clamp(config.beam.bottomFade, 0.0f, 2.0f, 0.10f);
        config.beam.topFade = clamp(config.beam.topFade, 0.0f, 3.0f, 0.55f);
        config.beam.scrollSpeed = clamp(config.beam.scrollSpeed, 0.0f, 2.0f, 0.12f);
        config.beam.pulseSpeed = clamp(config.beam.pulseSpeed, 0.0f, 5.0f, 0.80f);
        config.beam.pulseStrength = clamp(config.beam.pulseStrength, 0.0f, 1.0f, 0.08f);
        // The animation setting is overwritten with the default animation's id whatever was
        // loaded.
        config.beam.animation = BeamAnimation.DEFAULT.id();

        config.groundGlow.radius = clamp(config.groundGlow.radius, 0.1f, 3.0f, 0.72f);
        config.groundGlow.opacity = clamp(config.groundGlow.opacity, 0.0f, 1.0f, 0.22f);

        // Integer fields are widened to float, clamped, then truncated back, so a count of -5
        // becomes 0 and 100 becomes 32.
        config.particles.count = (int) clamp(config.particles.count, 0.0f, 32.0f, 3.0f);
        config.particles.speed = clamp(config.particles.speed, 0.01f, 2.0f, 0.2f);
        config.particles.size = clamp(config.particles.size, 0.005f, 0.2f, 0.028f);
        config.particles.opacity = clamp(config.particles.opacity, 0.0f, 1.0f, 0.55f);
        config.particles.maxDistance = clamp(config.particles.maxDistance, 4.0f, 256.0f, 24.0f);

        config.distance.maxRenderDistance = clamp(config.distance.maxRenderDistance, 8.0f, 256.0f, 40.0f);
        // The upper bound is the already-clamped maxRenderDistance, so this must run after the
        // previous line. For example, max 40 with fade 60 gives 40, and fade NaN gives min(28, 40)
        // = 28. Since max is at least 8 and the lower bound is 4, the range is never empty.
        config.distance.fadeStartDistance = clamp(config.distance.fadeStartDistance, 4.0f,
                config.distance.maxRenderDistance, Math.min(28.0f, config.distance.maxRenderDistance));
        config.distance.bundleRadius = clamp(config.distance.bundleRadius, 0.25f, 8.0f, 1.0f);
        config.distance.maxBeamsPerFrame = (int) clamp(config.distance.maxBeamsPerFrame, 0.0f, 1024.0f, 96.0f);

        // Only a lower bound applies: zero or negative becomes 1, and large values are kept.
        config.filters.minimumStackSize = Math.max(1, config.filters.minimumStackSize);

        config.cache.ceilingCheckIntervalTicks = (int) clamp(config.cache.ceilingCheckIntervalTicks, 1.0f, 200.0f, 10.0f);
        config.cache.maxLifetimeTicks = (int) clamp(config.cache.maxLifetimeTicks, 10.0f, 1200.0f, 100.0f);

        config.colour.mode = normalizeColourMode(config.colour.mode);
        config.colour.gradient = BeamGradientRegistry.normalize(config.colour.gradient);

        if (ColourResolver.parseHex(config.colour.globalHex) == null) {
            warnOnce("globalHex", "Invalid globalHex '" + config.colour.globalHex + "'. Using default.");
            config.colour.globalHex = "#F5F5F5";
        }

        // Order matters here. Bad rarity values are removed first, then ensureRarityColours
        // refills missing rarities from the defaults, so an invalid RARE entry ends up as the
        // default RARE colour. Override maps are checked for colour values first, then for keys
        // that parse as identifiers.
        sanitizeColourMap(config.colour.rarityColours, "rarityColours");
        ensureRarityColours(config.colour);
        sanitizeColourMap(config.colour.itemOverrides, "itemOverrides");
        sanitizeItemKeys(config.colour.itemOverrides);
        sanitizeColourMap(config.colour.tagOverrides, "tagOverrides");
        sanitizeTagKeys(config.colour.tagOverrides);

        // Null lists become empty immutable lists so later reads need no null check.
        if (config.filters.allowlist == null) {
            config.filters.allowlist = List.of();
        }
        if (config.filters.denylist == null) {
            config.filters.denylist = List.of();
        }

        return config;
    }

    /**
     * A null map is replaced outright. Otherwise only absent rarities are added, which keeps user
     * colours, unless the map matches the pair tested by isLegacyGreyRarityPalette; in that case
     * all default entries overwrite the existing ones.
     */
    private static void ensureRarityColours(TalteTorConfig.ColourConfig colour) {
        if (colour.rarityColours == null) {
            colour.rarityColours = TalteTorConfig.defaultRarityColours();
            return;
        }

        TalteTorConfig.defaultRarityColours().forEach(colour.rarityColours::putIfAbsent);

        if (isLegacyGreyRarityPalette(colour.rarityColours)) {
            colour.rarityColours.putAll(TalteTorConfig.defaultRarityColours());
        }
    }

    /**
     * True only when UNCOMMON and RARE both equal this exact pair, compared ignoring case; no
     * other key is consulted.
     */
    private static boolean isLegacyGreyRarityPalette(Map<String, String> colours) {
        return "#F5F0E8".equalsIgnoreCase(colours.get("UNCOMMON"))
                && "#EDE8E0".equalsIgnoreCase(colours.get("RARE"));
    }

    /**
     * Drops each entry whose value parseHex rejects. The warning key joins the label and the entry
     * key, so each bad entry in each map is reported once. A null map is left as null.
     */
    private static void sanitizeColourMap(Map<String, String> map, String label) {
        if (map == null) {
            return;
        }

        map.entrySet().removeIf(entry -> {
            if (ColourResolver.parseHex(entry.getValue()) == null) {
                warnOnce(label + ":" + entry.getKey(), "Invalid colour for " + label + " entry '" + entry.getKey() + "'. Ignoring.");
                return true;
            }
            return false;
        });
    }

    /**
     * Keeps only entries whose key Identifier.tryParse accepts; it does not check that such an
     * item exists.
     */
    private static void sanitizeItemKeys(Map<String, String> map) {
        if (map == null) {
            return;
        }

        map.entrySet().removeIf(entry -> {
            Identifier id = Identifier.tryParse(entry.getKey());
            if (id == null) {
                warnOnce("item:" + entry.getKey(), "Invalid item override id '" + entry.getKey() + "'. Ignoring.");
                return true;
            }
            return false;
        });
    }

    /**
     * Uses the same key check as sanitizeItemKeys, but with a separate tag: warning prefix, so an
     * identical bad key in both maps is reported for each.
     */
    private static void sanitizeTagKeys(Map<String, String> map) {
        if (map == null) {
            return;
        }

        map.entrySet().removeIf(entry -> {
            Identifier id = Identifier.tryParse(entry.getKey());
            if (id == null) {
                warnOnce("tag:" + entry.getKey(), "Invalid tag override id '" + entry.getKey() + "'. Ignoring.");
                return true;
            }
            return false;
        });
    }

    /**
     * Matching ignores case and the upper-case form is stored, so rarity becomes RARITY. Null
     * gives GLOBAL without a warning, while any other unknown text gives CHROME with one.
     */
    private static String normalizeColourMode(String mode) {
        if (mode == null) {
            return "GLOBAL";
        }

        String upper = mode.toUpperCase(Locale.ROOT);
        if ("GLOBAL".equals(upper) || "RARITY".equals(upper) || "CHROME".equals(upper)) {
            return upper;
        }

        warnOnce("colourMode", "Invalid colour mode '" + mode + "'. Using CHROME.");
        return "CHROME";
    }

    /**
     * The fallback is returned as is, without being checked against min and max.
     */
    private static float clamp(float value, float min, float max, float fallback) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return fallback;
        }

        return Math.max(min, Math.min(max, value));
    }

    /**
     * Set.add returns false for a key already present, which suppresses the repeat log.
     */
    private static void warnOnce(String key, String message) {
        if (LOGGED.add(key)) {
            TalteTor.LOGGER.warn(message);
        }
    }
}
