/*
 * Interface through which outside code gives an item model its list of threshold and icon pairs.
 */
package solreren.mixins.interfaces;

import it.unimi.dsi.fastutil.ints.IntObjectPair;

import java.util.List;

import net.minecraft.client.render.texture.stitcher.IconCoordinate;

public interface SolreRenItem {
	void solreren$setSolreRenIcons(List<IntObjectPair<IconCoordinate>> solreRenIcons);
}
