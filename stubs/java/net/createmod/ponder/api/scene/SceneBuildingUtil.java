// Stand-in for Ponder: scene building helpers (selections)
package net.createmod.ponder.api.scene;
import java.util.Set;
import net.minecraft.core.BlockPos;
public class SceneBuildingUtil {
	private final Select select = new Select();
	public Select select() { return select; }
	public static final class Select {
		public Selection position(BlockPos pos) { return new Selection(Set.of(pos)); }
	}
}
