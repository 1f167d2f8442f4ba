package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import asmodeuscore.core.event.PressureEvent;

import com.mjr.extraplanets.planets.ExtraPlanetProvider;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DimensionType;
import net.minecraft.world.WorldProvider;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.relauncher.Side;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.PixelFormat;

import standin.planets.SpaceWorldProvider;

/**
 * The example that plays Forge's part: it registers a few dimensions, starts a client with an
 * integrated server (or a dedicated server), loads the mod jar through ModLoader, joins a player
 * and runs the game loop from lines on standard input. Where DISPLAY is set, the client gets a
 * LWJGL Display so GL passes draw for real.
 */
public final class ExampleHost {
    public final MinecraftServer server;
    public final Minecraft mc;
    public final EntityPlayerMP player;
    private final PrintStream out;
    private GuiScreen printedScreen;
    private int printedChat;

    private ExampleHost(File gameDir, File modJar, boolean dedicated, PrintStream out) throws Exception {
        this.out = out;
        MinecraftForge.EVENT_BUS.clear();
        ClientCommandHandler.instance.clear();
        MixinApplier.clear();
        Minecraft.clearInstance();
        DimensionManager.clear();
        DimensionManager.registerDimension(0, new DimensionType(0, "overworld", WorldProvider.class));
        DimensionManager.registerDimension(-1, new DimensionType(-1, "the_nether", WorldProvider.class));
        DimensionManager.registerDimension(7, new DimensionType(7, "Planet Mars", SpaceWorldProvider.class));
        DimensionManager.registerDimension(8, new DimensionType(8, "Ceres", ExtraPlanetProvider.class));
        this.mc = dedicated ? null : new Minecraft(gameDir, 1000, 760);
        if (mc != null && System.getenv("DISPLAY") != null && !hasDisplay()) {
            createDisplay(mc.displayWidth, mc.displayHeight);
        }
        ModLoader.load(modJar, dedicated ? Side.SERVER : Side.CLIENT, gameDir);
        this.server = new MinecraftServer(dedicated, "Player");
        this.player = server.createPlayer("Player", 0);
        if (mc != null) {
            mc.connect(player);
        }
        server.login(player);
        tick(1);
    }

    public static ExampleHost start(File gameDir, File modJar, boolean dedicated, PrintStream out) throws Exception {
        return new ExampleHost(gameDir, modJar, dedicated, out);
    }

    /** LWJGL's Display cannot even be asked without an X display. */
    private static boolean hasDisplay() {
        return System.getenv("DISPLAY") != null && Display.isCreated();
    }

    private static void createDisplay(int width, int height) throws LWJGLException {
        Display.setDisplayMode(new DisplayMode(width, height));
        Display.create(new PixelFormat().withDepthBits(24));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Server and client tick in turn on one thread, whereas Minecraft runs the integrated
            // server on its own thread.
            server.tick();
            if (mc != null) {
                mc.runTick();
            }
        }
    }

    public void frame() {
        // The partial tick is fixed at 0.5; Minecraft passes the fraction of a tick that has
        // elapsed.
        mc.renderFrame(0.5F);
        if (hasDisplay()) {
            Display.update();
        }
    }

    /** A chat line: a client command when one matches, else just said. */
    public void chat(String line) {
        if (!line.startsWith("/") || ClientCommandHandler.instance.executeCommand(server, mc.field_71439_g, line) == 0) {
            out.println("<" + player.func_70005_c_() + "> " + line);
        }
    }

    /** Clicks the button whose label contains the text, or the point "x y". */
    public void click(String target) throws IOException {
        GuiScreen screen = mc.field_71462_r;
        String[] point = target.split(" ");
        if (point.length == 2 && point[0].matches("-?\\d+") && point[1].matches("-?\\d+")) {
            screen.handleMouseClick(Integer.parseInt(point[0]), Integer.parseInt(point[1]), 0);
            return;
        }
        for (GuiButton button : screen.getButtons()) {
            if (button.field_146126_j.toLowerCase().contains(target.toLowerCase())) {
                screen.handleMouseClick(button.x + button.width / 2, button.y + button.height / 2, 0);
                return;
            }
        }
        out.println("No button \"" + target + "\"");
    }

    public void type(String text) throws IOException {
        for (char c : text.toCharArray()) {
            mc.field_71462_r.handleKeyTyped(c, 0);
        }
    }

    public void key(int keyCode) throws IOException {
        mc.field_71462_r.handleKeyTyped('\0', keyCode);
    }

    public void travel(int dimension) {
        server.transferPlayer(player, dimension);
        tick(1);
    }

    public void printScreen() {
        GuiScreen screen = mc.field_71462_r;
        printedScreen = screen;
        if (screen == null) {
            out.println("(no screen open)");
            return;
        }
        mc.renderFrame(0.5F);
        out.println("== " + screen.getClass().getSimpleName() + " ==");
        for (int i = 0; i < mc.field_71466_p.drawn.size(); i++) {
            int[] at = mc.field_71466_p.drawnAt.get(i);
            out.println("  " + mc.field_71466_p.drawn.get(i) + "   @" + at[0] + "," + at[1]);
        }
    }

    private void printNews() {
        while (printedChat < player.chat.size()) {
            out.println("[chat] " + player.chat.get(printedChat++));
        }
        if (mc != null && mc.field_71439_g != null) {
            for (String line : mc.field_71439_g.chat) {
                out.println("[chat] " + line);
            }
            mc.field_71439_g.chat.clear();
        }
        if (mc != null && mc.field_71462_r != printedScreen) {
            printScreen();
        }
    }

    /** Runs one input line; returns false on "quit". */
    public boolean run(String line) throws IOException {
        String[] words = line.trim().split(" ", 2);
        String rest = words.length > 1 ? words[1].trim() : "";
        switch (words[0]) {
            case "":
                break;
            case "quit":
                return false;
            case "tick":
                tick(rest.isEmpty() ? 1 : Integer.parseInt(rest));
                break;
            case "frame":
                frame();
                break;
            case "click":
                click(rest);
                break;
            case "type":
                type(rest);
                break;
            case "key":
                key(Integer.parseInt(rest));
                break;
            case "travel":
                travel(Integer.parseInt(rest));
                out.println("Now in dimension " + player.field_71093_bK);
                break;
            case "screen":
                printScreen();
                break;
            case "pressure":
                out.println(MinecraftForge.EVENT_BUS.post(new PressureEvent(player)) ? "Pressure event canceled by the mod"
                    : "Pressure event not canceled");
                out.println("Damage taken: " + player.damageTaken);
                break;
            default:
                if (line.startsWith("/")) {
                    chat(line.trim());
                } else {
                    out.println("Commands: /<command>, tick [n], frame, screen, click <label | x y>, type <text>, key <code>,"
                        + " travel <dimension>, pressure, quit");
                }
        }
        printNews();
        return true;
    }

    public static void main(String[] args) throws Exception {
        boolean dedicated = false;
        File gameDir = new File("run");
        File modJar = new File("mod/target/dimfog-1.0.jar");
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--server")) {
                dedicated = true;
            } else if (args[i].equals("--game-dir")) {
                gameDir = new File(args[++i]);
            } else {
                modJar = new File(args[i]);
            }
        }
        ExampleHost host = start(gameDir, modJar, dedicated, System.out);
        System.out.println("Loaded " + modJar + (dedicated ? " on a dedicated server" : " on a client with an integrated server")
            + "; config in " + new File(gameDir, "config/dimfog.cfg"));
        if (dedicated) {
            host.printNews();
            return;
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && host.run(line); line = in.readLine()) {
            // Each line is one step of the game loop.
        }
        if (hasDisplay()) {
            Display.destroy();
        }
    }
}
