// Stand-in for BTA's texture registry: one icon for each texture name
package net.minecraft.client.render.texture.stitcher;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TextureRegistry {
	public static final Set<String> excludedNamespaces = new HashSet<>();
	private static final Map<String, IconCoordinate> textures = new HashMap<>();

	public static IconCoordinate getTexture(String name) {
		return textures.computeIfAbsent(name, IconCoordinate::new);
	}
}
