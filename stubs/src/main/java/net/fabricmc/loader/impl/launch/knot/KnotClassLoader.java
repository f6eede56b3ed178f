// Stand-in for Fabric Loader's Knot class loader: child-first, defining the game's and the mods'
// classes after Mixin has transformed them.
package net.fabricmc.loader.impl.launch.knot;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class KnotClassLoader extends ClassLoader {
	/**
	 * The JDK, the libraries and this launcher are shared with the parent.
	 */
	private static final String[] PARENT_PACKAGES = {"java.", "javax.", "jdk.", "sun.", "org.spongepowered.",
			"org.objectweb.asm.", "com.google.", "org.slf4j.", Knot.class.getPackageName() + "."};

	static {
		registerAsParallelCapable();
	}

	private final IMixinTransformer transformer;

	KnotClassLoader(ClassLoader parent, IMixinTransformer transformer) {
		super("knot", parent);
		this.transformer = transformer;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		for (String prefix : PARENT_PACKAGES) {
			if (name.startsWith(prefix)) {
				return super.loadClass(name, resolve);
			}
		}
		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);
			if (loaded == null) {
				byte[] bytes = readClass(getParent(), name);
				if (bytes == null) {
					throw new ClassNotFoundException(name);
				}
				bytes = transformer.transformClassBytes(name, name, bytes);
				loaded = defineClass(name, bytes, 0, bytes.length);
			}
			if (resolve) {
				resolveClass(loaded);
			}
			return loaded;
		}
	}

	/**
	 * The class file's bytes as the loader finds them, or null when it has none.
	 */
	static byte[] readClass(ClassLoader loader, String name) {
		try (InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
			return in == null ? null : in.readAllBytes();
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}
}
