// Stand-in for BTA's texture pack list: the selected packs, in order
package net.minecraft.client.render.texturepack;

import java.util.ArrayList;
import java.util.List;

public class TexturePackList {
	private final List<TexturePack> selected = new ArrayList<>();

	public List<TexturePack> selectedTexturePacks() {
		return selected;
	}
}
