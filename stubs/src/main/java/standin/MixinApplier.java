package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stand-in for the mixin loader: reads a mixin config (package, "mixins" and, on the client,
 * "client"), and runs each @Inject method when a stand-in target method calls inject at HEAD or
 * RETURN. Instead of merging into the target, each target object gets one instance of a generated
 * subclass of the mixin, which holds its @Unique fields.
 */
public final class MixinApplier {
    private static final List<Injector> injectors = new ArrayList<Injector>();
    private static final Map<Object, Map<Class<?>, Object>> instances = new IdentityHashMap<Object, Map<Class<?>, Object>>();

    private static final class Injector {
        final Class<?> mixin;
        final List<Class<?>> targets;
        final Method method;
        final List<String> names;
        final String at;

        Injector(Class<?> mixin, List<Class<?>> targets, Method method, Inject inject) {
            this.mixin = mixin;
            this.targets = targets;
            this.method = method;
            this.names = Arrays.asList(inject.method());
            // Only the first @At is kept, while Mixin injects at each point listed.
            this.at = inject.at()[0].value();
        }
    }

    private MixinApplier() {
    }

    public static void clear() {
        injectors.clear();
        instances.clear();
    }

    public static void addConfiguration(ClassLoader loader, String config, boolean client) throws IOException, ClassNotFoundException {
        InputStream in = loader.getResourceAsStream(config);
        if (in == null) {
            throw new IOException("Mixin config " + config + " not found");
        }
        JsonObject json;
        try {
            json = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
        String mixinPackage = json.get("package").getAsString();
        for (String side : client ? new String[] {"mixins", "client"} : new String[] {"mixins", "server"}) {
            if (json.has(side)) {
                for (com.google.gson.JsonElement name : (JsonArray) json.get(side)) {
                    addMixin(Class.forName(mixinPackage + "." + name.getAsString(), true, loader));
                }
            }
        }
    }

    /** @Mixin is not kept at run time, so its targets are read from the class file. */
    private static void addMixin(Class<?> mixin) throws IOException, ClassNotFoundException {
        ClassNode node = new ClassNode();
        try (InputStream in = mixin.getClassLoader().getResourceAsStream(Type.getInternalName(mixin) + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        List<Class<?>> targets = new ArrayList<Class<?>>();
        for (AnnotationNode annotation : node.invisibleAnnotations) {
            for (int i = 0; annotation.desc.equals(Type.getDescriptor(Mixin.class)) && i < annotation.values.size(); i += 2) {
                // Only value is read, so targets named through the Mixin targets string attribute
                // are ignored.
                if (annotation.values.get(i).equals("value")) {
                    for (Object target : (List<?>) annotation.values.get(i + 1)) {
                        targets.add(Class.forName(((Type) target).getClassName(), false, mixin.getClassLoader()));
                    }
                }
            }
        }
        for (Method method : mixin.getDeclaredMethods()) {
            Inject inject = method.getAnnotation(Inject.class);
            if (inject != null) {
                method.setAccessible(true);
                injectors.add(new Injector(mixin, targets, method, inject));
            }
        }
    }

    /** Called by a stand-in target method; desc is its name and descriptor, at is HEAD or RETURN. */
    public static void inject(Object target, String desc, String at, Object... args) {
        for (Injector injector : injectors) {
            // The target must pass its name and descriptor exactly as written in @Inject, while
            // Mixin also matches a bare name.
            if (!injector.at.equals(at) || !injector.names.contains(desc) || !isTarget(injector, target)) {
                continue;
            }
            Object[] callArgs = Arrays.copyOf(args, args.length + 1);
            // Each callback is built non-cancellable whatever @Inject says, while Mixin honours
            // cancellable = true.
            callArgs[args.length] = new CallbackInfo(desc, false);
            try {
                // The receiver is the generated mixin instance, not the target, so a cast of this
                // to the target type fails here, unlike under Mixin.
                injector.method.invoke(instanceFor(target, injector.mixin), callArgs);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Mixin " + injector.method + " failed", e);
            }
        }
    }

    private static boolean isTarget(Injector injector, Object target) {
        for (Class<?> type : injector.targets) {
            if (type.isInstance(target)) {
                return true;
            }
        }
        return false;
    }

    private static Object instanceFor(Object target, Class<?> mixin) throws ReflectiveOperationException {
        Map<Class<?>, Object> byMixin = instances.get(target);
        if (byMixin == null) {
            byMixin = new IdentityHashMap<Class<?>, Object>();
            instances.put(target, byMixin);
        }
        Object instance = byMixin.get(mixin);
        if (instance == null) {
            instance = concreteSubclass(mixin).getDeclaredConstructor().newInstance();
            byMixin.put(mixin, instance);
        }
        return instance;
    }

    /** Defines "Mixin$Applied" extending the (abstract) mixin class with a no-argument constructor. */
    private static Class<?> concreteSubclass(Class<?> mixin) {
        String superName = Type.getInternalName(mixin);
        String name = superName + "$Applied";
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        writer.visit(Opcodes.V1_8, Opcodes.ACC_PUBLIC, name, null, superName, null);
        MethodVisitor init = writer.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
        init.visitCode();
        init.visitVarInsn(Opcodes.ALOAD, 0);
        init.visitMethodInsn(Opcodes.INVOKESPECIAL, superName, "<init>", "()V", false);
        init.visitInsn(Opcodes.RETURN);
        init.visitMaxs(0, 0);
        init.visitEnd();
        writer.visitEnd();
        final byte[] bytes = writer.toByteArray();
        return new ClassLoader(mixin.getClassLoader()) {
            Class<?> define() {
                return defineClass(name.replace('/', '.'), bytes, 0, bytes.length);
            }
        }.define();
    }
}
