/*
 * Registers the permit data component and the fire-control menu type under the
 * "sentrymechanicalarm" namespace, using deferred registers that only take effect once they are
 * bound to the mod event bus. The component saves and syncs PermitData through one codec, and the
 * menu factory builds a FireControlMenu from a UUID read from the opening buffer.
 */
package pelvavan.upo.sentrymechanicalarm.firecontrol;

import pelvavan.upo.sentrymechanicalarm.content.FireControlMenu;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class FireControlPermitRegistration {
    private static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "sentrymechanicalarm");

    private static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "sentrymechanicalarm");

    /**
     * Item stacks store permits under this component, and PermitData.CODEC serves both for saving
     * and, wrapped as a stream codec, for sending to clients, so the two forms cannot drift apart.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<PermitData>> PERMIT_DATA =
            COMPONENTS.register("permit_data", () -> DataComponentType.<PermitData>builder()
                    .persistent(PermitData.CODEC)
                    .networkSynchronized(ByteBufCodecs.fromCodec(PermitData.CODEC))
                    .build());

    /**
     * The client factory reads one UUID from the extra data, so the buffer sent when this menu
     * opens must begin with that UUID.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<FireControlMenu>> MENU =
            MENUS.register("fire_control_menu", () -> IMenuTypeExtension.create(
                    (id, inventory, data) -> new FireControlMenu(id, data.readUUID())
            ));

    private FireControlPermitRegistration() {
    }

    /**
     * Binds both registers to the given bus; until this runs, the PERMIT_DATA and MENU holders
     * have nothing to resolve to.
     */
    public static void register(IEventBus modBus) {
        COMPONENTS.register(modBus);
        MENUS.register(modBus);
    }
}
