/*
 * Sets up the mod when NeoForge constructs this class. Registries, recipe types and permit
 * registration go on the mod bus passed into the constructor, and the three network payload
 * registrars are added there as listeners. Gameplay handlers go on the global NeoForge.EVENT_BUS:
 * wrench linking, sneak-use, recipe lookup, ammo cutting reloads and sync, gun firing hooks, loot
 * collection and clipboard entity interaction.
 */
package pelvavan.upo.sentrymechanicalarm;

import pelvavan.upo.sentrymechanicalarm.compat.tacz.SentryGunSession;
import pelvavan.upo.sentrymechanicalarm.content.FireControlClipboardItem;
import pelvavan.upo.sentrymechanicalarm.content.SentryArmBlock;
import pelvavan.upo.sentrymechanicalarm.firecontrol.FireControlLinking;
import pelvavan.upo.sentrymechanicalarm.firecontrol.FireControlPermitRegistration;
import pelvavan.upo.sentrymechanicalarm.network.FireControlSelectionPayload;
import pelvavan.upo.sentrymechanicalarm.network.PermitPayloads;
import pelvavan.upo.sentrymechanicalarm.network.SentryArmEquipPayload;
import pelvavan.upo.sentrymechanicalarm.recipe.SentryAmmoCuttingRecipes;
import pelvavan.upo.sentrymechanicalarm.recipe.SentryDeployerRecipes;
import pelvavan.upo.sentrymechanicalarm.recipe.SentryRecipeTypes;
import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;
import pelvavan.upo.sentrymechanicalarm.sentry.SentryLoot;

import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

@Mod(CreateSentryMechanicalArm.MODID)
public class CreateSentryMechanicalArm {
	public static final String MODID = "sentrymechanicalarm";

	public CreateSentryMechanicalArm(IEventBus modEventBus) {
		SentryRegistry.register(modEventBus);
		SentryRecipeTypes.register(modEventBus);
		FireControlPermitRegistration.register(modEventBus);
		modEventBus.addListener(PermitPayloads::register);
		modEventBus.addListener(FireControlSelectionPayload::register);
		modEventBus.addListener(SentryArmEquipPayload::register);
		// LOWEST priority makes this handler run after every right-click handler registered at a
		// higher priority.
		NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, FireControlLinking::onRightClickBlock);
		NeoForge.EVENT_BUS.addListener(FireControlLinking::onDimensionChange);
		NeoForge.EVENT_BUS.addListener(FireControlLinking::onLogout);
		NeoForge.EVENT_BUS.addListener(SentryArmBlock::onSneakUse);
		NeoForge.EVENT_BUS.addListener(SentryDeployerRecipes::onRecipeSearch);
		// Also LOWEST, so this reload listener is added after those from higher-priority handlers
		// of the same event.
		NeoForge.EVENT_BUS.addListener(
				EventPriority.LOWEST,
				SentryAmmoCuttingRecipes::addReloadListener
		);
		NeoForge.EVENT_BUS.addListener(SentryAmmoCuttingRecipes::onDatapackSync);
		NeoForge.EVENT_BUS.addListener(SentryGunSession::beforeFire);
		// The true argument makes the bus deliver events that another listener has already
		// canceled, and LOWEST runs it after those listeners have had their turn.
		NeoForge.EVENT_BUS.addListener(
				EventPriority.LOWEST,
				true,
				SentryGunSession::observeCanceledFire
		);
		NeoForge.EVENT_BUS.addListener(SentryGunSession::afterFire);
		NeoForge.EVENT_BUS.addListener(SentryLoot::rememberShot);
		// At LOWEST, drop collection runs after drop handlers at every higher priority.
		NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, SentryLoot::collectDrops);
		NeoForge.EVENT_BUS.addListener(FireControlClipboardItem::onEntityInteractSpecific);
		NeoForge.EVENT_BUS.addListener(FireControlClipboardItem::onEntityInteract);
	}
}
