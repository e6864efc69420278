// Stand-in for Fabric Loader's mod container: a mod's fabric.mod.json and the folder or jar that holds it
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

public class ModContainer {
	/**
	 * Raw JSON here; Fabric Loader exposes getMetadata() instead.
	 */
	public final JsonObject metadata;
	private final Path root;

	ModContainer(JsonObject metadata, Path root) {
		this.metadata = metadata;
		this.root = root;
	}

	public Optional<Path> findPath(String file) {
		Path path = root.resolve(file);
		return Files.exists(path) ? Optional.of(path) : Optional.empty();
	}
}
