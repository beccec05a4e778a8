// Stand-in for NeoForge: extra model data (always empty here)
package net.neoforged.neoforge.client.model.data;
public final class ModelData {
	public static final ModelData EMPTY = new ModelData();
}
