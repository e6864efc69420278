// Stand-in for BTA's icon coordinate: names the texture it stands for
package net.minecraft.client.render.texture.stitcher;

public class IconCoordinate {
	private final String name;

	IconCoordinate(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
