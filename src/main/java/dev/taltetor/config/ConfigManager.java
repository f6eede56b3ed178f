/*
 * Holds the single in-memory configuration. It loads the configuration lazily from taltetor.json
 * in the loader's config directory on the first get and writes it back as pretty-printed JSON
 * through Gson. When taltetor.json is missing, load first moves droplight.json into its place, and
 * writes defaults if there is still no file. On empty or malformed JSON it backs up the bad file
 * and rewrites defaults. Each public mutator changes the shared config and then saves immediately.
 * Parsed and applied configs pass through ConfigValidator.validate; setGradient and setEnabled
 * edit fields directly.
 */
package dev.taltetor.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import dev.taltetor.TalteTor;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import net.fabricmc.loader.api.FabricLoader;

public final class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_DIR = FabricLoader.getInstance().getConfigDir();
    private static final Path CONFIG_PATH = CONFIG_DIR.resolve("taltetor.json");
    private static final Path LEGACY_CONFIG_PATH = CONFIG_DIR.resolve("droplight.json");

    /**
     * The field is non-null from class initialisation, and load replaces it.
     */
    private static TalteTorConfig config = TalteTorConfig.createDefault();
    private static boolean loaded;

    private ConfigManager() {
    }

    public static TalteTorConfig get() {
        // Only the first call reads the file; later calls return the held object.
        if (!loaded) {
            load();
        }
        return config;
    }

    public static synchronized void load() {
        // loaded is set before reading, so a failed read still counts as loaded and later get
        // calls do not retry. reload clears the flag first.
        loaded = true;
        // Migration must run before the existence check below, so that a moved file is parsed
        // instead of being replaced with defaults.
        migrateLegacyConfigIfNeeded();

        if (!Files.exists(CONFIG_PATH)) {
            saveDefault();
            TalteTor.LOGGER.info("Created default TalteTor By RIVENOAK config at {}", CONFIG_PATH);
            return;
        }

        try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
            TalteTorConfig parsed = GSON.fromJson(reader, TalteTorConfig.class);
            // Gson yields null for an empty document, which is handled like a parse error.
            if (parsed == null) {
                backupAndReset("Config file was empty");
                return;
            }

            config = ConfigValidator.validate(parsed);
            TalteTor.LOGGER.info("Loaded TalteTor By RIVENOAK config from {}", CONFIG_PATH);
        } catch (JsonSyntaxException | IOException exception) {
            // Both read and parse failures fall back to a backup and defaults, so the held config
            // is always usable afterwards.
            backupAndReset(exception.getMessage());
        }
    }

    public static synchronized void reload() {
        loaded = false;
        load();
    }

    public static synchronized void save() {
        try {
            // A failed write is logged, and the in-memory config keeps whatever was set before
            // save was called.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(config, writer);
            }
            TalteTor.LOGGER.info("Saved TalteTor By RIVENOAK config to {}", CONFIG_PATH);
        } catch (IOException exception) {
            TalteTor.LOGGER.error("Failed to save TalteTor By RIVENOAK config", exception);
        }
    }

    public static synchronized void setGradient(String gradientId) {
        // An unknown id is stored as chrome, because normalize falls back to CHROME.
        config.colour.gradient = BeamGradientRegistry.normalize(gradientId);
        save();
    }

    public static synchronized void setEnabled(boolean enabled) {
        config.enabled = enabled;
        save();
    }

    public static synchronized void apply(TalteTorConfig newConfig) {
        config = ConfigValidator.validate(newConfig);
        save();
    }

    public static synchronized void resetToDefault() {
        config = TalteTorConfig.createDefault();
        save();
    }

    public static Path getConfigPath() {
        return CONFIG_PATH;
    }

    private static void migrateLegacyConfigIfNeeded() {
        // Migrates only when the new file is absent, so an existing taltetor.json is never
        // overwritten.
        if (Files.exists(CONFIG_PATH) || !Files.exists(LEGACY_CONFIG_PATH)) {
            return;
        }

        try {
            // The guard above ensures the target is absent. If the move fails, load finds no file
            // and writes defaults.
            Files.move(LEGACY_CONFIG_PATH, CONFIG_PATH, StandardCopyOption.REPLACE_EXISTING);
            TalteTor.LOGGER.info("Migrated legacy config from {} to {}", LEGACY_CONFIG_PATH, CONFIG_PATH);
        } catch (IOException exception) {
            TalteTor.LOGGER.warn("Failed to migrate legacy config from {}", LEGACY_CONFIG_PATH, exception);
        }
    }

    private static void saveDefault() {
        // Used both when no file exists and after a backup, so in either case the file ends up
        // holding a fresh default object.
        config = TalteTorConfig.createDefault();
        save();
    }

    private static void backupAndReset(String reason) {
        TalteTor.LOGGER.warn("Invalid TalteTor By RIVENOAK config ({}). Backing up and restoring defaults.", reason);

        try {
            // A failed or skipped backup is only logged; the defaults are written regardless.
            if (Files.exists(CONFIG_PATH)) {
                String stamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss"));
                // A timestamp to the second keeps backups distinct, e.g.
                // taltetor.json.invalid.20240101-120000.bak; two within one second replace each
                // other.
                Path backup = CONFIG_PATH.resolveSibling(CONFIG_PATH.getFileName() + ".invalid." + stamp + ".bak");
                Files.copy(CONFIG_PATH, backup, StandardCopyOption.REPLACE_EXISTING);
                TalteTor.LOGGER.warn("Backed up invalid config to {}", backup);
            }
        } catch (IOException exception) {
            TalteTor.LOGGER.error("Failed to back up invalid config", exception);
        }

        saveDefault();
    }
}
