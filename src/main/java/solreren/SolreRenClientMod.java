package solreren;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.render.texture.stitcher.TextureRegistry;
import net.minecraft.core.data.registry.Registries;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import solreren.client.ModelLoader;

public class SolreRenClientMod implements ClientModInitializer {
	/**
	 * Registration runs when the class loads. It must stay above LOGGER, which reads MOD_ID during
	 * static initialisation.
	 */
	public static final String MOD_ID = registerMod("solreren",true);
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitializeClient() {
		LOGGER.info("ExampleMod initialized.");
	}

	public static void itemModelReload(){
		// Defaults are restored first so that the pack models loaded next can replace them.
		ModelLoader.reload();
		ModelLoader.loadCustomModels(Minecraft.getMinecraft().texturePackList);
	}

	/**
	 * Registers a namespace with an optional parameter to pre-load it in the
	 * block {@link net.minecraft.client.render.texture.stitcher.TextureStitcher}.
	 *
	 * @param modId The namespace to be registered
	 * @param preloadAssets Whether to pre-load every asset from this namespace in the
	 *                      block {@link net.minecraft.client.render.texture.stitcher.TextureStitcher}
	 * @return The registered namespace
	 */
	@NotNull
	public static String registerMod(@NotNull String modId, boolean preloadAssets) {
		// Namespaces are excluded only on the client, and only when preloadAssets is false.
		if (!preloadAssets && FabricLoader.getInstance().getEnvironmentType().equals(EnvType.CLIENT)) {
			TextureRegistry.excludedNamespaces.add(modId);
		}
		Registries.NAMESPACES.register(modId, modId);
		return modId;
	}
}
