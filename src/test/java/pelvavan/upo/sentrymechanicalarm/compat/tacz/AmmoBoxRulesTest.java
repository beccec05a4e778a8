package pelvavan.upo.sentrymechanicalarm.compat.tacz;

import static org.junit.jupiter.api.Assertions.*;
import static pelvavan.upo.sentrymechanicalarm.compat.tacz.AmmoBoxRules.*;
import static pelvavan.upo.sentrymechanicalarm.compat.tacz.AmmoBoxRules.Outcome.*;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.builder.*;
import com.tacz.guns.init.ModItems;
import com.tacz.guns.resource.index.CommonAmmoIndex;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.*;

class AmmoBoxRulesTest {
	static final ResourceLocation A = rl("test:a"), B = rl("test:b");
	static ResourceLocation rl(String id) { return ResourceLocation.parse(id); }
	@BeforeAll static void calibers() { TimelessAPI.registerAmmo(A, new CommonAmmoIndex(10)); TimelessAPI.registerAmmo(B, new CommonAmmoIndex(10)); }
	static ItemStack box(String id, int rounds, int level, String... flags) {
		ItemStack box = ModItems.AMMO_BOX.toStack();
		// A null id leaves AmmoId unset, and each flag name, such as Creative or AllTypeCreative,
		// is written as a true boolean tag.
		ModItems.edit(box, tag -> { if (id != null) tag.putString("AmmoId", "test:" + id); tag.putInt("AmmoCount", rounds); tag.putInt("AmmoLevel", level); for (String flag : flags) tag.putBoolean(flag, true); });
		return box;
	}
	static ItemStack ammo(String id, int count) { return AmmoItemBuilder.create().setId(rl("test:" + id)).setCount(count).build(); }
	/**
	 * Flattens a Transfer into its outcome, the rounds moved, the resulting box's count and the
	 * path of its ammo id, so each case is one comparable string.
	 */
	static String show(Transfer t) { var box = ModItems.AMMO_BOX.get(); return t.outcome() + " " + t.rounds() + " " + box.getAmmoCount(t.box()) + " " + box.getAmmoId(t.box()).getPath(); }
	@Test void oddBoxesNeverMatchAndOnlyOrdinaryOnesCountAsEmpty() {
		ItemStack gun = GunItemBuilder.create().setId(rl("test:gun")).forceBuild(null);
		assertFalse(matchesGun(box("Bad Id", 5, 0), gun));
		assertFalse(matchesGun(ammo("a", 5), gun));
		assertTrue(isEmptyOrdinaryBox(box(null, 0, 0)));
		assertFalse(isEmptyOrdinaryBox(box("a", 3, 0)));
		assertFalse(isEmptyOrdinaryBox(box(null, 0, 0, "Creative")));
		assertFalse(isEmptyOrdinaryBox(box(null, 0, 0, "AllTypeCreative")));
	}
	@Test void fillOutcomes() {
		ItemStack partial = box("a", 55, 1);
		// A level 1 box holding 55 takes only 5 of the 10 rounds offered and reaches 60, while the
		// original stack still reads 55, so fill hands back a separate box.
		assertEquals("TRANSFERRED 5 60 a", show(fill(partial, ammo("a", 10))));
		assertEquals(55, ModItems.AMMO_BOX.get().getAmmoCount(partial));
		assertEquals("TRANSFERRED 4 4 b", show(fill(box(null, 0, 0), ammo("b", 4))));
		// A creative box reports CREATIVE, moves nothing and shows Integer.MAX_VALUE rounds.
		assertEquals("CREATIVE 0 2147483647 a", show(fill(box(null, 0, 0, "Creative"), ammo("a", 4))));
		assertEquals("FULL 0 30 a", show(fill(box("a", 30, 0), ammo("a", 1))));
		assertEquals(INCOMPATIBLE_CALIBER, fill(box("a", 1, 0), ammo("b", 1)).outcome());
		assertEquals(INVALID_CALIBER, fill(box(null, 0, 0), ammo("unknown", 1)).outcome());
		assertEquals(ALL_CALIBERS, fill(box(null, 0, 0, "AllTypeCreative"), ammo("a", 1)).outcome());
		// INVALID_INPUT covers a box at level 3 and a box with no id that still holds rounds.
		assertEquals(INVALID_INPUT, fill(box("a", 0, 3), ammo("a", 1)).outcome());
		assertEquals(INVALID_INPUT, fill(box(null, 5, 0), ammo("a", 1)).outcome());
	}
	@Test void supplyOutcomes() {
		// Supplying 3 from 5 leaves 2. Asking for 3 more moves only the 2 that are left, and the
		// emptied box loses its ammo id, shown as the path "empty".
		Transfer first = supply(box("a", 5, 0), A, 3), last = supply(first.box(), A, 3);
		assertEquals("TRANSFERRED 3 2 a", show(first));
		assertEquals("TRANSFERRED 2 0 empty", show(last));
		assertEquals(EMPTY, supply(last.box(), A, 1).outcome());
		assertEquals(EMPTY, supply(box("a", 0, 0), A, 1).outcome());
		assertEquals(INVALID_INPUT, supply(box("a", -1, 0), A, 1).outcome());
		assertEquals(INVALID_INPUT, supply(box("a", 5, 0), A, 0).outcome());
		assertEquals(INVALID_CALIBER, supply(box("a", 5, 0), rl("test:unknown"), 1).outcome());
		// A Creative box stays tied to its own caliber, while AllTypeCreative serves any
		// registered one.
		assertEquals(INCOMPATIBLE_CALIBER, supply(box("a", 0, 0, "Creative"), B, 1).outcome());
		ItemStack creative = box("a", 0, 0, "Creative"), anyCaliber = box(null, 0, 0, "AllTypeCreative");
		// Creative supply hands back the same box with every requested round and the CREATIVE
		// outcome.
		assertEquals(new Transfer(creative, 7, CREATIVE), supply(creative, A, 7));
		assertEquals(new Transfer(anyCaliber, 7, CREATIVE), supply(anyCaliber, B, 7));
	}
}
