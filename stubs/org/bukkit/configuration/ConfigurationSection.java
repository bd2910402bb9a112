// Stand-in for the Bukkit API: a section of parsed YAML, read by plain keys.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConfigurationSection {

    private final String name;
    private final Map<?, ?> values;

    public ConfigurationSection(String name, Map<?, ?> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    /** Null when the key holds no section. */
    public ConfigurationSection getConfigurationSection(String path) {
        return values.get(path) instanceof Map<?, ?> section ? new ConfigurationSection(path, section) : null;
    }

    public boolean isBoolean(String path) {
        return values.get(path) instanceof Boolean;
    }

    public boolean isInt(String path) {
        return values.get(path) instanceof Integer;
    }

    public boolean isDouble(String path) {
        return values.get(path) instanceof Double;
    }

    public boolean getBoolean(String path) {
        return values.get(path) instanceof Boolean value && value;
    }

    public int getInt(String path) {
        return values.get(path) instanceof Number value ? value.intValue() : 0;
    }

    public double getDouble(String path) {
        return values.get(path) instanceof Number value ? value.doubleValue() : 0;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (values.get(path) instanceof List<?> value) {
            // Every item is kept as text, nulls and maps included, whereas Bukkit keeps only
            // strings and primitive values.
            value.forEach(item -> list.add(String.valueOf(item)));
        }
        return list;
    }
}
