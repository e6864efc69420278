// Stand-in for BTA's namespaced id, `namespace:value` with a lower-case namespace
package net.minecraft.core.util.collection;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.util.HardIllegalArgumentException;

public record NamespaceID(String namespace, String value) {
	private static final Pattern FORM = Pattern.compile("([a-z0-9_.-]+):([^:]*)");

	public static NamespaceID fromPool(String id) {
		Matcher matcher = FORM.matcher(id);
		if (!matcher.matches()) throw new HardIllegalArgumentException("Malformed namespace id: " + id);
		return new NamespaceID(matcher.group(1), matcher.group(2));
	}

	public boolean isEmpty() {
		return value.isEmpty();
	}

	@Override
	public String toString() {
		return namespace + ":" + value;
	}
}
