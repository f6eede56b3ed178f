// Stand-in for Minecraft's Language: en_us translations from every mod's lang file and the game's own.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.impl.launch.knot.Knot;

import net.minecraft.network.chat.Component;

/**
 * Only en_us is loaded, from lang files on the class path for minecraft and each mod id, with
 * later files overwriting earlier keys, whereas the game follows the chosen language.
 */
public final class Language {
	private static Language instance;

	private final Map<String, String> translations = new HashMap<>();

	private Language() {
		List<String> namespaces = new ArrayList<>(List.of("minecraft"));
		try {
			Knot.modDescriptions(Language.class.getClassLoader()).forEach(mod -> namespaces.add(mod.get("id").getAsString()));
			for (String namespace : namespaces) {
				for (URL lang : Collections.list(Language.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json"))) {
					try (Reader reader = new InputStreamReader(lang.openStream(), StandardCharsets.UTF_8)) {
						JsonParser.parseReader(reader).getAsJsonObject().entrySet()
								.forEach(entry -> translations.put(entry.getKey(), entry.getValue().getAsString()));
					}
				}
			}
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}

	public static synchronized Language getInstance() {
		if (instance == null) {
			instance = new Language();
		}
		return instance;
	}

	/**
	 * An unknown key shows as itself, as in the game; component arguments are translated too.
	 */
	public String format(String key, Object[] args) {
		String pattern = translations.getOrDefault(key, key);
		Object[] plain = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			plain[i] = args[i] instanceof Component component ? component.getString() : String.valueOf(args[i]);
		}
		return String.format(pattern, plain);
	}
}
