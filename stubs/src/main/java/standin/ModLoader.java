package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.relauncher.Side;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Stand-in for Forge's mod loader. From a mod jar it applies the mixin configs its manifest names
 * for the Mixin tweaker, finds the @Mod class, fills each @SidedProxy field with the client or
 * server proxy, creates the mod and calls its @Mod.EventHandler methods: pre-init, init, post-init.
 */
public final class ModLoader {
    private static final String MIXIN_TWEAKER = "org.spongepowered.asm.launch.MixinTweaker";
    private static final String MOD_DESCRIPTOR = "Lnet/minecraftforge/fml/common/Mod;";

    private ModLoader() {
    }

    public static Object load(File modJar, Side side, File gameDir) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {modJar.toURI().toURL()}, ModLoader.class.getClassLoader());
        String modClassName = null;
        try (JarFile jar = new JarFile(modJar)) {
            Manifest manifest = jar.getManifest();
            Attributes attributes = manifest == null ? new Attributes() : manifest.getMainAttributes();
            if (MIXIN_TWEAKER.equals(attributes.getValue("TweakClass")) && attributes.getValue("MixinConfigs") != null) {
                for (String config : attributes.getValue("MixinConfigs").split(",")) {
                    MixinApplier.addConfiguration(loader, config.trim(), side.isClient());
                }
            }
            for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
                JarEntry entry = entries.nextElement();
                if (entry.getName().endsWith(".class") && hasModAnnotation(jar.getInputStream(entry))) {
                    // With several @Mod classes the last one found is loaded, while Forge loads
                    // each as a mod.
                    modClassName = entry.getName().replace('/', '.').substring(0, entry.getName().length() - ".class".length());
                }
            }
        }
        if (modClassName == null) {
            throw new IllegalArgumentException("No @Mod class in " + modJar);
        }

        Class<?> modClass = Class.forName(modClassName, true, loader);
        for (Field field : modClass.getDeclaredFields()) {
            SidedProxy sidedProxy = field.getAnnotation(SidedProxy.class);
            if (sidedProxy != null) {
                String proxyClass = side.isClient() ? sidedProxy.clientSide() : sidedProxy.serverSide();
                field.setAccessible(true);
                field.set(null, Class.forName(proxyClass, true, loader).getDeclaredConstructor().newInstance());
            }
        }
        Object mod = modClass.getDeclaredConstructor().newInstance();
        // Only these three events reach @Mod.EventHandler methods; Forge also sends others, such
        // as the server starting events.
        for (Object event : new Object[] {new FMLPreInitializationEvent(gameDir), new FMLInitializationEvent(), new FMLPostInitializationEvent()}) {
            for (Method method : modClass.getMethods()) {
                if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0] == event.getClass()) {
                    method.invoke(mod, event);
                }
            }
        }
        return mod;
    }

    private static boolean hasModAnnotation(InputStream classFile) throws IOException {
        final boolean[] found = new boolean[1];
        try (InputStream in = classFile) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    found[0] |= MOD_DESCRIPTOR.equals(descriptor);
                    return null;
                }
            }, ClassReader.SKIP_CODE);
        }
        return found[0];
    }
}
