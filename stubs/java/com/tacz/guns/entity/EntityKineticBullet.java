// Stand-in for TACZ: a fired bullet that flies and hurts the first living entity on its path
package com.tacz.guns.entity;
import com.tacz.guns.resource.pojo.data.gun.BulletData;
import java.util.Optional;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;
public class EntityKineticBullet extends Projectile {
	public static final EntityType<EntityKineticBullet> TYPE = Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("tacz", "bullet"),
		EntityType.Builder.<EntityKineticBullet>of(EntityKineticBullet::new, MobCategory.MISC).sized(0.0625F, 0.0625F).noSave().build("bullet"));
	private BulletData data = new BulletData();
	private float power = 1;
	private Vec3 start = Vec3.ZERO;
	public EntityKineticBullet(EntityType<? extends EntityKineticBullet> type, Level level) { super(type, level); }
	public EntityKineticBullet(LivingEntity shooter, BulletData data, float power) {
		this(TYPE, shooter.level());
		setOwner(shooter);
		this.data = data;
		this.power = power;
		start = shooter.getEyePosition();
		setPos(start.x, start.y, start.z);
		setOldPosAndRot();
	}
	public void shootFromRotation(float pitch, float yaw, float inaccuracy) {
		RandomSource random = level().random;
		double spread = 0.0075 * inaccuracy;
		Vec3 direction = Vec3.directionFromRotation(pitch, yaw).add((random.nextDouble() - random.nextDouble()) * spread,
			(random.nextDouble() - random.nextDouble()) * spread, (random.nextDouble() - random.nextDouble()) * spread);
		setDeltaMovement(direction.normalize().scale(data.getSpeed() / 20));
		setXRot(pitch);
		setYRot(yaw);
	}
	@Override
	public void tick() {
		super.tick();
		Vec3 from = position(), to = from.add(getDeltaMovement());
		BlockHitResult block = level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
		if (block.getType() != HitResult.Type.MISS) to = block.getLocation();
		LivingEntity target = null;
		Vec3 hit = to;
		for (Entity entity : level().getEntities(this, new AABB(from, to).inflate(1), e -> e instanceof LivingEntity && e.isAlive() && e.isPickable() && e != getOwner())) {
			Optional<Vec3> point = entity.getBoundingBox().inflate(0.3).clip(from, to);
			if (point.isPresent() && (target == null || from.distanceToSqr(point.get()) < from.distanceToSqr(hit))) { target = (LivingEntity) entity; hit = point.get(); }
		}
		if (target != null) {
			target.hurt(new DamageSource(this, getOwner()), data.damageAt(start.distanceTo(hit)) * power);
			discard();
		} else if (block.getType() != HitResult.Type.MISS || tickCount >= data.getLifeSecond() * 20) discard();
		else {
			setPos(to.x, to.y, to.z);
			setDeltaMovement(getDeltaMovement().scale(1 - data.getFriction()).subtract(0, data.getGravity(), 0));
		}
	}
}
