/*
 * Integration tests of the ammo recipe features, run in a level hosted by SentryHost.start. The
 * first test reloads recipes and checks the cutting recipes generated per caliber. It also checks
 * recipe finder cache clearing on datapack sync, deployers filling ammo boxes on a depot and on a
 * belt, copper sheets turned into unfinished ammo, the caliber ingredient and JEI subtype ids. The
 * second test varies one bundled deployer template and checks which variant gives way to the
 * whole-stack recipe.
 */
package pelvavan.upo.sentrymechanicalarm;

import static org.junit.jupiter.api.Assertions.*;
import static pelvavan.upo.sentrymechanicalarm.SentryHost.*;

import com.simibubi.create.AllItems;
import com.simibubi.create.content.kinetics.belt.BeltBlockEntity;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.content.kinetics.deployer.*;
import com.simibubi.create.content.kinetics.saw.CuttingRecipe;
import com.simibubi.create.content.logistics.depot.DepotBlockEntity;
import com.simibubi.create.content.processing.recipe.*;
import com.simibubi.create.foundation.recipe.RecipeFinder;
import com.tacz.guns.api.*;
import com.tacz.guns.api.item.builder.AmmoItemBuilder;
import com.tacz.guns.init.ModItems;
import com.tacz.guns.resource.index.CommonAmmoIndex;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.crafting.ICustomIngredient;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.Test;
import pelvavan.upo.sentrymechanicalarm.client.jei.SentryJeiPlugin;
import pelvavan.upo.sentrymechanicalarm.content.UnfinishedAmmoItem;
import pelvavan.upo.sentrymechanicalarm.recipe.SentryRecipeTypes;
import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;
import standin.*;

class AmmoRecipeTest {
	/**
	 * TACZ sits in the tacz namespace, while the "notTacz" variant below uses ROUND.
	 */
	static final ResourceLocation SHELL = rl("test:shell"), SLUG = rl("test:slug"), TACZ = rl("tacz:t1");
	static final BlockState AIR = Blocks.AIR.defaultBlockState();

	@Test
	void reloadMakesCuttingRecipesAndDeployersFillBoxesAndMakeUnfinishedAmmo() throws Exception {
		Host host = start();
		// ROUND is not registered here, yet still gets a generated recipe below.
		for (ResourceLocation caliber : List.of(SHELL, SLUG, DefaultAssets.EMPTY_AMMO_ID)) TimelessAPI.registerAmmo(caliber, new CommonAmmoIndex(60));
		RecipeManager recipes = host.level.getRecipeManager();
		// shellCut already makes SHELL unfinished ammo, so reload must not add another for SHELL.
		// slugId takes the generated id for SLUG but outputs rotten flesh, so no cutting recipe
		// yields SLUG ammo.
		RecipeHolder<?> shellCut = cutting("test:shell_cut", UnfinishedAmmoItem.createStack(SHELL, 1)), slugId = cutting("sentrymechanicalarm:dynamic_cutting/test/slug", new ItemStack(Items.ROTTEN_FLESH));
		recipes.replaceRecipes(List.of(shellCut, slugId));
		// The second reload checks that generation repeats without duplicates; the single-element
		// ROUND list below proves it.
		Recipes.reload(host.level.getServer());
		Recipes.reload(host.level.getServer());
		Map<ResourceLocation, List<String>> made = new HashMap<>();
		// Cutting recipes are grouped by the caliber component on their result; outputs without
		// one are skipped.
		for (RecipeHolder<?> h : recipes.getRecipes()) if (h.value() instanceof CuttingRecipe cut && cut.getResultItem(null).get(SentryRecipeTypes.AMMO_CALIBER) instanceof ResourceLocation caliber)
			made.computeIfAbsent(caliber, c -> new ArrayList<>()).add(h.id().toString());
		assertEquals(List.of("sentrymechanicalarm:dynamic_cutting/test/round"), made.get(ROUND));
		// The generated ROUND recipe cuts copper sheets.
		assertTrue(recipes.byKey(rl(made.get(ROUND).getFirst())).orElseThrow().value().getIngredients().getFirst().test(sheets(1)));
		assertEquals(List.of("test:shell_cut"), made.get(SHELL));
		assertNull(made.get(SLUG));
		// The empty ammo id is registered above but must get no recipe.
		assertNull(made.get(DefaultAssets.EMPTY_AMMO_ID));
		// The recipe already holding the generated id is kept as the same instance, not replaced.
		assertSame(slugId, recipes.byKey(slugId.id()).orElseThrow());
		RecipeHolder<?> late = cutting("test:late", ItemStack.EMPTY);
		// This first call fills the finder's cache. In the loop, a sync for one player leaves the
		// cached result, while a sync with a null player clears it, so the next lookup sees only
		// late.
		RecipeFinder.get(AmmoRecipeTest.class, host.level, h -> true);
		recipes.replaceRecipes(List.of(late));
		for (var player : Arrays.asList(host.player, null)) {
			NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(new PlayerList(host.level.getServer()), player));
			assertEquals(player == null, RecipeFinder.get(AmmoRecipeTest.class, host.level, h -> true).equals(List.of(late)));
		}

		DeployerBlockEntity overDepot = place(host, new DeployerBlockEntity(null, new BlockPos(0, 2, 0), AIR));
		List<TransportedItemStack> depot = place(host, new DepotBlockEntity(null, BlockPos.ZERO, AIR)).items.items;
		// Example: a box of 175 while the deployer holds 7; it ends at 180 with 2 rounds still
		// held.
		depot.add(new TransportedItemStack(box(ROUND, 175)));
		assertEquals(2, deploy(overDepot, ROUND, 7));
		assertEquals(180, rounds(depot.getFirst().stack));
		depot.set(0, new TransportedItemStack(sheets(10)));
		// Ten sheets and 6 rounds: all 6 rounds are used. 6 sheets become a new depot entry of
		// unfinished ammo, and 4 sheets stay.
		assertEquals(0, deploy(overDepot, ROUND, 6));
		var jei = Recipes.jeiUids(SentryJeiPlugin.class);
		assertEquals("4 create:copper_sheet,6 sentrymechanicalarm:unfinished_ammo:test:round", String.join(",", depot.stream().map(t -> t.stack.getCount() + " " + jei.apply(t.stack)).toList()));
		assertEquals("item.sentrymechanicalarm.unfinished_ammo (ammo.test.round)", depot.getLast().stack.getHoverName().getString());

		DeployerBlockEntity overBelt = place(host, new DeployerBlockEntity(null, new BlockPos(4, 2, 0), AIR));
		List<TransportedItemStack> belt = place(host, new BeltBlockEntity(null, new BlockPos(4, 0, 0), AIR)).items.items;
		belt.add(new TransportedItemStack(ModItems.AMMO_BOX.toStack()));
		deploy(overBelt, ROUND, 5);
		// For 60 ticks after the first activation, each activation leaves all 5 rounds held. The
		// next one puts them in: 5 plus 5 gives the box 10.
		for (int tick = 0; tick < 60; tick++, host.tick()) assertEquals(5, deploy(overBelt, ROUND, 5), "tick " + tick);
		assertEquals(0, deploy(overBelt, ROUND, 5));
		assertEquals(10, rounds(belt.getFirst().stack));

		CompoundTag data = new CompoundTag();
		data.putString("caliber", "test:round");
		// The tacz_ammo ingredient is decoded from a caliber string. It must match ammo of that
		// caliber only, not another caliber or a plain item.
		ICustomIngredient ingredient = NeoForgeRegistries.INGREDIENT_TYPES.get(rl("sentrymechanicalarm:tacz_ammo")).codec().decode(data);
		assertTrue(ingredient.test(ammo(ROUND, 1)));
		assertFalse(ingredient.test(ammo(SHELL, 1)));
		assertFalse(ingredient.test(sheets(1)));
		// A bare unfinished ammo item with no caliber gets only the item id as its JEI uid, unlike
		// the caliber-tagged stack above.
		assertEquals("sentrymechanicalarm:unfinished_ammo", jei.apply(new ItemStack(SentryRegistry.UNFINISHED_AMMO.get())));
	}

	@Test
	void onlyTheExactBundledTemplateGivesWayToTheWholeStackRecipe() throws Exception {
		Host host = start();
		TimelessAPI.registerAmmo(TACZ, new CommonAmmoIndex(60));
		DeployerBlockEntity deployer = place(host, new DeployerBlockEntity(null, new BlockPos(0, 2, 0), AIR));
		List<TransportedItemStack> depot = place(host, new DepotBlockEntity(null, BlockPos.ZERO, AIR)).items.items;
		List<String> outcomes = new ArrayList<>();
		// Each variant swaps in one bundled template at the ammo_template path and deploys 5
		// rounds onto 3 sheets. Only "exact" has a TACZ caliber, a matching path, one output and a
		// consumed held item.
		for (String variant : List.of("exact", "keepsHeld", "otherPath", "twoOut", "notTacz")) {
			ResourceLocation caliber = variant.equals("notTacz") ? ROUND : TACZ;
			ItemApplicationRecipeParams bundled = new ItemApplicationRecipeParams(rl("sentrymechanicalarm:deploying/ammo_template/" + (variant.equals("otherPath") ? "t2" : caliber.getPath())));
			bundled.keepHeldItem = variant.equals("keepsHeld");
			bundled.ingredients.addAll(List.of(Ingredient.of(AllItems.COPPER_SHEET.get()), Ingredient.of(ModItems.AMMO.get())));
			bundled.results.add(new ProcessingOutput(UnfinishedAmmoItem.createStack(caliber, variant.equals("twoOut") ? 2 : 1), 1));
			host.level.getRecipeManager().replaceRecipes(List.of(new RecipeHolder<>(bundled.id, new DeployerApplicationRecipe(bundled))));
			Recipes.reload(host.level.getServer());
			depot.clear();
			depot.add(new TransportedItemStack(sheets(3)));
			outcomes.add(variant + " " + deploy(deployer, caliber, 5) + " " + depot.stream().map(t -> t.stack.getCount()).toList());
		}
		// "exact" uses 3 of the 5 rounds and turns all 3 sheets in place, leaving one stack of 3.
		// Every other variant applies the bundled recipe to one sheet, leaving 2 sheets plus its
		// output. "keepsHeld" keeps all 5 rounds, and "twoOut" gives 2.
		assertEquals(List.of("exact 2 [3]", "keepsHeld 5 [2, 1]", "otherPath 4 [2, 1]", "twoOut 4 [2, 2]", "notTacz 4 [2, 1]"), outcomes);
	}

	static ResourceLocation rl(String id) { return ResourceLocation.parse(id); }
	static ItemStack sheets(int count) { return new ItemStack(AllItems.COPPER_SHEET.get(), count); }
	static ItemStack ammo(ResourceLocation caliber, int count) { return AmmoItemBuilder.create().setId(caliber).setCount(count).build(); }
	/**
	 * A cutting recipe with the given output and nothing else, under the given id.
	 */
	static RecipeHolder<?> cutting(String id, ItemStack out) { return new RecipeHolder<>(rl(id), new StandardProcessingRecipe.Builder<>(CuttingRecipe::new, rl(id)).output(out).build()); }
	/**
	 * The block entity goes straight into the chunk at its own position; no block is placed there.
	 */
	static <T extends BlockEntity> T place(Host host, T be) { host.level.getChunkAt(be.getBlockPos()).setBlockEntity(be); return be; }

	/** The deployer holds the given rounds and works once; gives what it still holds. */
	static int deploy(DeployerBlockEntity deployer, ResourceLocation caliber, int rounds) {
		deployer.getPlayer().setItemInHand(InteractionHand.MAIN_HAND, ammo(caliber, rounds));
		deployer.activate();
		return deployer.getPlayer().getMainHandItem().getCount();
	}
}
