/*
 * Holds every setting as a public mutable field, grouped into one nested object per feature, with
 * field initialisers supplying the defaults. ConfigValidator.validate repairs an instance in
 * place: it bounds the numbers, replaces bad colours and modes, and restores missing rarity
 * entries from defaultRarityColours.
 */
package dev.taltetor.config;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Main config model.
public final class TalteTorConfig {
    public boolean enabled = true;

    public BeamConfig beam = new BeamConfig();
    public GroundGlowConfig groundGlow = new GroundGlowConfig();
    public ParticlesConfig particles = new ParticlesConfig();
    public DistanceConfig distance = new DistanceConfig();
    public ColourConfig colour = new ColourConfig();
    public FiltersConfig filters = new FiltersConfig();
    public CacheConfig cache = new CacheConfig();

    public boolean debug = false;

    /**
     * The field initialiser already builds a rarity map; this assigns another fresh one, so the
     * returned object never shares its map with another config.
     */
    public static TalteTorConfig createDefault() {
        TalteTorConfig config = new TalteTorConfig();
        config.colour.rarityColours = defaultRarityColours();
        return config;
    }

    /**
     * Builds a new mutable LinkedHashMap on every call, ordered from COMMON to LEGENDARY, so
     * callers can add to or overwrite it without affecting any other config.
     */
    public static Map<String, String> defaultRarityColours() {
        Map<String, String> colours = new LinkedHashMap<>();
        colours.put("COMMON", "#FFF8EE");
        colours.put("UNCOMMON", "#78DC78");
        colours.put("RARE", "#5AAFFF");
        colours.put("EPIC", "#BE78FF");
        colours.put("LEGENDARY", "#FFD278");
        return colours;
    }

    // Beam shape, animation and ceiling options.
    public static final class BeamConfig {
        public float height = 4.0f;
        public float innerWidth = 0.09f;
        public float outerWidth = 0.42f;
        public float innerOpacity = 0.42f;
        public float outerOpacity = 0.09f;
        public float bottomFade = 0.10f;
        public float topFade = 0.55f;
        public boolean scrollEnabled = true;
        public float scrollSpeed = 0.06f;
        public boolean pulseEnabled = false;
        public float pulseSpeed = 0.6f;
        public float pulseStrength = 0.03f;
        public boolean stopAtCeilings = true;
        public boolean glassBlocksBeam = true;
        public boolean leavesBlockBeam = false;
        /**
         * validate replaces this with BeamAnimation.DEFAULT's id regardless of its value.
         */
        public String animation = "default";
    }

    // Ground glow options.
    public static final class GroundGlowConfig {
        public boolean enabled = true;
        public float radius = 0.72f;
        public float opacity = 0.22f;
    }

    // Particle options.
    public static final class ParticlesConfig {
        public boolean enabled = true;
        /**
         * Validation limits this to the range 0 to 32.
         */
        public int count = 3;
        public float speed = 0.2f;
        public float size = 0.028f;
        public float opacity = 0.55f;
        public float maxDistance = 24.0f;
    }

    // Render distance, fading, bundling and per-frame beam limit.
    public static final class DistanceConfig {
        public float maxRenderDistance = 40.0f;
        /**
         * Validation keeps this between 4 and maxRenderDistance.
         */
        public float fadeStartDistance = 28.0f;
        public boolean bundleNearbyStacks = true;
        public float bundleRadius = 1.0f;
        /**
         * Validation keeps this between 0 and 1024.
         */
        public int maxBeamsPerFrame = 96;
    }

    // Colour mode, gradient, rarity colours and per-item or per-tag overrides.
    public static final class ColourConfig {
        /**
         * Validation accepts GLOBAL, RARITY or CHROME in any case, stores the upper-case form, and
         * turns unknown text into CHROME.
         */
        public String mode = "CHROME";
        public String gradient = "chrome";
        public String globalHex = "#FFF8EE";
        public Map<String, String> rarityColours = defaultRarityColours();
        /**
         * An entry is removed during validation unless its key parses as an identifier and its
         * value as a hex colour; tagOverrides follows the same rule.
         */
        public Map<String, String> itemOverrides = new LinkedHashMap<>();
        public Map<String, String> tagOverrides = new LinkedHashMap<>();
    }

    // Filters deciding which item stacks get a beam.
    public static final class FiltersConfig {
        /**
         * Validation raises anything below 1 to 1.
         */
        public int minimumStackSize = 1;
        public List<String> allowlist = List.of();
        public List<String> denylist = List.of();
        public boolean showOwnItems = true;
        public boolean showOtherItems = true;
    }

    // Timing for cached beam heights.
    public static final class CacheConfig {
        /**
         * Validation bounds this to 1 to 200 ticks, and maxLifetimeTicks to 10 to 1200.
         */
        public int ceilingCheckIntervalTicks = 10;
        public int maxLifetimeTicks = 100;
    }
}
