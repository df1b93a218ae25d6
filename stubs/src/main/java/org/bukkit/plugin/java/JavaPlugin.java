// Stand-in for the server API: the base of a plugin, with its server and its config.yml.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private Server server;
    private Path configFile;
    private URLClassLoader jar;
    private ConfigurationSection config;

    // Called by the server that loads the plugin, before onEnable
    public final void init(Server server, Path dataFolder, URLClassLoader jar) {
        this.server = server;
        this.configFile = dataFolder.resolve("config.yml");
        this.jar = jar;
    }

    public Server getServer() {
        return server;
    }

    public void onEnable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    // Copies config.yml out of the jar only when the data folder holds none
    public void saveDefaultConfig() {
        if (Files.exists(configFile)) {
            return;
        }
        try (InputStream in = jar.findResource("config.yml").openStream()) {
            Files.createDirectories(configFile.getParent());
            Files.copy(in, configFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public ConfigurationSection getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // A missing config.yml throws here; Bukkit instead loads an empty config that takes the
        // jar's config.yml as its defaults.
        try (Reader in = Files.newBufferedReader(configFile)) {
            config = new ConfigurationSection(new Yaml().load(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveConfig() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try {
            // A failed write throws here, while Bukkit's saveConfig only logs it.
            Files.writeString(configFile, new Yaml(options).dump(getConfig().map));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
