// Stand-in for Minecraft: the client singleton the host sets up
package net.minecraft.client;
import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
public class Minecraft {
	private static Minecraft instance;
	public ClientLevel level;
	public LocalPlayer player;
	public HitResult hitResult;
	public Screen screen;
	public Entity cameraEntity;
	public boolean paused;
	public final Options options = new Options();
	public final Font font = new Font();
	public final Camera camera = new Camera();
	private final Window window = new Window();
	private final ResourceManager resourceManager;
	private final SoundManager soundManager = new SoundManager();
	private final RenderBuffers renderBuffers = new RenderBuffers();
	private final ItemRenderer itemRenderer = new ItemRenderer();
	private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
	private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
	private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(camera);
	private final EntityModelSet entityModels = new EntityModelSet();
	public Minecraft(ResourceManager resourceManager) { this.resourceManager = resourceManager; instance = this; }
	public static Minecraft getInstance() { return instance; }
	/**
	 * Stores the screen and calls init on a non-null one; Minecraft's setScreen also calls removed
	 * on the old screen and opens the title screen when given null with no level loaded.
	 */
	public void setScreen(Screen next) {
		screen = next;
		if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
	}
	/**
	 * Falls back to the player when no camera entity is set, while Minecraft returns its
	 * cameraEntity field as it is.
	 */
	public Entity getCameraEntity() { return cameraEntity != null ? cameraEntity : player; }
	public boolean isPaused() { return paused; }
	public Window getWindow() { return window; }
	public ResourceManager getResourceManager() { return resourceManager; }
	public SoundManager getSoundManager() { return soundManager; }
	public RenderBuffers renderBuffers() { return renderBuffers; }
	public ItemRenderer getItemRenderer() { return itemRenderer; }
	public BlockRenderDispatcher getBlockRenderer() { return blockRenderer; }
	public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }
	public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
	public EntityModelSet getEntityModels() { return entityModels; }
}
