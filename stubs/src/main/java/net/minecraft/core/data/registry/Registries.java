// Stand-in for BTA's registries: only the namespaces
package net.minecraft.core.data.registry;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Registries {
	public static final Registry<String> NAMESPACES = new Registry<>();

	public static class Registry<T> implements Iterable<T> {
		private final Map<String, T> entries = new LinkedHashMap<>();

		public void register(String key, T value) {
			entries.put(key, value);
		}

		@Override
		public Iterator<T> iterator() {
			return entries.values().iterator();
		}
	}
}
