package dev.taltetor.render;

import dev.taltetor.config.ConfigManager;
import dev.taltetor.config.TalteTorConfig;

import java.util.Locale;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

/**
 * Resolves beam tint colours from an ItemStack.
 *
 * <p>Gradient colours are resolved in this order:
 * <ol>
 *   <li>Explicit per-item override (registry id)</li>
 *   <li>Explicit tag override</li>
 *   <li>Display-name formatting, falling back to the vanilla rarity colour</li>
 *   <li>Material tier inferred from vanilla tags and item ids</li>
 *   <li>Deterministic hue from the item id</li>
 * </ol>
 */
public final class ColourResolver {
    private ColourResolver() {}

    /** Shorthand for {@link #resolveItemGradientColour(ItemStack)}. */
    public static int[] resolve(ItemStack stack) {
        return resolveItemGradientColour(stack);
    }

    /**
     * Resolves a per-item gradient base colour. Item-derived appearance wins over
     * the material tier.
     */
    public static int[] resolveItemGradientColour(ItemStack stack) {
        TalteTorConfig.ColourConfig colour = ConfigManager.get().colour;

        // Both overrides come first so config always beats anything inferred from the item itself.
        int[] override = resolveItemOverride(stack, colour);
        if (override != null) return override;

        override = resolveTagOverride(stack, colour);
        if (override != null) return override;

        int[] display = extractDisplayColour(stack);
        // A near-white name colour carries no tint, so it falls through to the material tier
        // instead of producing a white beam.
        if (display != null && !isNearWhite(display)) {
            return display;
        }

        Rarity materialTier = inferMaterialRarity(stack);
        if (materialTier != null) {
            return colorForRarityTier(materialTier, colour);
        }

        return hashItemColour(stack);
    }

    /**
     * Resolves the rarity-based colour. Display-name colour only tunes the rarity
     * tint; it does not replace the tier colour.
     */
    public static int[] resolveRarityColours(ItemStack stack) {
        TalteTorConfig.ColourConfig colour = ConfigManager.get().colour;

        int[] override = resolveItemOverride(stack, colour);
        if (override != null) return override;

        override = resolveTagOverride(stack, colour);
        if (override != null) return override;

        Rarity rarity = effectiveRarity(stack);
        int[] tierColour = colorForRarityTier(rarity, colour);

        int[] display = extractDisplayColour(stack);
        // COMMON items keep the pure tier colour; others take 35% of the name colour, e.g. tier 85
        // and name 255 on one channel give (int)(85*0.65+255*0.35) = 144.
        if (display != null && !isNearWhite(display) && rarity != Rarity.COMMON) {
            return blendRgb(tierColour, display, 0.35f);
        }

        return tierColour;
    }

    /**
     * Prefers the item's own rarity, but falls back to the inferred material tier
     * for COMMON items.
     */
    private static Rarity effectiveRarity(ItemStack stack) {
        Rarity rarity = stack.getRarity();
        // Only a COMMON item falls back to the inferred material tier; any other stack rarity is
        // kept as is.
        if (rarity != Rarity.COMMON) return rarity;

        Rarity materialTier = inferMaterialRarity(stack);
        return materialTier != null ? materialTier : rarity;
    }

    /**
     * Material tier inference from item tags (netherite tool materials, beacon
     * payments, trim materials) and the item id path.
     */
    private static Rarity inferMaterialRarity(ItemStack stack) {
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String path = id.getPath();

        // Netherite is checked before beacon payments because netherite ingots are also beacon
        // payment items and must land in EPIC, not RARE.
        if (stack.is(item -> item.is(ItemTags.NETHERITE_TOOL_MATERIALS)) || path.contains("netherite")) {
            return Rarity.EPIC;
        }
        if (stack.is(item -> item.is(ItemTags.BEACON_PAYMENT_ITEMS))) {
            return Rarity.RARE;
        }
        if (path.equals("diamond_block") || path.equals("emerald_block") || path.equals("lapis_block")) {
            return Rarity.RARE;
        }
        if (path.equals("netherite_block")) {
            return Rarity.EPIC;
        }
        // Requires a block, ingot or nugget suffix so that other gold-named items such as tools
        // are not raised to UNCOMMON here.
        if (path.contains("gold") && (path.endsWith("_block") || path.endsWith("_ingot") || path.contains("nugget"))) {
            return Rarity.UNCOMMON;
        }

        // Trim materials not matching one of these names fall through to the block checks and may
        // end with null.
        if (stack.is(item -> item.is(ItemTags.TRIM_MATERIALS))) {
            if (path.contains("diamond") || path.contains("emerald") || path.contains("lapis")) return Rarity.RARE;
            if (path.contains("gold") || path.contains("amethyst") || path.contains("quartz")) return Rarity.UNCOMMON;
        }

        if (path.endsWith("_block")) {
            if (path.contains("diamond") || path.contains("emerald")) return Rarity.RARE;
            if (path.contains("netherite")) return Rarity.EPIC;
            if (path.contains("gold")) return Rarity.UNCOMMON;
        }

        // Null means no material tier, which makes the gradient path use the id hash.
        return null;
    }

    private static int[] colorForRarityTier(Rarity rarity, TalteTorConfig.ColourConfig colour) {
        // Config keys are upper-case enum names such as "EPIC".
        String key = rarity.name().toUpperCase(Locale.ROOT);
        String hex = colour.rarityColours.get(key);
        if (hex != null) {
            // Defaults of -1 mark a parse failure, so a malformed configured hex falls back to the
            // vanilla formatting colour.
            int[] configured = parseHex(hex, -1, -1, -1);
            if (configured[0] >= 0) return configured;
        }
        return formattingColour(rarity);
    }

    /** Extracts the colour of the item's name, or the rarity colour if the name has none. */
    private static int[] extractDisplayColour(ItemStack stack) {
        // The hover name is tried before the display name; the first one with an explicit style
        // colour wins.
        for (Component text : new Component[] { stack.getHoverName(), stack.getDisplayName() }) {
            TextColor textColor = text.getStyle().getColor();
            if (textColor != null) return rgbFromInt(textColor.getValue());
        }

        // With no styled name this returns the rarity colour, so the result is null only if that
        // is never reached.
        return formattingColour(stack.getRarity());
    }

    /** Deterministic colour from the item's registry id. */
    private static int[] hashItemColour(ItemStack stack) {
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        int hash = id.toString().hashCode();
        // Masking the sign bit keeps the modulo non-negative, giving a hue in [0, 1); the same id
        // always maps to the same hue.
        float h = (hash & 0x7fffffff) % 360 / 360f;
        return hsvToRgb(h, 0.58f, 0.94f);
    }

    private static int[] hsvToRgb(float h, float s, float v) {
        float c = v * s;
        float x = c * (1f - Math.abs((h * 6f) % 2f - 1f));
        float m = v - c;
        float r, g, b;
        // The modulo guards a hue of exactly 1, which would otherwise give sector 6.
        int sector = (int) (h * 6f) % 6;

        switch (sector) {
            case 0 -> { r = c; g = x; b = 0; }
            case 1 -> { r = x; g = c; b = 0; }
            case 2 -> { r = 0; g = c; b = x; }
            case 3 -> { r = 0; g = x; b = c; }
            case 4 -> { r = x; g = 0; b = c; }
            default -> { r = c; g = 0; b = x; }
        }

        return new int[] {
            Math.round((r + m) * 255f),
            Math.round((g + m) * 255f),
            Math.round((b + m) * 255f)
        };
    }

    private static int[] formattingColour(Rarity rarity) {
        TextColor textColor = TextColor.fromLegacyFormat(rarity.color());
        return rgbFromInt(textColor.getValue());
    }

    private static int[] rgbFromInt(int rgb) {
        return new int[] { (rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff };
    }

    private static int[] blendRgb(int[] base, int[] accent, float accentWeight) {
        // The weight is clamped to [0, 1] and channels are truncated, not rounded.
        float w = Math.max(0f, Math.min(1f, accentWeight));
        return new int[] {
            (int) (base[0] * (1f - w) + accent[0] * w),
            (int) (base[1] * (1f - w) + accent[1] * w),
            (int) (base[2] * (1f - w) + accent[2] * w)
        };
    }

    /** True for white or very pale colours. */
    private static boolean isNearWhite(int[] rgb) {
        // Thresholds are per channel and all three must pass, so a pale yellow with blue below 220
        // is not treated as white.
        return rgb[0] >= 238 && rgb[1] >= 232 && rgb[2] >= 220;
    }

    private static int[] resolveItemOverride(ItemStack stack, TalteTorConfig.ColourConfig colour) {
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String hex = colour.itemOverrides.get(id.toString());
        // Lookup tries the full "namespace:path" id first, then the bare path.
        if (hex == null) hex = colour.itemOverrides.get(id.getPath());
        // An unparseable override still counts as set and yields the 0xf5 grey rather than falling
        // through.
        return hex == null ? null : parseHex(hex, 0xf5, 0xf5, 0xf5);
    }

    private static int[] resolveTagOverride(ItemStack stack, TalteTorConfig.ColourConfig colour) {
        // The first matching tag in map iteration order wins when an item is in several configured
        // tags.
        for (Map.Entry<String, String> entry : colour.tagOverrides.entrySet()) {
            Identifier tagId = Identifier.tryParse(entry.getKey());
            // Keys that are not valid identifiers are skipped instead of failing the whole lookup.
            if (tagId == null) continue;

            TagKey<Item> tag = TagKey.create(BuiltInRegistries.ITEM.key(), tagId);
            if (stack.is(item -> item.is(tag))) {
                return parseHex(entry.getValue(), 0xf5, 0xf5, 0xf5);
            }
        }
        return null;
    }

    /** Parses a hex colour in `#RRGGBB` or `#AARRGGBB` form into RGB channels. */
    public static int[] parseHex(String hex, int defaultRed, int defaultGreen, int defaultBlue) {
        Integer argb = parseHex(hex);
        if (argb == null) return new int[] { defaultRed, defaultGreen, defaultBlue };

        return rgbFromInt(argb);
    }

    /**
     * Parses a hex colour in `#RRGGBB` or `#AARRGGBB` form into 0xAARRGGBB.
     *
     * @return parsed int, or {@code null} if the string is unusable (caller should
     *         decide the fallback)
     */
    public static Integer parseHex(String hex) {
        if (hex == null || hex.isBlank()) return null;

        String value = hex.trim();
        if (value.startsWith("#")) value = value.substring(1);
        // Only 6 or 8 hex digits are accepted; shorthand forms like "#fff" return null.
        if (value.length() != 6 && value.length() != 8) return null;

        try {
            // Parsed as long so 8-digit values above 0x7fffffff do not overflow before the cast
            // back to int.
            long parsed = Long.parseLong(value, 16);
            // Six-digit input is given full alpha, so "#112233" becomes 0xff112233.
            if (value.length() == 6) parsed |= 0xff000000L;
            return (int) parsed;
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /** Formats 0-255 channels as `#RRGGBB`. */
    public static String toHex(int red, int green, int blue) {
        // Channels are masked to 8 bits, so out-of-range input wraps instead of widening the
        // output.
        return String.format(Locale.ROOT, "#%02X%02X%02X",
            red & 0xff, green & 0xff, blue & 0xff);
    }
}
