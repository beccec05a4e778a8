// Stand-in for TACZ: the loaded gun pack, and the JSON reader for its data
package com.tacz.guns.resource;
import com.google.gson.*;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.resource.index.CommonAmmoIndex;
import java.util.*;
import net.minecraft.resources.ResourceLocation;
public final class CommonAssetsManager {
	public static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
		.registerTypeAdapter(ResourceLocation.class, (JsonDeserializer<ResourceLocation>) (json, type, context) -> ResourceLocation.parse(json.getAsString())).create();
	private static final CommonAssetsManager INSTANCE = new CommonAssetsManager();
	public static CommonAssetsManager getInstance() { return INSTANCE; }
	public Set<Map.Entry<ResourceLocation, CommonAmmoIndex>> getAllAmmos() { return TimelessAPI.getAllCommonAmmoIndex(); }
}
