// Stand-in for the Bukkit 1.7.10 API: a file configuration in YAML, read and written by snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        return new Yaml(options);
    }

    @Override
    public String saveToString() {
        Map<String, Object> values = toMap();
        return values.isEmpty() ? "" : yaml().dump(values);
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object loaded;
        try {
            loaded = yaml().load(contents);
        } catch (RuntimeException e) {
            throw new InvalidConfigurationException("Invalid YAML", e);
        }
        map.clear();
        if (loaded instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) loaded).entrySet()) {
                set(String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (loaded != null) {
            throw new InvalidConfigurationException("Top level is not a Map.", null);
        }
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (Exception e) {
            if (file.exists()) {
                Bukkit.getLogger().severe("Cannot load " + file + ": " + e);
            }
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(InputStream stream) {
        try {
            // A read failure throws IllegalStateException here; Bukkit logs it and returns an
            // empty configuration.
            return loadConfiguration(new String(stream.readAllBytes(), StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        StringBuilder builder = new StringBuilder();
        try {
            char[] buffer = new char[4096];
            for (int read; (read = reader.read(buffer)) > 0; ) {
                builder.append(buffer, 0, read);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return loadConfiguration(builder.toString());
    }

    private static YamlConfiguration loadConfiguration(String contents) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.loadFromString(contents);
        } catch (InvalidConfigurationException e) {
            Bukkit.getLogger().severe("Cannot load configuration: " + e);
        }
        return config;
    }
}
