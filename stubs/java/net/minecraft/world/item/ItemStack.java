// Stand-in for Minecraft: item stack with count and data components
package net.minecraft.world.item;
import com.mojang.serialization.Codec;
import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
@SuppressWarnings("unchecked")
public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(null, 0, new LinkedHashMap<>());
	public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(ItemStack::write, ItemStack::read);
	private final Item item;
	private int count;
	/**
	 * Holds only components set on this stack, unlike Minecraft, where a stack's components patch
	 * the item's defaults, so here get gives null for any component not set.
	 */
	private final Map<DataComponentType<?>, Object> components;
	public ItemStack(ItemLike item) { this(item, 1); }
	public ItemStack(ItemLike item, int count) { this(item.asItem(), count, new LinkedHashMap<>()); }
	private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) { this.item = item; this.count = count; this.components = components; }
	public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }
	public Item getItem() { return isEmpty() ? Items.AIR : item; }
	public boolean is(Item other) { return getItem() == other; }
	public boolean is(Holder<Item> holder) { return getItem() == holder.value(); }
	public int getCount() { return isEmpty() ? 0 : count; }
	public void setCount(int count) { if (this != EMPTY) this.count = count; }
	public void grow(int n) { setCount(count + n); }
	public void shrink(int n) { grow(-n); }
	public int getMaxStackSize() { return getItem().maxStackSize; }
	public Component getHoverName() { return getItem().getName(this); }
	public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count, new LinkedHashMap<>(components)); }
	public ItemStack copyWithCount(int n) { ItemStack c = copy(); c.setCount(n); return c; }
	public ItemStack split(int n) { int k = Math.min(n, getCount()); ItemStack part = copyWithCount(k); shrink(k); return part; }
	public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }
	public <T> T get(Supplier<? extends DataComponentType<? extends T>> type) { return get(type.get()); }
	public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) { T v = get(type); return v != null ? v : fallback; }
	public <T> T getOrDefault(Supplier<? extends DataComponentType<? extends T>> type, T fallback) { return getOrDefault(type.get(), fallback); }
	public <T> T set(DataComponentType<? super T> type, T value) { return (T) (value == null ? components.remove(type) : components.put(type, value)); }
	public <T> T set(Supplier<? extends DataComponentType<? super T>> type, T value) { return set(type.get(), value); }
	public <T> T remove(DataComponentType<? extends T> type) { return (T) components.remove(type); }
	public <T> T remove(Supplier<? extends DataComponentType<? extends T>> type) { return remove(type.get()); }
	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.is(b.getItem()) && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components)); }
	public static boolean matches(ItemStack a, ItemStack b) { return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b); }
	public Tag save(HolderLookup.Provider registries) {
		if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
		CompoundTag tag = new CompoundTag(), saved = new CompoundTag();
		tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
		tag.putInt("count", count);
		components.forEach((type, value) -> {
			if (type.codec() != null) saved.put(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(), ((Codec<Object>) type.codec()).encode(value));
		});
		if (!saved.isEmpty()) tag.put("components", saved);
		return tag;
	}
	public Tag saveOptional(HolderLookup.Provider registries) { return isEmpty() ? new CompoundTag() : save(registries); }
	public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
		if (!(tag instanceof CompoundTag c) || !(BuiltInRegistries.ITEM.get(ResourceLocation.parse(c.getString("id"))) instanceof Item found)) return Optional.empty();
		ItemStack stack = new ItemStack(found, c.contains("count") ? c.getInt("count") : 1);
		CompoundTag saved = c.getCompound("components");
		for (String k : saved.getAllKeys()) {
			DataComponentType<Object> type = (DataComponentType<Object>) BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(k));
			if (type != null && type.codec() != null) stack.components.put(type, type.codec().decode(saved.get(k)));
		}
		return Optional.of(stack);
	}
	public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) { return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY); }
	/**
	 * Writes item and component ids as resource locations and lists only set components, unlike
	 * Minecraft, which writes numeric registry ids and a component patch that can also mark
	 * removals.
	 */
	private static void write(RegistryFriendlyByteBuf buf, ItemStack stack) {
		if (stack.isEmpty()) { buf.writeVarInt(0); return; }
		buf.writeVarInt(stack.count);
		ResourceLocation.STREAM_CODEC.encode(buf, BuiltInRegistries.ITEM.getKey(stack.item));
		List<Map.Entry<DataComponentType<?>, Object>> synced = stack.components.entrySet().stream().filter(e -> e.getKey().streamCodec() != null).toList();
		buf.writeVarInt(synced.size());
		for (Map.Entry<DataComponentType<?>, Object> e : synced) {
			ResourceLocation.STREAM_CODEC.encode(buf, BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey()));
			((StreamCodec<RegistryFriendlyByteBuf, Object>) e.getKey().streamCodec()).encode(buf, e.getValue());
		}
	}
	private static ItemStack read(RegistryFriendlyByteBuf buf) {
		int count = buf.readVarInt();
		if (count <= 0) return EMPTY;
		ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.STREAM_CODEC.decode(buf)), count);
		for (int n = buf.readVarInt(); n > 0; n--) {
			DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.STREAM_CODEC.decode(buf));
			stack.components.put(type, type.streamCodec().decode(buf));
		}
		return stack;
	}
	public String toString() { return getCount() + " " + getItem(); }
}
