// Stand-in for Minecraft's Identifier: a namespaced id, parsed by the game's rules.
package net.minecraft.resources;

public final class Identifier {
	private final String namespace;
	private final String path;

	private Identifier(String namespace, String path) {
		this.namespace = namespace;
		this.path = path;
	}

	public static Identifier fromNamespaceAndPath(String namespace, String path) {
		if (!isValidNamespace(namespace) || !isValidPath(path)) {
			// The game throws its own identifier exception type here, not
			// IllegalArgumentException, so a catch for that type would miss this.
			throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
		}
		return new Identifier(namespace, path);
	}

	public static Identifier withDefaultNamespace(String path) {
		return fromNamespaceAndPath("minecraft", path);
	}

	/**
	 * "path" alone takes the minecraft namespace; null when either part has a character the game
	 * does not allow.
	 */
	public static Identifier tryParse(String text) {
		if (text == null) {
			return null;
		}
		int colon = text.indexOf(':');
		String namespace = colon >= 0 ? text.substring(0, colon) : "minecraft";
		String path = colon >= 0 ? text.substring(colon + 1) : text;
		if (namespace.isEmpty()) {
			namespace = "minecraft";
		}
		return isValidNamespace(namespace) && isValidPath(path) ? new Identifier(namespace, path) : null;
	}

	private static boolean isValidNamespace(String namespace) {
		return namespace.chars().allMatch(c -> c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'));
	}

	private static boolean isValidPath(String path) {
		return path.chars().allMatch(c -> c == '/' || c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'));
	}

	public String getNamespace() {
		return namespace;
	}

	public String getPath() {
		return path;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Identifier id && id.namespace.equals(namespace) && id.path.equals(path);
	}

	@Override
	public int hashCode() {
		return 31 * namespace.hashCode() + path.hashCode();
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
