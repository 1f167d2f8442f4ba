package net.minecraftforge.fml.common;

import java.lang.reflect.Field;

/** Stand-in for FML's ObfuscationReflectionHelper: reads and writes a private field by name. */
public class ObfuscationReflectionHelper {
    public static <T, E> T getPrivateValue(Class<? super E> owner, E instance, String... names) {
        try {
            @SuppressWarnings("unchecked")
            T value = (T) find(owner, names).get(instance);
            return value;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T, E> void setPrivateValue(Class<? super T> owner, T instance, E value, String... names) {
        try {
            find(owner, names).set(instance, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Names are tried exactly as given, while Forge first remaps them for the running environment
     * and throws its own exception types.
     */
    private static Field find(Class<?> owner, String... names) {
        for (String name : names) {
            try {
                Field field = owner.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // Try the next name.
            }
        }
        throw new IllegalArgumentException("No field " + String.join("/", names) + " in " + owner.getName());
    }
}
