/*
 * Resolves stored animation ids to enum constants, returning DEFAULT for null, blank or unknown
 * input, so any config string yields a usable style. current reads the id from the live config
 * through ConfigManager.get, which loads the file on first use. normalize maps any input to a
 * canonical id.
 */
package dev.taltetor.config;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class BeamAnimationRegistry {
    private static final List<BeamAnimation> ANIMATIONS = List.of(BeamAnimation.values());

    private BeamAnimationRegistry() {
    }

    public static List<BeamAnimation> all() {
        return ANIMATIONS;
    }

    public static BeamAnimation get(String id) {
        if (id == null || id.isBlank()) {
            return BeamAnimation.DEFAULT;
        }

        // Matching happens after trimming and lowercasing, so " Spiral_Up " resolves to SPIRAL_UP.
        String normalized = id.trim().toLowerCase(Locale.ROOT);
        for (BeamAnimation animation : ANIMATIONS) {
            if (animation.id().equals(normalized)) {
                return animation;
            }
        }
        return BeamAnimation.DEFAULT;
    }

    public static BeamAnimation current() {
        return get(ConfigManager.get().beam.animation);
    }

    public static List<String> ids() {
        return Arrays.stream(BeamAnimation.values())
                .map(BeamAnimation::id)
                .toList();
    }

    public static String normalize(String id) {
        return get(id).id();
    }
}
