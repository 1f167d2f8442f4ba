package net.minecraftforge.common.config;

/** Stand-in for Forge's config Property: one typed value kept as text. */
public class Property {
    public enum Type {
        STRING('S'), INTEGER('I'), BOOLEAN('B'), DOUBLE('D');

        final char id;

        Type(char id) {
            this.id = id;
        }

        static Type of(char id) {
            for (Type type : values()) {
                if (type.id == id) {
                    return type;
                }
            }
            return STRING;
        }
    }

    private final String name;
    private String defaultValue;
    private final Type type;
    private String value;
    boolean changed;

    public Property(String name, String value, Type type) {
        this.name = name;
        this.value = value;
        this.defaultValue = value;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    void setDefault(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getString() {
        return value;
    }

    public boolean getBoolean() {
        return getBoolean(Boolean.parseBoolean(defaultValue));
    }

    public boolean getBoolean(boolean fallback) {
        if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
            return Boolean.parseBoolean(value);
        }
        return fallback;
    }

    public int getInt() {
        return getInt(parseInt(defaultValue, 0));
    }

    public int getInt(int fallback) {
        return parseInt(value, fallback);
    }

    public double getDouble() {
        return getDouble(parseDouble(defaultValue, 0.0D));
    }

    public double getDouble(double fallback) {
        return parseDouble(value, fallback);
    }

    public Property set(String newValue) {
        // Setting the same text leaves the property unchanged here, while Forge's setter marks it
        // changed on every call.
        if (!newValue.equals(value)) {
            value = newValue;
            changed = true;
        }
        return this;
    }

    public Property set(boolean newValue) {
        return set(Boolean.toString(newValue));
    }

    public Property set(int newValue) {
        return set(Integer.toString(newValue));
    }

    public Property set(double newValue) {
        return set(Double.toString(newValue));
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static double parseDouble(String text, double fallback) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
