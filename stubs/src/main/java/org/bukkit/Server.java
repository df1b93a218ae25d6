// Stand-in for the server API's Server, and for the server itself: it loads plugin jars from
// plugins/ and runs console lines (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final Path folder;
    private final PrintStream out;
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public Server(Path folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        for (String name : List.of("world", "world_nether", "world_the_end")) {
            worlds.put(name, new World(name));
        }
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(Path.of(""), System.out);
        for (File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"))) {
            server.load(jar);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            server.run(line);
        }
    }

    // Loads a plugin from a jar or a classes folder: reads its plugin.yml, keeps its commands and enables it
    @SuppressWarnings("unchecked")
    public void load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, folder.resolve("plugins").resolve((String) description.get("name")), loader);
        ((Map<String, Map<String, String>>) description.get("commands")).forEach((name, command) ->
                commands.put(name.toLowerCase(), new Command(name, command.get("usage"), plugin)));
        plugin.onEnable();
    }

    // Runs one console line
    public void run(String line) throws Exception {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "join" -> pluginManager.callEvent(new PlayerJoinEvent(player(words[1])));
            case "op" -> player(words[1]).op = true;
            case "perm" -> player(words[1]).permissions.add(words[2]);
            case "move" -> player(words[1]).teleport(new Location(getWorld(words[2]),
                    Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5])));
            default -> {
                if (words[0].endsWith(":")) {
                    dispatch(player(words[0].substring(0, words[0].length() - 1)), line.substring(line.indexOf(':') + 1));
                } else {
                    dispatch(console, line);
                }
            }
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().replaceFirst("^/", "").split(" +");
        String label = words[0].toLowerCase();
        Command command = commands.get(label);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            if (!command.plugin().onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length))) {
                // A command whose plugin.yml gives no usage has a null usage here, so a false
                // return ends in the internal-error message; Bukkit falls back to "/" plus the
                // command name.
                sender.sendMessage(command.usage().replace("<command>", label));
            }
        } catch (Exception e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
        }
    }

    private Player player(String name) {
        return players.computeIfAbsent(name, n -> new Player(this, n));
    }

    // Prints a line with its colour codes removed
    public void print(String line) {
        out.println(line.replaceAll("\u00a7.", ""));
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BossBar createBossBar(String title, BarColor color, BarStyle style) {
        return new BossBar(title, color, style);
    }
}
