/*
 * Client-side effects for sentry gunfire: muzzle flash, arm recoil, shot and bolt sounds, ejected
 * shell casings and bullet tracers. Shot events arrive either for a fixed sentry block (fixedShot)
 * or for a contraption-mounted actor (mountedShot). Both build a gun pose and a local-to-world
 * mapping, then hand off to shoot. shoot stamps a per-owner ShotVisual in the static SHOTS map,
 * which the static flash and recoilPose queries read, and fills this instance's shell, tracer and
 * sound lists; tick advances those lists, render draws them, and useLevel wipes them whenever the
 * client level changes. Ponder scenes use a separate static PONDER_EFFECTS path timed in scene
 * ticks, with shells positioned in closed form.
 */
package pelvavan.upo.sentrymechanicalarm.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.client.model.BedrockAmmoModel;
import com.tacz.guns.client.resource.GunDisplayInstance;
import com.tacz.guns.client.resource.pojo.display.SoundData;
import com.tacz.guns.client.resource.pojo.display.gun.ShellEjection;
import com.tacz.guns.client.sound.GunSoundInstance;
import com.tacz.guns.config.client.SoundConfig;
import com.tacz.guns.init.ModSounds;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.guns.sound.SoundManager;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.companion.math.Pose3dc;
import dev.ryanhcode.sable.sublevel.ClientSubLevel;

import pelvavan.upo.sentrymechanicalarm.compat.create.SentryMovementBehaviour;
import pelvavan.upo.sentrymechanicalarm.content.SentryArmBlockEntity;
import pelvavan.upo.sentrymechanicalarm.network.ContraptionSentryPayloads;
import pelvavan.upo.sentrymechanicalarm.network.SentryShotPayload;
import pelvavan.upo.sentrymechanicalarm.sentry.SentryAim;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.function.UnaryOperator;

import net.createmod.catnip.animation.AnimationTickHolder;
import net.createmod.ponder.api.level.PonderLevel;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.event.level.LevelEvent;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Client-side shot effects: muzzle flash, recoil, sounds, shell casings and tracers. */
public final class SentryShotEffects {
    /**
     * Maps a sound id to a "tacz_sounds/<path>.ogg" resource path; playSound uses the existence of
     * that file to choose between the gun sound event and a plain variable-range event.
     */
    private static final FileToIdConverter TACZ_SOUNDS = new FileToIdConverter("tacz_sounds", ".ogg");
    /**
     * Tried in order by playShotSound until one plays, so the third-person shot is preferred and
     * the first-person one is the fallback.
     */
    private static final List<String> SHOT_SOUNDS = List.of(SoundManager.SHOOT_3P_SOUND, SoundManager.SHOOT_SOUND);
    /**
     * Silenced guns try their silenced sounds first and fall back to the normal shot sounds when
     * the display defines no silenced ones.
     */
    private static final List<String> SILENCED_SHOT_SOUNDS = List.of(
            SoundManager.SILENCE_3P_SOUND,
            SoundManager.SILENCE_SOUND,
            SoundManager.SHOOT_3P_SOUND,
            SoundManager.SHOOT_SOUND
    );
    /**
     * Wall-clock window during which flash() still reports a shot's flash, one 50 ms game tick.
     */
    private static final long FLASH_MS = 50;
    /**
     * Milliseconds per game tick, used to put ponder scene ticks on the same millisecond scale
     * SentryRecoil uses outside ponder.
     */
    private static final double TICK_MS = 50;
    /**
     * A tracer's head moves 8 blocks per game tick and its visible streak is 2 blocks long.
     */
    private static final double TRACER_SPEED = 8;
    private static final double TRACER_LENGTH = 2;

    /**
     * Keyed by shot owner, a SentryArmBlockEntity for fixed sentries or a MovementContext for
     * mounted ones; weak keys let entries disappear with their owner, and the map is static so the
     * static render queries can reach it.
     */
    private static final Map<Object, ShotVisual> SHOTS = new WeakHashMap<>();
    /**
     * Ponder-only state per sentry, timed in scene ticks; useLevel does not clear it.
     */
    private static final Map<SentryArmBlockEntity, PonderEffects> PONDER_EFFECTS = new WeakHashMap<>();

    private final List<Shell> shells = new ArrayList<>();
    private final List<Tracer> tracers = new ArrayList<>();
    /**
     * Sound instances per sound id, oldest first, so playSound can stop the oldest one when the
     * concurrency limit is reached.
     */
    private final Map<ResourceLocation, ArrayDeque<GunSoundInstance>> sounds = new HashMap<>();
    /**
     * Level that the instance lists belong to; changing it through useLevel discards them.
     */
    private ClientLevel level;

    /**
     * Gun and display ids the flash was fired with, plus a random roll angle in [0, 360) degrees.
     */
    record Flash(ResourceLocation gun, ResourceLocation display, float angle) {}

    /** Returns the owner's current muzzle flash if it still matches the held gun. */
    static Flash flash(Object owner, ItemStack gun) {
        Flash flash;
        // In ponder the flash lasts exactly the scene tick of the shot; elsewhere it lasts
        // FLASH_MS of wall time, e.g. fired at 1000 ms it shows at 1049 and is gone at 1050.
        if (owner instanceof SentryArmBlockEntity sentry && sentry.getLevel() instanceof PonderLevel ponder) {
            PonderEffects effects = PONDER_EFFECTS.get(sentry);
            flash = effects != null && effects.shotTick == ponder.scene.getCurrentTime() ? effects.flash : null;
        } else {
            ShotVisual shot = SHOTS.get(owner);
            flash = shot != null && Util.getMillis() - shot.firedAt < FLASH_MS ? shot.flash : null;
        }
        // Also null when the held gun or display differs from the one fired, and for silenced
        // shots, whose stored flash is null.
        if (flash == null || !(gun.getItem() instanceof IGun item)
                || !flash.display.equals(item.getGunDisplayId(gun)) || !flash.gun.equals(item.getGunId(gun))) {
            return null;
        }
        return flash;
    }

    /** Adds the recoil kick of the last shot to the lower arm angle. */
    static SentryAim.Pose recoilPose(Object owner, SentryAim.Pose base, float partialTicks) {
        float kick;
        if (owner instanceof SentryArmBlockEntity sentry && sentry.getLevel() instanceof PonderLevel ponder) {
            PonderEffects effects = PONDER_EFFECTS.get(sentry);
            if (effects == null) {
                return base;
            }
            // Ponder time in milliseconds: scene tick 40 at partial 0.5 gives 40.5 * 50 = 2025,
            // matching fire(shotTick * TICK_MS) in recordPonderShot.
            double time = (ponder.scene.getCurrentTime() + (double) partialTicks) * TICK_MS;
            kick = effects.recoil.angle(time);
        } else {
            ShotVisual shot = SHOTS.get(owner);
            if (shot == null) {
                return base;
            }
            kick = shot.recoil.angle(Util.getMillis());
        }
        // Only the lower arm angle is offset; with no kick the base pose object is returned
        // unchanged.
        return kick == 0 ? base : new SentryAim.Pose(base.yaw(), base.lowerArm() + kick, base.upperArm(), base.pitch());
    }

    void fixedShot(SentryShotPayload.ClientShot event) {
        SentryShotPayload shot = event.shot();
        ClientLevel current = Minecraft.getInstance().level;
        // Ignored when the client has no level or the block at the payload position is no longer a
        // sentry.
        if (current != null && current.getBlockEntity(shot.pos()) instanceof SentryArmBlockEntity sentry) {
            float partial = AnimationTickHolder.getPartialTicks();
            // The gun pose includes the current recoil so the shell leaves from where the gun is
            // drawn this frame.
            SentryAim.Pose aim = recoilPose(sentry, sentry.getAimPose(partial), partial);
            PoseStack pose = SentryArmRenderer.gunPose(sentry.getBlockState(), aim, shot.gun(), false);
            // gunPose points are relative to the block's lower corner; on a sub-level the shifted
            // point is further mapped through the carrier's render pose at this partial tick.
            UnaryOperator<Vec3> toWorld = point -> Vec3.atLowerCornerOf(shot.pos()).add(point);
            if (Sable.HELPER.getContaining(sentry) instanceof ClientSubLevel subLevel) {
                Pose3dc carrier = subLevel.renderPose(partial);
                toWorld = point -> carrier.transformPosition(Vec3.atLowerCornerOf(shot.pos()).add(point));
            }
            // Fixed sentries sound from the block centre, mapped the same way as the shell.
            Vec3 soundPos = toWorld.apply(new Vec3(0.5, 0.5, 0.5));
            shoot(current, sentry, shot.gun(), shot.muzzle(), shot.yaw(), shot.pitch(), pose, toWorld, soundPos, false);
        }
    }

    void mountedShot(ContraptionSentryPayloads.ClientShot event) {
        MovementContext actor = event.actor();
        ContraptionSentryPayloads.Shot shot = event.shot();
        AbstractContraptionEntity entity = actor.contraption.entity;
        // Only handled when the actor's world is the current client level and the contraption
        // entity exists.
        if (actor.world instanceof ClientLevel current && entity != null && current == Minecraft.getInstance().level) {
            float partial = AnimationTickHolder.getPartialTicks();
            SentryAim.Pose aim = recoilPose(actor, SentryMovementBehaviour.pose(actor, partial), partial);
            PoseStack pose = SentryArmRenderer.gunPose(actor.state, aim, shot.gun(), true);
            shoot(
                    current,
                    actor,
                    shot.gun(),
                    shot.muzzle(),
                    shot.yaw(),
                    shot.pitch(),
                    pose,
                    point -> entity.toGlobalVector(Vec3.atLowerCornerOf(actor.localPos).add(point), partial),
                    shot.muzzle(),
                    true
            );
        }
    }

    private void shoot(
            ClientLevel current,
            Object owner,
            ItemStack stack,
            Vec3 muzzle,
            float yaw,
            float pitch,
            PoseStack pose,
            UnaryOperator<Vec3> toWorld,
            Vec3 soundPos,
            boolean mounted
    ) {
        // Switches level first so effects from a previous level are discarded before the new ones
        // are added.
        useLevel(current);
        if (!(stack.getItem() instanceof IGun gun)) {
            return;
        }
        boolean silenced = SentryGunVisual.isSilenced(stack);
        Flash flash = silenced ? null : new Flash(
                gun.getGunId(stack),
                gun.getGunDisplayId(stack),
                current.random.nextFloat() * 360F
        );
        // One ShotVisual per owner, reused so each shot restarts its flash timer and recoil; tick
        // removes it once the recoil has finished.
        ShotVisual visual = SHOTS.computeIfAbsent(owner, ignored -> new ShotVisual());
        visual.firedAt = Util.getMillis();
        visual.flash = flash;
        visual.recoil.fire(visual.firedAt);

        // Everything that needs the gun display is guarded together; with no display there is no
        // sound or shell, but the tracer below is still added.
        SentryVisualGuard.run(() -> TimelessAPI.getGunDisplay(stack).ifPresent(display -> {
            GunData gunData = TimelessAPI.getCommonGunIndex(gun.getGunId(stack))
                    .map(CommonGunIndex::getGunData)
                    .orElse(null);
            // The gun data's fire-sound multiplier scales volume, defaulting to 1 when there is no
            // gun data or fire sound.
            float multiplier = gunData != null && gunData.getFireSound() != null
                    ? gunData.getFireSound().getFireMultiplier()
                    : 1F;
            // Example: an unsilenced mounted shot with multiplier 1.5 plays at 4 * 1.5 = 6; a
            // silenced one at 0.25 * 1.5 = 0.375.
            float volume = silenced ? 0.25F : mounted ? 4F : 3F;
            // Pitch jitter in [0.95, 1.05).
            float soundPitch = 1F + (current.random.nextFloat() - 0.5F) * 0.1F;
            // Sound errors must not prevent the shell from being ejected.
            SentryVisualGuard.run(() -> playShotSound(
                    current,
                    soundPos,
                    display,
                    silenced,
                    volume * multiplier,
                    soundPitch
            ));

            // Without gun data there is no ammo id, so no shell is ejected.
            if (gunData != null) {
                ejectShell(stack, display, gunData.getAmmoId(), pose, toWorld);
            }
        }));

        Vec3 direction = Vec3.directionFromRotation(pitch, yaw);
        // Casts up to 100 blocks along the aim against block colliders only, ignoring fluids and
        // entities.
        BlockHitResult hit = current.clip(new ClipContext(
                muzzle,
                muzzle.add(direction.scale(100)),
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                CollisionContext.empty()
        ));
        // The hit point is brought out of sub-level space so the distance is measured in world
        // coordinates from the muzzle.
        Vec3 end = Sable.HELPER.projectOutOfSubLevel(current, hit.getLocation());
        double distance = muzzle.distanceTo(end);
        // Tracers skip the first 0.8 blocks when the hit is farther away, e.g. distance 10 starts
        // at 0.8 with length 9.2; shorter shots start at the muzzle, and zero distance adds no
        // tracer.
        double offset = distance > 0.8 ? 0.8 : 0;
        if (distance > 0) {
            tracers.add(new Tracer(
                    muzzle.add(direction.scale(offset)),
                    direction,
                    distance - offset,
                    current.getGameTime()
            ));
        }
    }

    void bolt(SentryShotPayload.ClientBolt event) {
        ClientLevel current = Minecraft.getInstance().level;
        if (current == null) {
            return;
        }
        useLevel(current);
        SentryShotPayload.Bolt bolt = event.bolt();
        // Bolt sounds use the payload's range and allow at most two concurrent instances per sound
        // id.
        TimelessAPI.getGunDisplay(bolt.gun()).ifPresent(display -> playSound(
                current,
                bolt.position(),
                display.getSounds(SoundManager.BOLT_SOUND),
                1F,
                1F,
                bolt.distance(),
                2
        ));
    }

    private void playShotSound(
            ClientLevel current,
            Vec3 position,
            GunDisplayInstance display,
            boolean silenced,
            float volume,
            float pitch
    ) {
        // Config limit per sound id; zero or less disables the trimming in playSound.
        int limit = SoundConfig.HIGH_FREQUENCY_SOUND_CONCURRENCY_LIMIT.get();
        // Stops at the first name that actually plays; if none can play, the shot is silent.
        for (String name : silenced ? SILENCED_SHOT_SOUNDS : SHOT_SOUNDS) {
            if (playSound(current, position, display.getSounds(name), volume, pitch, 32, limit)) {
                return;
            }
        }
    }

    /**
     * Returns false without side effects when the sound cannot be played, letting playShotSound
     * try the next name.
     */
    private boolean playSound(ClientLevel current, Vec3 position, SoundData sound, float volume, float pitch, int distance, int limit) {
        if (sound == null || sound.getSound() == null) {
            return false;
        }
        net.minecraft.client.sounds.SoundManager manager = Minecraft.getInstance().getSoundManager();
        ResourceLocation id = sound.getSound();
        // A sound is usable either as a tacz_sounds .ogg resource or as a registered sound event;
        // otherwise it is skipped.
        boolean tacz = Minecraft.getInstance().getResourceManager().getResource(TACZ_SOUNDS.idToFile(id)).isPresent();
        if (!tacz && manager.getSoundEvent(id) == null) {
            return false;
        }
        float resolvedVolume = sound.resolveVolume(current.random, volume);
        float resolvedPitch = sound.resolvePitch(current.random, pitch);
        // Rejects NaN or infinite results from the display's random volume and pitch ranges.
        if (!Float.isFinite(resolvedVolume) || !Float.isFinite(resolvedPitch)) {
            return false;
        }

        // tacz files go through the gun sound event, with the id carried on the instance; other
        // ids get a variable-range event of their own.
        SoundEvent event = tacz ? ModSounds.GUN.get() : SoundEvent.createVariableRangeEvent(id);
        // The Snowball only supplies a position for the sound instance and is never added to the
        // level here.
        Snowball source = new Snowball(current, position.x, position.y, position.z);
        GunSoundInstance instance = new GunSoundInstance(
                event,
                SoundSource.PLAYERS,
                resolvedVolume,
                resolvedPitch,
                source,
                distance,
                id,
                false,
                false,
                tacz
        );
        // Finished sounds are pruned first so only playing ones count; e.g. with limit 3 and three
        // still playing, the oldest is stopped and three remain after adding the new one.
        ArrayDeque<GunSoundInstance> active = sounds.computeIfAbsent(id, key -> new ArrayDeque<>());
        active.removeIf(previous -> !manager.isActive(previous));
        while (limit > 0 && active.size() >= limit) {
            manager.stop(active.removeFirst());
        }
        active.addLast(instance);
        manager.play(instance);
        return true;
    }

    public static void ponderShot(SentryArmBlockEntity sentry) {
        // Errors in recording are contained by the guard so they do not reach the ponder scene.
        SentryVisualGuard.run(() -> recordPonderShot(sentry));
    }

    private static void recordPonderShot(SentryArmBlockEntity sentry) {
        ItemStack stack = sentry.getHeldItem();
        if (!(stack.getItem() instanceof IGun gun) || !(sentry.getLevel() instanceof PonderLevel ponder)) {
            return;
        }
        PonderEffects effects = PONDER_EFFECTS.computeIfAbsent(sentry, ignored -> new PonderEffects());
        int shotTick = ponder.scene.getCurrentTime();
        // Drops shells expired at this tick, including ones that start after it when the scene has
        // been rewound.
        effects.shells.removeIf(shell -> shell.expiredAt(shotTick));
        effects.shotTick = shotTick;
        // The recoil clock uses scene ticks converted to milliseconds, matching the ponder branch
        // of recoilPose.
        effects.recoil.fire(shotTick * TICK_MS);
        effects.flash = SentryGunVisual.isSilenced(stack) ? null : new Flash(gun.getGunId(stack), gun.getGunDisplayId(stack), ponder.random.nextFloat() * 360F);

        Optional<ResourceLocation> ammo = TimelessAPI.getCommonGunIndex(gun.getGunId(stack)).map(index -> index.getGunData().getAmmoId());
        Optional<GunDisplayInstance> display = TimelessAPI.getGunDisplay(stack);
        if (ammo.isPresent() && display.isPresent()) {
            // Uses the full aim (partial 1) and recoil at partial 0, the state at the shot tick;
            // identity keeps the shell in block-local space because renderPonderShells draws
            // inside the sentry's pose stack.
            SentryAim.Pose aim = recoilPose(sentry, sentry.getAimPose(1), 0);
            PoseStack pose = SentryArmRenderer.gunPose(sentry.getBlockState(), aim, stack, false);
            Shell shell = makeShell(stack, display.get(), ammo.get(), pose, UnaryOperator.identity());
            if (shell != null) {
                effects.shells.add(new PonderShell(shell, shotTick));
            }
        }
    }

    static void renderPonderShells(SentryArmBlockEntity sentry, float partialTicks, PoseStack pose, MultiBufferSource buffers) {
        PonderEffects effects = PONDER_EFFECTS.get(sentry);
        if (effects == null || !(sentry.getLevel() instanceof PonderLevel ponder)) {
            return;
        }
        // Scene time in ticks, including the partial tick.
        double time = ponder.scene.getCurrentTime() + partialTicks;
        effects.shells.removeIf(shell -> shell.expiredAt(time));
        for (PonderShell preview : effects.shells) {
            Shell shell = preview.shell();
            double age = time - preview.start;
            int ticks = (int) age;
            // Closed form of Shell.tick: after n whole ticks acceleration has been added n(n-1)/2
            // times, and the fractional part adds n times the fraction; e.g. age 3.5 gives 3 + 1.5
            // = 4.5 steps.
            double accelerationSteps = ticks * (ticks - 1) / 2.0 + ticks * (age - ticks);
            Vec3 position = shell.position.add(shell.velocity.scale(age)).add(shell.acceleration.scale(accelerationSteps));
            // Rotation starts at zero, so it is just spin times age.
            renderShell(shell.ammo, position, shell.spin.scale(age), pose, buffers);
        }
    }

    private void ejectShell(ItemStack gun, GunDisplayInstance display, ResourceLocation ammo, PoseStack pose, UnaryOperator<Vec3> toWorld) {
        Shell shell = makeShell(gun, display, ammo, pose, toWorld);
        if (shell != null) {
            shells.add(shell);
        }
    }

    /**
     * Returns null when there is no ammo or ejection data, when acceleration, spin or lifetime are
     * missing or non-finite, when lifetime is not positive, or when SentryGunVisual.positionShell
     * returns false.
     */
    private static Shell makeShell(ItemStack gun, GunDisplayInstance display, ResourceLocation ammo, PoseStack pose, UnaryOperator<Vec3> toWorld) {
        ShellEjection ejection = display.getShellEjection();
        if (ammo == null || ejection == null) {
            return null;
        }
        Vector3f acceleration = ejection.getAcceleration();
        Vector3f spin = ejection.getAngularVelocity();
        float lifetime = ejection.getLivingTime();
        if (acceleration == null || !acceleration.isFinite()
                || spin == null || !spin.isFinite() || !Float.isFinite(lifetime) || lifetime <= 0
                || !SentryGunVisual.positionShell(display, pose)) {
            return null;
        }
        // Miniguns eject from an offset point with a backward, sideways velocity; other guns eject
        // from the pose origin.
        boolean minigun = SentryGunVisual.isMinigun(gun);
        Matrix4f matrix = pose.last().pose();
        Vector3f origin = matrix.transformPosition(minigun
                ? new Vector3f(0.2F, 0.65F, 0.55F)
                : new Vector3f());
        // transformDirection ignores the matrix translation, so only the pose rotation applies to
        // the velocity.
        Vector3f localVelocity = matrix.transformDirection(minigun
                ? new Vector3f(-0.11F, 0.08F, -0.05F)
                : new Vector3f(0.05F, 0.02F, -0.01F));
        Vec3 start = toWorld.apply(vector(origin));
        // Velocity is both ends mapped through toWorld and subtracted, so it follows the carrier's
        // rotation but not its translation; it is in blocks per game tick.
        Vec3 velocity = toWorld.apply(vector(origin).add(vector(localVelocity))).subtract(start);
        return new Shell(
                ammo,
                start,
                velocity,
                vector(acceleration).scale(0.0015),
                vector(spin),
                lifetime
        );
    }

    void tick(ClientTickEvent.Post event) {
        useLevel(Minecraft.getInstance().level);
        // Skipped while paused, so shells stop moving; shell expiry is measured in wall-clock
        // time, so paused time still counts toward lifetime.
        if (level == null || Minecraft.getInstance().isPaused()) {
            return;
        }
        long now = Util.getMillis();
        // Once an owner's recoil has finished, its entry is dropped and flash and recoilPose fall
        // back to null and the base pose.
        SHOTS.values().removeIf(shot -> shot.recoil.isFinished(now));
        // Expiry is checked before stepping, so removed shells are never advanced.
        shells.removeIf(shell -> shell.expiredAt(now));
        shells.forEach(Shell::tick);
        // Removed once the tail has passed the end point; e.g. distance 9.2 is removed when ticks
        // * 8 exceeds 11.2, after 2 ticks.
        tracers.removeIf(tracer -> (level.getGameTime() - tracer.fired) * TRACER_SPEED > tracer.distance + TRACER_LENGTH);
        net.minecraft.client.sounds.SoundManager manager = Minecraft.getInstance().getSoundManager();
        // Prunes finished sounds and drops ids that have none left.
        sounds.values().removeIf(active -> {
            active.removeIf(sound -> !manager.isActive(sound));
            return active.isEmpty();
        });
    }

    void unload(LevelEvent.Unload event) {
        if (event.getLevel() == level) {
            useLevel(null);
        }
    }

    /**
     * Any change, including to null, stops every tracked sound and clears shots, shells and
     * tracers; ponder effects are left untouched.
     */
    private void useLevel(ClientLevel current) {
        if (level == current) {
            return;
        }
        net.minecraft.client.sounds.SoundManager manager = Minecraft.getInstance().getSoundManager();
        sounds.values().forEach(active -> active.forEach(manager::stop));
        sounds.clear();
        SHOTS.clear();
        shells.clear();
        tracers.clear();
        level = current;
    }

    void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS
                || level == null || level != Minecraft.getInstance().level
                || tracers.isEmpty() && shells.isEmpty()) {
            return;
        }

        // Tracers and shells are drawn after translucent blocks, and only while the tracked level
        // is still the current one.
        float partial = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        Vec3 camera = event.getCamera().getPosition();
        PoseStack pose = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = Minecraft.getInstance().renderBuffers().bufferSource();

        RenderType trail = RenderType.lightning();
        VertexConsumer vertices = buffers.getBuffer(trail);
        for (Tracer tracer : tracers) {
            // The head is clamped at the hit point and the tail trails 2 blocks behind; e.g. at
            // age 4 blocks the segment is 2 to 4, and it disappears once the tail reaches the
            // distance.
            double age = (level.getGameTime() - tracer.fired + partial) * TRACER_SPEED;
            double head = Math.min(tracer.distance, age);
            double tail = Math.max(0, age - TRACER_LENGTH);
            if (head <= tail) {
                continue;
            }
            Vec3 start = tracer.start.add(tracer.direction.scale(tail)).subtract(camera);
            Vec3 end = tracer.start.add(tracer.direction.scale(head)).subtract(camera);
            // The width is perpendicular to both the tracer and the camera-relative start, so the
            // strip faces the camera; the second quad uses the negated width, reversing the
            // winding so the strip shows from both sides.
            Vec3 width = tracer.direction.cross(start).normalize().scale(0.02);
            tracerQuad(vertices, pose.last(), start, end, width);
            tracerQuad(vertices, pose.last(), start, end, width.scale(-1));
        }
        // The tracer batch is flushed before the shells are drawn into the shared buffers.
        buffers.endBatch(trail);

        for (Shell shell : shells) {
            // Between ticks, shells are interpolated by velocity and spin only, without
            // acceleration.
            Vec3 position = shell.position.add(shell.velocity.scale(partial)).subtract(camera);
            Vec3 rotation = shell.rotation.add(shell.spin.scale(partial));
            renderShell(shell.ammo, position, rotation, pose, buffers);
        }
        if (!shells.isEmpty()) {
            buffers.endBatch();
        }
    }

    /**
     * Skipped when the ammo has no shell model or its texture resource is missing; rotations are
     * applied in degrees about X, then Y, then Z, then shifted down before drawing at full
     * brightness.
     */
    private static void renderShell(ResourceLocation ammo, Vec3 position, Vec3 rotation, PoseStack pose, MultiBufferSource buffers) {
        SentryVisualGuard.draw(pose, () -> TimelessAPI.getClientAmmoIndex(ammo).ifPresent(index -> {
            BedrockAmmoModel model = index.getShellModel();
            ResourceLocation texture = index.getShellTextureLocation();
            if (model == null || texture == null
                    || Minecraft.getInstance().getResourceManager().getResource(texture).isEmpty()) {
                return;
            }
            pose.translate(position.x, position.y, position.z);
            pose.mulPose(Axis.XP.rotationDegrees((float) rotation.x));
            pose.mulPose(Axis.YP.rotationDegrees((float) rotation.y));
            pose.mulPose(Axis.ZP.rotationDegrees((float) rotation.z));
            pose.translate(0, -1.5, 0);
            RenderType type = RenderType.entityCutout(texture);
            model.render(pose, ItemDisplayContext.NONE, type, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, buffers);
        }));
    }

    /**
     * Per-owner shot state for non-ponder levels: the wall-clock shot time, the flash, and the
     * recoil animation.
     */
    private static final class ShotVisual {
        private final SentryRecoil recoil = new SentryRecoil();
        private long firedAt;
        private Flash flash;
    }

    /**
     * Ponder counterpart of ShotVisual, timed in scene ticks, plus the shells shown in the scene.
     */
    private static final class PonderEffects {
        private final List<PonderShell> shells = new ArrayList<>();
        private final SentryRecoil recoil = new SentryRecoil();
        private int shotTick;
        private Flash flash;
    }

    private record PonderShell(Shell shell, int start) {
        private boolean expiredAt(double time) {
            // Expired before its start tick (scene rewound) or once the lifetime in ticks has
            // passed, e.g. 0.5 s gives 10 ticks.
            return time < start || time - start >= shell.lifetimeSeconds * 20;
        }
    }

    /**
     * Four corners of a strip from start to end, offset by the width on each side.
     */
    private static void tracerQuad(VertexConsumer vertices, PoseStack.Pose pose, Vec3 start, Vec3 end, Vec3 width) {
        tracerVertex(vertices, pose, start.add(width));
        tracerVertex(vertices, pose, start.subtract(width));
        tracerVertex(vertices, pose, end.subtract(width));
        tracerVertex(vertices, pose, end.add(width));
    }

    private static void tracerVertex(VertexConsumer vertices, PoseStack.Pose pose, Vec3 point) {
        vertices.addVertex(pose, (float) point.x, (float) point.y, (float) point.z).setColor(0xFFFFFFFF);
    }

    private static Vec3 vector(Vector3f vector) {
        return new Vec3(vector.x, vector.y, vector.z);
    }

    /**
     * The distance is measured from the offset start; fired is the game time of the shot.
     */
    private record Tracer(Vec3 start, Vec3 direction, double distance, long fired) {}

    /**
     * Shell casing in world space, stepped once per game tick; position and velocity are in
     * blocks, and rotation and spin are in degrees.
     */
    private static final class Shell {
        private final ResourceLocation ammo;
        private final Vec3 acceleration;
        private final Vec3 spin;
        private final long firedAt = Util.getMillis();
        private final float lifetimeSeconds;
        private Vec3 position;
        private Vec3 velocity;
        private Vec3 rotation = Vec3.ZERO;

        private Shell(ResourceLocation ammo, Vec3 position, Vec3 velocity, Vec3 acceleration, Vec3 spin, float lifetimeSeconds) {
            this.ammo = ammo;
            this.position = position;
            this.velocity = velocity;
            this.acceleration = acceleration;
            this.spin = spin;
            this.lifetimeSeconds = lifetimeSeconds;
        }

        private boolean expiredAt(long now) {
            // Lifetime in wall-clock milliseconds from construction, e.g. 1.5 s expires after 1500
            // ms.
            return now - firedAt >= lifetimeSeconds * 1000.0;
        }

        private void tick() {
            // Position moves by the velocity before acceleration is applied, the order the closed
            // form in renderPonderShells reproduces.
            position = position.add(velocity);
            velocity = velocity.add(acceleration);
            rotation = rotation.add(spin);
        }
    }
}
