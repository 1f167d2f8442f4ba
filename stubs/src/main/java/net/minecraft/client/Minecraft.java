/*
 * Unlike Minecraft, whose client world arrives over the network, this stub has no connection: each
 * runTick copies the linked server player's dimension, position and two more fields into a client
 * world, replacing that world whenever the dimension differs.
 */
package net.minecraft.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;
/**
 * Stand-in for the Minecraft client: world, player, screen, settings and the pieces of its game
 * loop that post Forge's events (a client tick, and a rendered frame). The player is connected to
 * a server player of the integrated server in this JVM.
 */
public class Minecraft {
    private static Minecraft instance;

    public WorldClient field_71441_e;
    public EntityPlayerSP field_71439_g;
    public GuiScreen field_71462_r;
    public final File field_71412_D;
    public final GameSettings field_71474_y = new GameSettings();
    public final RenderGlobal field_71438_f = new RenderGlobal(this);
    public final FontRenderer field_71466_p = new FontRenderer();
    public final int displayWidth;
    public final int displayHeight;
    public boolean paused;
    private final Framebuffer framebuffer;
    private final TextureManager textureManager = new TextureManager();
    private final SoundHandler soundHandler = new SoundHandler();
    private final List<Runnable> scheduledTasks = new ArrayList<Runnable>();
    private float renderPartialTicks;
    private EntityPlayerMP serverPlayer;

    public Minecraft(File gameDir, int displayWidth, int displayHeight) {
        this.field_71412_D = gameDir;
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
        this.framebuffer = new Framebuffer(displayWidth, displayHeight, true);
        instance = this;
    }

    public static Minecraft func_71410_x() {
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    /** Screens are laid out at half the window size. */
    public void func_147108_a(GuiScreen screen) {
        field_71462_r = screen;
        if (screen != null) {
            screen.setWorldAndResolution(this, displayWidth / 2, displayHeight / 2);
        }
    }

    public Framebuffer func_147110_a() {
        return framebuffer;
    }

    public boolean func_147113_T() {
        return paused;
    }

    public SoundHandler func_147118_V() {
        return soundHandler;
    }

    public TextureManager func_110434_K() {
        return textureManager;
    }

    /**
     * Minecraft runs a task at once when called on the client thread and returns a future; this
     * stub returns nothing and always queues the task for the next runTick.
     */
    public void func_152344_a(Runnable task) {
        scheduledTasks.add(task);
    }

    public Entity func_175606_aa() {
        return field_71439_g;
    }

    public float func_184121_ak() {
        return renderPartialTicks;
    }

    public EntityPlayerMP getServerPlayer() {
        return serverPlayer;
    }

    /** Joins the integrated server as that server player. */
    public void connect(EntityPlayerMP player) {
        this.serverPlayer = player;
    }

    /** One client tick: follows the server player's dimension and place, runs tasks, moves clouds. */
    public void runTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (serverPlayer != null) {
            followServerPlayer();
        }
        List<Runnable> tasks = new ArrayList<Runnable>(scheduledTasks);
        scheduledTasks.clear();
        for (Runnable task : tasks) {
            task.run();
        }
        if (field_71441_e != null && !paused) {
            field_71438_f.updateClouds();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    private void followServerPlayer() {
        if (field_71441_e == null || field_71441_e.field_73011_w.getDimension() != serverPlayer.field_71093_bK) {
            field_71441_e = new WorldClient(serverPlayer.func_71121_q());
            field_71439_g = new EntityPlayerSP(field_71441_e, serverPlayer.func_70005_c_());
            field_71441_e.field_73010_i.add(field_71439_g);
        }
        field_71441_e.syncTime();
        field_71439_g.setPosition(serverPlayer.field_70165_t, serverPlayer.field_70163_u, serverPlayer.field_70161_v);
        field_71439_g.field_70177_z = serverPlayer.field_70177_z;
        field_71439_g.field_70122_E = serverPlayer.field_70122_E;
    }

    /** One frame: fog, sky, world-last, living entities, then the open screen. */
    public void renderFrame(float partialTicks) {
        renderPartialTicks = partialTicks;
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, partialTicks));
        if (field_71441_e != null && field_71439_g != null) {
            setupFog(partialTicks);
            field_71438_f.func_174976_a(partialTicks, 2);
            MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(field_71438_f, partialTicks));
            for (EntityPlayer living : new ArrayList<EntityPlayer>(field_71441_e.field_73010_i)) {
                renderLiving(living, partialTicks);
            }
        }
        if (field_71462_r != null) {
            field_71466_p.drawn.clear();
            field_71466_p.drawnAt.clear();
            field_71462_r.func_73863_a(-1, -1, partialTicks);
            MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.DrawScreenEvent.Post(field_71462_r, -1, -1, partialTicks));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, partialTicks));
    }

    private void setupFog(float partialTicks) {
        Vec3d fog = field_71441_e.field_73011_w.getFogColor(partialTicks);
        MinecraftForge.EVENT_BUS.post(new EntityViewRenderEvent.FogColors(field_71439_g, partialTicks,
            (float) fog.field_72450_a, (float) fog.field_72448_b, (float) fog.field_72449_c));
        float farPlane = field_71474_y.field_151451_c * 16.0F;
        EntityViewRenderEvent.FogDensity density = new EntityViewRenderEvent.FogDensity(field_71439_g, partialTicks, 0.1F);
        if (MinecraftForge.EVENT_BUS.post(density)) {
            GlStateManager.func_179095_a(density.getDensity());
        } else {
            GlStateManager.func_187430_a(GlStateManager.FogMode.LINEAR);
            GlStateManager.func_179102_b(farPlane * 0.75F);
            GlStateManager.func_179153_c(farPlane);
        }
        MinecraftForge.EVENT_BUS.post(new EntityViewRenderEvent.RenderFogEvent(field_71439_g, partialTicks, 0, farPlane));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void renderLiving(EntityLivingBase living, float partialTicks) {
        if (!MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre(living, partialTicks))) {
            MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post(living, partialTicks));
        }
    }
}
