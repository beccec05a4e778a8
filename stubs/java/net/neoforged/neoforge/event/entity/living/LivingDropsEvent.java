// Stand-in for NeoForge: the drops of a dying entity, editable before they spawn
package net.neoforged.neoforge.event.entity.living;
import java.util.Collection;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
public class LivingDropsEvent extends Event implements ICancellableEvent {
	private final LivingEntity entity;
	private final DamageSource source;
	private final Collection<ItemEntity> drops;
	public LivingDropsEvent(LivingEntity entity, DamageSource source, Collection<ItemEntity> drops) { this.entity = entity; this.source = source; this.drops = drops; }
	public LivingEntity getEntity() { return entity; }
	public DamageSource getSource() { return source; }
	public Collection<ItemEntity> getDrops() { return drops; }
}
