/*
 * Runs the client entry points declared in each fabric.mod.json on the class path. It then expects
 * the mod's namespace in the registry and a SolreRenItem model from a fresh dispatcher, which
 * needs classes to be woven as they load.
 */
package solreren;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.stream.StreamSupport;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.render.item.model.ItemModelDispatcher;
import net.minecraft.core.data.registry.Registries;
import net.minecraft.core.item.Items;

import org.junit.jupiter.api.Test;

import solreren.mixins.interfaces.SolreRenItem;

class StartTest {
	@Test
	void loaderStartsTheModAndWeavesItsMixins() {
		FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);

		assertTrue(StreamSupport.stream(Registries.NAMESPACES.spliterator(), false).anyMatch("solreren"::equals));
		assertInstanceOf(SolreRenItem.class, new ItemModelDispatcher().getDispatch(Items.TOOL_AXE_WOOD));
	}
}
