package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Forge's Configuration: categories of typed keys, loaded from and saved to one file
 * in Forge's layout ("category {" / "    D:key=value" / "}"). get with a default creates the key
 * only when it is missing.
 */
public class Configuration {
    private final File file;
    private final Map<String, Map<String, Property>> categories = new LinkedHashMap<String, Map<String, Property>>();
    private final Map<String, String> comments = new LinkedHashMap<String, String>();
    private boolean changed;

    public Configuration(File file) {
        // Forge's constructor loads the file at once, but in this stub load must be called.
        this.file = file;
    }

    public void load() {
        categories.clear();
        changed = false;
        if (!file.exists()) {
            return;
        }
        try {
            Map<String, Property> category = null;
            for (String raw : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String line = raw.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (line.endsWith("{")) {
                    category = category(line.substring(0, line.length() - 1).trim());
                } else if (line.equals("}")) {
                    category = null;
                } else if (category != null && line.length() > 2 && line.charAt(1) == ':' && line.indexOf('=') > 2) {
                    String key = line.substring(2, line.indexOf('='));
                    category.put(key, new Property(key, line.substring(line.indexOf('=') + 1), Property.Type.of(line.charAt(0))));
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Cannot read " + file, e);
        }
    }

    public void save() {
        List<String> lines = new ArrayList<String>();
        lines.add("# Configuration file");
        for (Map.Entry<String, Map<String, Property>> category : categories.entrySet()) {
            lines.add("");
            if (comments.containsKey(category.getKey())) {
                lines.add("# " + comments.get(category.getKey()));
            }
            lines.add(category.getKey() + " {");
            for (Property property : category.getValue().values()) {
                lines.add("    " + property.getType().id + ":" + property.getName() + "=" + property.getString());
                property.changed = false;
            }
            lines.add("}");
        }
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException("Cannot write " + file, e);
        }
        changed = false;
    }

    public boolean hasChanged() {
        if (changed) {
            return true;
        }
        for (Map<String, Property> category : categories.values()) {
            for (Property property : category.values()) {
                if (property.changed) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasKey(String category, String key) {
        return categories.containsKey(category) && categories.get(category).containsKey(key);
    }

    public void addCustomCategoryComment(String category, String comment) {
        // As in Forge, a comment alone does not mark the file changed.
        category(category);
        comments.put(category, comment);
    }

    public Property get(String category, String key, boolean defaultValue) {
        return get(category, key, Boolean.toString(defaultValue), Property.Type.BOOLEAN);
    }

    public Property get(String category, String key, int defaultValue) {
        return get(category, key, Integer.toString(defaultValue), Property.Type.INTEGER);
    }

    public Property get(String category, String key, double defaultValue) {
        return get(category, key, Double.toString(defaultValue), Property.Type.DOUBLE);
    }

    public Property get(String category, String key, String defaultValue) {
        return get(category, key, defaultValue, Property.Type.STRING);
    }

    /**
     * A stored value that does not parse as the requested type is kept here, while Forge's typed
     * get resets it to the default.
     */
    private Property get(String categoryName, String key, String defaultValue, Property.Type type) {
        Map<String, Property> category = category(categoryName);
        Property property = category.get(key);
        if (property == null) {
            property = new Property(key, defaultValue, type);
            category.put(key, property);
            changed = true;
        } else {
            property.setDefault(defaultValue);
        }
        return property;
    }

    private Map<String, Property> category(String name) {
        Map<String, Property> category = categories.get(name);
        if (category == null) {
            category = new LinkedHashMap<String, Property>();
            categories.put(name, category);
            changed = true;
        }
        return category;
    }
}
