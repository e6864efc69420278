// Stand-in for BTA's texture pack
package net.minecraft.client.render.texturepack;

public class TexturePack {
	public String fileName;
}
