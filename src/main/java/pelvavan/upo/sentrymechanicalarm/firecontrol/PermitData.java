/*
 * Holds an immutable permit: a mode flag plus an ordered list of targets with at most one entry
 * per identity key. Changes return new instances through add, remove and toggleMode. read and
 * write move the value to and from an item stack's permit component, and an EMPTY value is stored
 * as the component being absent.
 */
package pelvavan.upo.sentrymechanicalarm.firecontrol;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public record PermitData(boolean safeList, List<PermitTarget> targets) {
    public static final PermitData EMPTY = new PermitData(false, List.of());

    public static final Codec<PermitData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.BOOL.optionalFieldOf("safe_list", false).forGetter(PermitData::safeList),
            PermitTarget.CODEC.listOf().optionalFieldOf("targets", List.of()).forGetter(PermitData::targets)
    ).apply(instance, PermitData::new));

    /**
     * Keeps the first target for each key and drops later duplicates, including data decoded by
     * the codec; two PlayerId entries with the same UUID but different names shrink to the first.
     */
    public PermitData {
        Set<Object> seen = new HashSet<>();
        targets = targets.stream().filter(target -> seen.add(key(target))).toList();
    }

    public static PermitData read(ItemStack stack) {
        return stack.getOrDefault(FireControlPermitRegistration.PERMIT_DATA, EMPTY);
    }

    /**
     * Removing the component instead of storing EMPTY leaves the stack bare, and read's default
     * then returns an equal value.
     */
    public void write(ItemStack stack) {
        if (this.equals(EMPTY)) {
            stack.remove(FireControlPermitRegistration.PERMIT_DATA);
        } else {
            stack.set(FireControlPermitRegistration.PERMIT_DATA, this);
        }
    }

    public boolean contains(LivingEntity entity) {
        return targets.stream().anyMatch(target -> target.matches(entity));
    }

    /**
     * Returns this when a target with the same key already exists, so adding a player again under
     * a new name keeps the old entry and its name.
     */
    public PermitData add(PermitTarget target) {
        Object key = key(target);
        if (targets.stream().anyMatch(existing -> key(existing).equals(key))) {
            return this;
        }
        List<PermitTarget> updated = new ArrayList<>(targets);
        updated.add(target);
        return new PermitData(safeList, updated);
    }

    /**
     * Uses record equality rather than the key, so the argument must equal the stored entry field
     * for field.
     */
    public PermitData remove(PermitTarget target) {
        List<PermitTarget> updated = new ArrayList<>(targets);
        return updated.remove(target) ? new PermitData(safeList, updated) : this;
    }

    public PermitData toggleMode() {
        return new PermitData(!safeList, targets);
    }

    /**
     * Keys players by UUID, mob entries by entity type id alone (ignoring the recorded name), and
     * custom names by the whole record.
     */
    private static Object key(PermitTarget target) {
        return switch (target) {
            case PermitTarget.PlayerId player -> player.id();
            case PermitTarget.MobType mob -> mob.type();
            case PermitTarget.CustomName name -> name;
        };
    }
}
