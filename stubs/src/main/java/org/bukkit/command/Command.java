// Stand-in for the server API: a command declared in a plugin's plugin.yml.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public record Command(String getName, String usage, JavaPlugin plugin) {
}
