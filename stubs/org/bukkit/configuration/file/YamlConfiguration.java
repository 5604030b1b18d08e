// Bukkit API stand-in over a YAML library whose own class is final.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bspfsystems.yamlconfiguration.configuration.MemoryConfiguration;

public class YamlConfiguration extends MemoryConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        org.bspfsystems.yamlconfiguration.file.YamlConfiguration.loadConfiguration(file).getValues(false)
                .forEach(config::set);
        return config;
    }

    public void save(File file) throws IOException {
        var yaml = new org.bspfsystems.yamlconfiguration.file.YamlConfiguration();
        getValues(false).forEach(yaml::set);
        yaml.save(file);
    }
}
