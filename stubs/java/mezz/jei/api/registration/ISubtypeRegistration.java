// Stand-in for JEI: registers subtype interpreters per item
package mezz.jei.api.registration;
import mezz.jei.api.ingredients.subtypes.ISubtypeInterpreter;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
public interface ISubtypeRegistration {
	void registerSubtypeInterpreter(Item item, ISubtypeInterpreter<ItemStack> interpreter);
}
