// Stand-in for BTA's texture pack read from a folder
package net.minecraft.client.render.texturepack;

import java.io.File;

public class TexturePackCustom extends TexturePack {
	public final File file;

	public TexturePackCustom(File file) {
		this.file = file;
		this.fileName = file.getName();
	}
}
