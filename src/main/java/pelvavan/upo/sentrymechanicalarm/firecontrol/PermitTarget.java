/*
 * Describes one entry a permit can list: a specific player, a non-player entity type, or a
 * non-player with a custom name. Each entry knows how to match, display and serialize itself. The
 * codec writes a "kind" string from Kind and dispatches to that variant's map codec, so the kind
 * sits beside the variant's own fields. Each variant's matches keeps players and non-players
 * apart, so a player is only ever matched by a PlayerId entry.
 */
package pelvavan.upo.sentrymechanicalarm.firecontrol;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.Util;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public sealed interface PermitTarget {
    /**
     * kind() picks the id written on encode, and Kind::codec picks the decoder for a stored id; a
     * new variant needs both a Kind constant and a case in codec().
     */
    Codec<PermitTarget> CODEC = StringRepresentable.fromEnum(Kind::values).dispatch(
            "kind",
            PermitTarget::kind,
            Kind::codec
    );

    Kind kind();

    Component displayName();

    boolean matches(LivingEntity entity);

    /**
     * Players always become PlayerId, other entities with a custom name become CustomName (a named
     * wolf is listed by name, not type), and the rest become MobType with their current display
     * name recorded.
     */
    static PermitTarget of(LivingEntity entity) {
        if (entity instanceof Player player) {
            return new PlayerId(player.getUUID(), player.getName().getString());
        }
        if (entity.hasCustomName()) {
            return new CustomName(entity.getName().getString());
        }
        return new MobType(
                BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()),
                Optional.of(entity.getName().getString())
        );
    }

    /**
     * The serialized ids are the stored "kind" values, so changing one stops saved permits of that
     * kind from decoding.
     */
    enum Kind implements StringRepresentable {
        PLAYER("player"),
        ENTITY_TYPE("entity_type"),
        CUSTOM_NAME("custom_name");

        private final String id;

        Kind(String id) {
            this.id = id;
        }

        @Override
        public String getSerializedName() {
            return id;
        }

        MapCodec<? extends PermitTarget> codec() {
            return switch (this) {
                case PLAYER -> PlayerId.CODEC;
                case ENTITY_TYPE -> MobType.CODEC;
                case CUSTOM_NAME -> CustomName.CODEC;
            };
        }
    }

    /**
     * lastKnownName is only shown; matching goes by UUID, so a renamed player still matches.
     */
    record PlayerId(UUID id, String lastKnownName) implements PermitTarget {
        static final MapCodec<PlayerId> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                UUIDUtil.CODEC.fieldOf("uuid").forGetter(PlayerId::id),
                Codec.STRING.fieldOf("name").forGetter(PlayerId::lastKnownName)
        ).apply(instance, PlayerId::new));

        @Override
        public Kind kind() {
            return Kind.PLAYER;
        }

        @Override
        public Component displayName() {
            return Component.literal(lastKnownName);
        }

        @Override
        public boolean matches(LivingEntity entity) {
            return entity instanceof Player && id.equals(entity.getUUID());
        }
    }

    /**
     * The "name" field is optional. When it is absent, displayName uses the entity type's
     * translation key, for example "entity.minecraft.zombie" for minecraft:zombie, and falls back
     * to the id text.
     */
    record MobType(ResourceLocation type, Optional<String> recordedName) implements PermitTarget {
        static final MapCodec<MobType> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                ResourceLocation.CODEC.fieldOf("entity_type").forGetter(MobType::type),
                Codec.STRING.optionalFieldOf("name").forGetter(MobType::recordedName)
        ).apply(instance, MobType::new));

        @Override
        public Kind kind() {
            return Kind.ENTITY_TYPE;
        }

        @Override
        public Component displayName() {
            return recordedName.map(Component::literal).orElseGet(
                    () -> Component.translatableWithFallback(
                            Util.makeDescriptionId("entity", type),
                            type.toString()
                    )
            );
        }

        @Override
        public boolean matches(LivingEntity entity) {
            // Compares registry ids, so every non-player of that type matches, named or not.
            return !(entity instanceof Player) && type.equals(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()));
        }
    }

    /**
     * The codec stores only the "name" field, and equality of the whole record serves as this
     * variant's key in PermitData.
     */
    record CustomName(String name) implements PermitTarget {
        static final MapCodec<CustomName> CODEC = Codec.STRING.fieldOf("name")
                .xmap(CustomName::new, CustomName::name);

        @Override
        public Kind kind() {
            return Kind.CUSTOM_NAME;
        }

        @Override
        public Component displayName() {
            return Component.literal(name);
        }

        @Override
        public boolean matches(LivingEntity entity) {
            // Needs an actual custom name and an exact string match, so a player or an unnamed mob
            // with the same default name is not matched.
            return !(entity instanceof Player) && entity.hasCustomName() && name.equals(entity.getName().getString());
        }
    }
}
