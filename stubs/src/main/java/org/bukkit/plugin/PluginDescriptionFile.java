// Stand-in for the Bukkit 1.7.10 API: what a plug-in's plugin.yml says (name, main class, version, commands).
package org.bukkit.plugin;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

public class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<String, Map<String, Object>>();

    /**
     * Reads a string and throws InvalidConfigurationException, while Bukkit reads a stream, throws
     * InvalidDescriptionException and rejects names with characters other than letters, digits,
     * space, underscore, dot and dash.
     */
    public PluginDescriptionFile(String contents) throws InvalidConfigurationException {
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.loadFromString(contents);
        this.name = yaml.getString("name");
        this.main = yaml.getString("main");
        this.version = yaml.getString("version");
        if (name == null || main == null || version == null) {
            throw new InvalidConfigurationException("plugin.yml needs name, main and version", null);
        }
        ConfigurationSection section = yaml.getConfigurationSection("commands");
        if (section != null) {
            for (String command : section.getKeys(false)) {
                ConfigurationSection entry = section.getConfigurationSection(command);
                commands.put(command, entry != null ? entry.getValues(false) : new LinkedHashMap<String, Object>());
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }

    public String getVersion() {
        return version;
    }

    public String getFullName() {
        return name + " v" + version;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }
}
