// Stand-in for Fabric Loader: finds mods as a development run does, every fabric.mod.json on the class path is one
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.EnvType;

public class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	public final List<ModContainer> mods = new ArrayList<>();

	private FabricLoader() {
		try {
			for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
				URI uri = url.toURI();
				if ("jar".equals(uri.getScheme())) FileSystems.newFileSystem(uri, Map.of());
				Path file = Path.of(uri);
				mods.add(new ModContainer(JsonParser.parseString(Files.readString(file)).getAsJsonObject(), file.getParent()));
			}
		} catch (Exception e) {
			throw new IllegalStateException("Failed to find the mods", e);
		}
	}

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	/**
	 * Fixed to CLIENT in this stub; Fabric Loader reports the side that is actually running.
	 */
	public EnvType getEnvironmentType() {
		return EnvType.CLIENT;
	}

	public Path getGameDir() {
		return Path.of("").toAbsolutePath();
	}

	public Optional<ModContainer> getModContainer(String id) {
		return mods.stream().filter(mod -> id.equals(mod.metadata.get("id").getAsString())).findFirst();
	}

	public <T> List<T> getEntrypoints(String key, Class<T> type) {
		List<T> entrypoints = new ArrayList<>();
		for (ModContainer mod : mods) {
			JsonObject declared = mod.metadata.getAsJsonObject("entrypoints");
			if (declared == null || !declared.has(key)) continue;
			for (JsonElement name : declared.getAsJsonArray(key)) {
				try {
					// Entries are read only as class names built with their no-argument
					// constructor, unlike Fabric Loader, which also accepts Class::member
					// references and object entries.
					entrypoints.add(type.cast(Class.forName(name.getAsString()).getConstructor().newInstance()));
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("Failed to create entry point " + name, e);
				}
			}
		}
		return entrypoints;
	}
}
