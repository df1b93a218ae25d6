// Stand-in for the server API: a player on the stand-in server.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final Server server;
    private final String name;
    private Location location;
    // Granted from the server's console
    public boolean op;
    public final Set<String> permissions = new HashSet<>();

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
        location = new Location(server.getWorld("world"), 0, 64, 0);
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public boolean teleport(Location to) {
        if (to.getWorld() == null) {
            throw new IllegalArgumentException("Location has no world");
        }
        location = to;
        // Unlike Bukkit, teleport also prints the new position to the console, and the tests read
        // that line as the result of a move.
        server.print(name + " is at " + to.getWorld().getName() + " " + to.getX() + " " + to.getY() + " " + to.getZ());
        return true;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }
}
