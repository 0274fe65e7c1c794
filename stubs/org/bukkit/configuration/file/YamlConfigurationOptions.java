/* Stand-in for the Bukkit server API, not part of the plugin: only the members ObreTro, bStats and the stand-in server call. */
package org.bukkit.configuration.file;

public class YamlConfigurationOptions extends FileConfigurationOptions {

    @Override
    public YamlConfigurationOptions copyDefaults(boolean value) {
        super.copyDefaults(value);
        return this;
    }

    @Override
    public YamlConfigurationOptions header(String value) {
        super.header(value);
        return this;
    }
}
