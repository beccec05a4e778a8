/*
 * Declares this mod's content and wires it to NeoForge: deferred registers for blocks, items,
 * block entity types and the shooter entity type, payload registration, item handler capabilities
 * and Create movement behaviours. register attaches the four registers and all listeners to the
 * mod bus it is given. The holders resolve only once the registry events have fired, so get() on
 * them works only after that. The capability and common setup listeners run later still.
 */
package pelvavan.upo.sentrymechanicalarm.registry;

import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;
import com.simibubi.create.api.behaviour.movement.MovementBehaviour;

import pelvavan.upo.sentrymechanicalarm.CreateSentryMechanicalArm;
import pelvavan.upo.sentrymechanicalarm.compat.create.FireControlMovementBehaviour;
import pelvavan.upo.sentrymechanicalarm.compat.create.SentryMovementBehaviour;
import pelvavan.upo.sentrymechanicalarm.compat.tacz.SentryShooterEntity;
import pelvavan.upo.sentrymechanicalarm.content.BlazeFireControlBlock;
import pelvavan.upo.sentrymechanicalarm.content.BlazeFireControlBlockEntity;
import pelvavan.upo.sentrymechanicalarm.content.FireControlClipboardItem;
import pelvavan.upo.sentrymechanicalarm.content.SentryArmBlock;
import pelvavan.upo.sentrymechanicalarm.content.SentryArmBlockEntity;
import pelvavan.upo.sentrymechanicalarm.content.UnfinishedAmmoItem;
import pelvavan.upo.sentrymechanicalarm.network.ContraptionSentryPayloads;
import pelvavan.upo.sentrymechanicalarm.network.SentryAimPayload;
import pelvavan.upo.sentrymechanicalarm.network.SentryShotPayload;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class SentryRegistry {
	private static final String MODID = CreateSentryMechanicalArm.MODID;
	private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, MODID);
	private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, MODID);
	private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MODID);
	private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(Registries.ENTITY_TYPE, MODID);

	/**
	 * Both blocks use noOcclusion, so neighbouring faces still render against them. strength(2f)
	 * sets hardness and blast resistance alike.
	 */
	public static final DeferredHolder<Block, SentryArmBlock> SENTRY_ARM = BLOCKS.register("sentry_arm",
			() -> new SentryArmBlock(BlockBehaviour.Properties.of().strength(2f).noOcclusion()));
	public static final DeferredHolder<Block, BlazeFireControlBlock> BLAZE_FIRE_CONTROL = BLOCKS.register("blaze_fire_control",
			() -> new BlazeFireControlBlock(BlockBehaviour.Properties.of().strength(2f).noOcclusion()));

	/**
	 * The factory calls SENTRY_ARM_BE.get() inside its lambda. That lambda only runs when a block
	 * entity is made, after the type is registered. build(null) passes no data fixer type.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SentryArmBlockEntity>> SENTRY_ARM_BE =
			BLOCK_ENTITIES.register("sentry_arm", () -> BlockEntityType.Builder.of(
					(pos, state) -> new SentryArmBlockEntity(SentryRegistry.SENTRY_ARM_BE.get(), pos, state), SENTRY_ARM.get()).build(null));
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BlazeFireControlBlockEntity>> BLAZE_FIRE_CONTROL_BE =
			BLOCK_ENTITIES.register("blaze_fire_control", () -> BlockEntityType.Builder.of(
					(pos, state) -> new BlazeFireControlBlockEntity(SentryRegistry.BLAZE_FIRE_CONTROL_BE.get(), pos, state),
					BLAZE_FIRE_CONTROL.get()).build(null));

	/**
	 * Block items get their block through get() inside the supplier. This works because NeoForge
	 * registers blocks before items.
	 */
	public static final DeferredHolder<Item, BlockItem> SENTRY_ARM_ITEM = ITEMS.register("sentry_arm",
			() -> new BlockItem(SENTRY_ARM.get(), new Item.Properties()));
	public static final DeferredHolder<Item, BlockItem> BLAZE_FIRE_CONTROL_ITEM = ITEMS.register("blaze_fire_control",
			() -> new BlockItem(BLAZE_FIRE_CONTROL.get(), new Item.Properties()));
	/**
	 * This is the item ClipboardCopyRecipe checks every filled slot against.
	 */
	public static final DeferredHolder<Item, FireControlClipboardItem> FIRE_CONTROL_CLIPBOARD = ITEMS.register("fire_control_clipboard",
			() -> new FireControlClipboardItem(new Item.Properties()));
	public static final DeferredHolder<Item, UnfinishedAmmoItem> UNFINISHED_AMMO = ITEMS.register("unfinished_ammo",
			() -> new UnfinishedAmmoItem(new Item.Properties()));

	// Tracking range 0 keeps the shooter server-side (only a player at its very x and z would be sent it), so it has no renderer.
	public static final DeferredHolder<EntityType<?>, EntityType<SentryShooterEntity>> SENTRY_SHOOTER = ENTITIES.register("sentry_shooter",
			() -> EntityType.Builder.<SentryShooterEntity>of(SentryShooterEntity::new, MobCategory.MISC)
					.sized(0.1f, 0.1f).noSave().clientTrackingRange(0).build("sentry_shooter"));

	/**
	 * Holder class only; nothing creates an instance.
	 */
	private SentryRegistry() {
	}

	/**
	 * The four registers are attached first. Then come the listeners for the three payload
	 * classes, each of which brings its own register handler, and finally capabilities and common
	 * setup.
	 */
	public static void register(IEventBus modBus) {
		BLOCKS.register(modBus);
		ITEMS.register(modBus);
		BLOCK_ENTITIES.register(modBus);
		ENTITIES.register(modBus);
		modBus.addListener(SentryAimPayload::register);
		modBus.addListener(SentryShotPayload::register);
		modBus.addListener(ContraptionSentryPayloads::register);
		modBus.addListener(SentryRegistry::registerCapabilities);
		modBus.addListener(SentryRegistry::setup);
	}

	/**
	 * Both providers ignore side and context, so the same handler is offered from every face and
	 * in every context.
	 */
	private static void registerCapabilities(RegisterCapabilitiesEvent event) {
		// Automation reaches the two ammo-box slots; the shooter reloads from what its session hands it.
		event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, SENTRY_ARM_BE.get(), (sentry, side) -> sentry.ammoBoxHandler());
		event.registerEntity(Capabilities.ItemHandler.ENTITY, SENTRY_SHOOTER.get(), (shooter, context) -> shooter.ammunition());
	}

	/**
	 * enqueueWork runs these registrations on the main thread, not on the parallel setup worker.
	 */
	private static void setup(FMLCommonSetupEvent event) {
		// Create's behaviour registries are keyed by block, so they are filled once blocks are bound.
		event.enqueueWork(() -> {
			MovementBehaviour.REGISTRY.register(SENTRY_ARM.get(), new SentryMovementBehaviour());
			MovementBehaviour.REGISTRY.register(BLAZE_FIRE_CONTROL.get(), new FireControlMovementBehaviour());
			// The fire control block gets both a movement behaviour and a moving interaction, so
			// it can act and be used on a contraption. The sentry arm gets movement only.
			MovingInteractionBehaviour.REGISTRY.register(BLAZE_FIRE_CONTROL.get(), new FireControlMovementBehaviour.Interaction());
		});
	}
}
