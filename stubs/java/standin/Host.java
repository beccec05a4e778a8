// Stand-in for the mod loader and game: loads the given mods once, then runs a server level with a player and its client
package standin;
import com.tacz.guns.client.event.ClientPreventGunClick;
import com.tacz.guns.util.time.GunTime;
import io.netty.buffer.Unpooled;
import java.util.*;
import java.util.function.BooleanSupplier;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.*;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.server.packs.resources.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.*;
import net.neoforged.neoforge.capabilities.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar.Registration;
import net.neoforged.neoforge.registries.RegisterEvent;
public final class Host {
	public static final IEventBus MOD_BUS = BusBuilder.builder().build();
	public static final Map<CustomPacketPayload.Type<?>, Registration<?>> PAYLOADS = new LinkedHashMap<>();
	private static final Set<Class<?>> LOADED = new HashSet<>();
	public final ServerLevel level;
	public final ServerPlayer player;
	public final ClientLevel clientLevel = new ClientLevel();
	public final Minecraft minecraft = new Minecraft(resources("assets"));
	public final LocalPlayer localPlayer;
	public final List<CustomPacketPayload> received = new ArrayList<>();
	public static synchronized void load(Class<?>... mods) throws ReflectiveOperationException {
		if (LOADED.containsAll(List.of(mods))) return;
		if (!LOADED.isEmpty()) throw new IllegalStateException("mods are loaded once per run: " + LOADED);
		for (Class<?> mod : mods) {
			if (!mod.isAnnotationPresent(Mod.class)) throw new IllegalArgumentException(mod + " is no @Mod");
			// Only a constructor taking the mod bus is used, although FML can also pass a
			// ModContainer or Dist.
			mod.getConstructor(IEventBus.class).newInstance(MOD_BUS);
			LOADED.add(mod);
		}
		MOD_BUS.post(new RegisterEvent());
		RegisterPayloadHandlersEvent payloads = MOD_BUS.post(new RegisterPayloadHandlersEvent());
		PAYLOADS.putAll(payloads.registrations);
		RegisterCapabilitiesEvent capabilities = new RegisterCapabilitiesEvent();
		capabilities.registerBlockEntity(Capabilities.ItemHandler.BLOCK, BlockEntityType.CHEST, (chest, side) -> chest.items);
		MOD_BUS.post(capabilities);
		MOD_BUS.post(new FMLCommonSetupEvent()).runWork();
		MOD_BUS.post(new RegisterClientExtensionsEvent());
		MOD_BUS.post(new EntityRenderersEvent.RegisterRenderers());
		MOD_BUS.post(new RegisterNamedRenderTypesEvent());
		MOD_BUS.post(new RegisterMenuScreensEvent());
		MOD_BUS.post(new FMLClientSetupEvent()).runWork();
		NeoForge.EVENT_BUS.addListener(ClientPreventGunClick::onClickInput);
	}
	public Host() {
		level = new ServerLevel(new MinecraftServer(resources("data"))) {
			@Override public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState now, int flags) {
				super.sendBlockUpdated(pos, old, now, flags);
				syncBlock(pos);
			}
		};
		for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) { level.getChunk(x, z); clientLevel.getChunk(x, z); }
		player = new ServerPlayer(level, "Player");
		level.addFreshEntity(player);
		localPlayer = new LocalPlayer(clientLevel, "Player");
		clientLevel.addFreshEntity(localPlayer);
		minecraft.level = clientLevel;
		minecraft.player = localPlayer;
		// Time follows game ticks at 50 ms each rather than the wall clock, so it stands still
		// between level ticks.
		GunTime.clock = Util.clock = () -> level.getGameTime() * 50;
		PacketDistributor.sink = this::send;
		ServerPlayer.menuSink = (opener, menu) -> Players.openOnClient(this, opener, menu);
		Crafting.loadRecipes(level.getServer());
	}
	private static ResourceManager resources(String root) {
		return id -> Optional.ofNullable(Host.class.getClassLoader().getResource(root + "/" + id.getNamespace() + "/" + id.getPath())).map(url -> new Resource());
	}
	public void tick() {
		level.tick();
		// The client player is copied from the server player each tick, while in the game the
		// client moves its own player and reports to the server.
		localPlayer.setPos(player.getX(), player.getY(), player.getZ());
		ClientFrame.pick(this);
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
		clientLevel.tick();
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
	}
	public int tickUntil(BooleanSupplier done, int limit) {
		int ticks = 0;
		for (; ticks < limit && !done.getAsBoolean(); ticks++) tick();
		return ticks;
	}
	private void syncBlock(BlockPos pos) {
		clientLevel.setBlock(pos, level.getBlockState(pos), 0);
		BlockEntity server = level.getBlockEntity(pos), client = clientLevel.getBlockEntity(pos);
		if (server != null && client != null) client.handleUpdateTag(server.getUpdateTag(level.registryAccess()), clientLevel.registryAccess());
	}
	private void send(PacketDistributor.Target target, CustomPacketPayload payload) {
		boolean reaches = switch (target) {
			case PacketDistributor.ToServer t -> true;
			case PacketDistributor.ToPlayer t -> t.player() == player;
			// Every player in the level counts as tracking here, whereas the game sends only to
			// players watching that chunk or entity.
			case PacketDistributor.TrackingChunk t -> t.level() == level;
			case PacketDistributor.TrackingEntity t -> t.entity().level() == level;
			case PacketDistributor.Near t -> t.level() == level && t.excluded() != player && player.distanceToSqr(t.pos()) <= t.radius() * t.radius();
		};
		if (reaches) deliver(payload, target instanceof PacketDistributor.ToServer ? player : localPlayer);
	}
	@SuppressWarnings("unchecked")
	private <T extends CustomPacketPayload> void deliver(T payload, Player receiver) {
		Registration<T> registration = (Registration<T>) PAYLOADS.get(payload.type());
		if (registration == null || registration.toClient() != receiver.level().isClientSide) throw new IllegalStateException("not registered towards " + receiver.level() + ": " + payload.type().id());
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), receiver.level().registryAccess());
		registration.codec().encode(buf, payload);
		T decoded = registration.codec().decode(buf);
		if (buf.isReadable()) throw new IllegalStateException(buf.readableBytes() + " bytes left unread of " + payload.type().id());
		received.add(decoded);
		// The handler runs at once, before the send returns, whereas NeoForge by default queues it
		// onto the receiver's main thread.
		registration.handler().handle(decoded, () -> receiver);
	}
	public InteractionResult useOn(BlockPos pos, Direction face) {
		for (InteractionHand hand : InteractionHand.values()) {
			InteractionResult result = useItemOn(hand, new BlockHitResult(Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5), face, pos, false));
			if (result != InteractionResult.PASS) return result;
		}
		return InteractionResult.PASS;
	}
	public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
		if (!player.canInteractWithBlock(hit.getBlockPos(), 1.0)) return InteractionResult.FAIL;
		PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, hit.getBlockPos()));
		if (event.isCanceled()) return event.getCancellationResult();
		ItemStack stack = player.getItemInHand(hand);
		BlockState state = level.getBlockState(hit.getBlockPos());
		boolean skipBlock = player.isShiftKeyDown() && (!player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty());
		if (event.getUseBlock() == TriState.TRUE || event.getUseBlock() == TriState.DEFAULT && !skipBlock) {
			ItemInteractionResult result = state.useItemOn(stack, level, player, hand, hit);
			if (result.result().consumesAction()) return result.result();
			if (result == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
				InteractionResult used = state.useWithoutItem(level, player, hit);
				if (used.consumesAction()) return used;
			}
		}
		// Unlike the game, onItemUseFirst is never called, and creative mode does not restore the
		// used stack's count.
		if (stack.isEmpty() || event.getUseItem().isFalse()) return InteractionResult.PASS;
		return stack.getItem().useOn(new UseOnContext(level, player, hand, stack, hit));
	}
	public InteractionResult interact(InteractionHand hand, Entity target) {
		PlayerInteractEvent.EntityInteractSpecific specific = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(player, hand, target));
		if (specific.isCanceled()) return specific.getCancellationResult();
		PlayerInteractEvent.EntityInteract event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, hand, target));
		// Only the two events run here, while the game, when neither cancels, goes on to
		// Entity.interact and the held item's interactLivingEntity.
		return event.isCanceled() ? event.getCancellationResult() : InteractionResult.PASS;
	}
	public InteractionResult use(InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		if (player.isSpectator() || stack.isEmpty()) return InteractionResult.PASS;
		// Unlike the game's server, no cooldown is checked and no RightClickItem event is posted
		// first.
		InteractionResultHolder<ItemStack> result = stack.getItem().use(level, player, hand);
		if (result.object() != stack) player.setItemInHand(hand, result.object());
		return result.result();
	}
}
