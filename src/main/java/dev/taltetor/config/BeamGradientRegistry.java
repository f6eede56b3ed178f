/*
 * Resolves gradient ids the same way as the animation lookup, but falls back to CHROME for null,
 * blank or unknown ids. current reads colour.gradient from the loaded config.
 * ConfigManager.setGradient uses normalize to store only canonical ids.
 */
package dev.taltetor.config;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class BeamGradientRegistry {
    /**
     * List.of returns an unmodifiable list in declaration order, so all() can hand it out
     * directly.
     */
    private static final List<BeamGradient> GRADIENTS = List.of(BeamGradient.values());

    private BeamGradientRegistry() {
    }

    public static List<BeamGradient> all() {
        return GRADIENTS;
    }

    public static BeamGradient get(String id) {
        if (id == null || id.isBlank()) {
            return BeamGradient.CHROME;
        }

        String normalized = id.trim().toLowerCase(Locale.ROOT);
        for (BeamGradient gradient : GRADIENTS) {
            if (gradient.id().equals(normalized)) {
                return gradient;
            }
        }
        return BeamGradient.CHROME;
    }

    public static BeamGradient current() {
        return get(ConfigManager.get().colour.gradient);
    }

    public static List<String> ids() {
        return Arrays.stream(BeamGradient.values())
                .map(BeamGradient::id)
                .toList();
    }

    public static String normalize(String id) {
        return get(id).id();
    }
}
