package com.garvofen.survivalswaypoint.survivalwaypoints;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class SurvivalWayPoints extends JavaPlugin implements Listener {

    /**
     * saveDefaultConfig writes the bundled config.yml only when none exists yet, so an edited file
     * is kept across restarts.
     */
    @Override
    public void onEnable(){
        //Saves the config.yml file
        saveDefaultConfig();
        // Plugin startup logic
        getServer().getPluginManager().registerEvents(this, this);
    }

    /**
     * Subcommands are tried in a fixed chain: reload, setwaypoint, gowaypoint, lists, tp, help.
     * Each stage returns when it matches, on a bare /svwp, or when the sender typed it without its
     * permission, so a subcommand needs only its own permission.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        //Handles the /svwp command
        if(command.getName().equalsIgnoreCase("svwp")){
            //Checks for permissions
            if(sender.hasPermission("survivalwaypoints.reload")){
                //Will display usage if the player just inputs /svwp
                if(args.length == 0){
                    sender.sendMessage(ChatColor.AQUA + "Usage: /" + ChatColor.WHITE + "svwp reload");
                    return true;
                    //Inputs "/svwp reload"
                }else if(args.length > 0 && args[0].equalsIgnoreCase("reload")){
                    sender.sendMessage(ChatColor.GREEN + "Reloaded SurvivalWaypoints");
                    //Reloads the config.yml file
                    reloadConfig();
                    return true;
                }
                //If the player does not have permission then this will run
            } else if(args.length == 0 || args[0].equalsIgnoreCase("reload")){
                // The text comes from svwp.no-permission in config.yml, so a reload picks up edits
                // to it.
                sender.sendMessage(getConfig().getString("svwp.no-permission"));
                return true;
            }
            //Checks for permission again
            if(sender.hasPermission("survivalwaypoints.setwaypoint")){
                //If the player does not type a arg it will run
                if(args.length == 0){
                    sender.sendMessage(ChatColor.AQUA + "Usage: /" + ChatColor.WHITE + "svwp setwaypoint");
                    return true;
                    //Runs if the player types /svwp setwaypoint
                }else if(args.length > 0 && args[0].equalsIgnoreCase("setwaypoint")){
                    //Casts sender to be a player
                    Player p = (Player) sender;
                    //Gets the location of the sender
                    Location loc = p.getLocation();
                    //Sets context path and saves world
                    getConfig().set("players." + p.getName() + ".World", loc.getWorld().getName());
                    //Sets location to x
                    getConfig().set("players." + p.getName() + ".X", loc.getX());
                    //Sets location to y
                    getConfig().set("players." + p.getName() + ".Y", loc.getY());
                    //Sets location to z
                    getConfig().set("players." + p.getName() + ".Z", loc.getZ());
                    //Save all the config
                    saveConfig();
                    //Tells the player that his waypoint is saved and working
                    p.sendMessage(ChatColor.YELLOW + "Waypoint saved successfully!");
                    // The waypoint is kept under players.<name> as World plus X, Y and Z doubles.
                    // Standing at 12.5, 64.0, -30.25 stores X 12.5, Y 64.0, Z -30.25, and a later
                    // save by the same name overwrites it.
                    return true;
                }
            } else if(args.length > 0 && args[0].equalsIgnoreCase("setwaypoint")){
                sender.sendMessage(getConfig().getString("svwp.no-permission"));
                return true;
            }
            // This is the goto waypoint.
            if(sender.hasPermission("survivalwaypoints.gowaypoint")){
                if(args.length == 0){
                    sender.sendMessage(ChatColor.AQUA + "Usage: /" + ChatColor.WHITE + "svwp gowaypoint");
                    return true;
                }else if(args.length > 0 && args[0].equalsIgnoreCase("gowaypoint")){
                    // Any exception in this block is reported as a missing waypoint, including the
                    // cast failing for a sender that is not a player. Returning false makes Bukkit
                    // also show the usage defined for the command.
                    try {
                        //Casts sender object to a player object
                        Player p = (Player) sender;
                        //Gets the world from config file
                        String world = getConfig().getString("players." + p.getName() + ".World");
                        //Grabs the X from the config file
                        double x = getConfig().getDouble("players." + p.getName() + ".X");
                        //Grabs the y from the config file
                        double y = getConfig().getDouble("players." + p.getName() + ".Y");
                        //Grabs the z from the config file
                        double z = getConfig().getDouble("players." + p.getName() + ".Z");
                        //Creates a new location from what is in the config file
                        Location loc = new Location(Bukkit.getWorld(world), x, y, z);
                        //Teleports the player to the location
                        p.teleport(loc);
                        //Reports true so the command counts as handled
                        return true;
                    } catch(Exception ex){
                        sender.sendMessage(ChatColor.RED + "No waypoint found!");
                        //Returns false if the player does not have a waypoint
                        return false;
                    }
                }
            } else if(args.length > 0 && args[0].equalsIgnoreCase("gowaypoint")){
                sender.sendMessage(getConfig().getString("svwp.no-permission"));
                return true;
            }
        }
        // This check and the ones after it sit outside the svwp name test, so they run for any
        // command routed to this plugin once the stages above fall through.
        if(sender.hasPermission("survivalwaypoints.admin.lists")){
            if(args.length ==0){
                sender.sendMessage(ChatColor.AQUA + "Usage: /" + ChatColor.WHITE + "svwp lists");
                return true;
            }else if(args.length > 0 && args[0].equalsIgnoreCase("lists")){
                try {
                    // getConfigurationSection returns null until a waypoint has been saved, and
                    // the resulting exception is caught below, so the command returns false with
                    // no message.
                    for (String curr : getConfig().getConfigurationSection("players").getKeys(false)) {
                        sender.sendMessage(curr);
                    }
                    return true;
                }catch(Exception ex){
                    return false;
                }
            }
        } else if(args.length > 0 && args[0].equalsIgnoreCase("lists")){
            sender.sendMessage(getConfig().getString("svwp.no-permission"));
            return true;
        }
        if(sender.hasPermission("survivalwaypoints.admin.tp")) {
            if (args.length == 0) {
                sender.sendMessage(ChatColor.AQUA + "Usage: /" + ChatColor.WHITE + "svwp tp <player name>");
                return true;
            } else if (args.length > 0 && args[0].equalsIgnoreCase("tp")) {
                //Needs the name of the player whose waypoint is used
                if (args.length < 2) {
                    sender.sendMessage(ChatColor.AQUA + "Usage: /" + ChatColor.WHITE + "svwp tp <player name>");
                    return true;
                }
                //No waypoint has been saved yet
                if (getConfig().getConfigurationSection("players") == null) {
                    sender.sendMessage(ChatColor.RED + "Player does not have waypoint");
                    return true;
                }
                for (String curr : getConfig().getConfigurationSection("players").getKeys(false)) {
                    // Names are matched against the stored keys ignoring case, so "alex" finds a
                    // waypoint saved under "Alex".
                    if (args[1].equalsIgnoreCase(curr)) {
                        //Gets the world from config file
                        String world = getConfig().getString("players." + curr + ".World");
                        //Grabs the X from the config file
                        double x = getConfig().getDouble("players." + curr + ".X");
                        //Grabs the y from the config file
                        double y = getConfig().getDouble("players." + curr + ".Y");
                        //Grabs the z from the config file
                        double z = getConfig().getDouble("players." + curr + ".Z");
                        //Creates a new location from what is in the config file
                        Location loc = new Location(Bukkit.getWorld(world), x, y, z);
                        //Casts the sender to a player
                        Player msgPlr = (Player) sender;
                        //Causes the player to teleport to the location
                        msgPlr.teleport(loc);
                        return true;
                    }
                }
                // Reached only when no stored name matches args[1].
                sender.sendMessage(ChatColor.RED + "Player does not have waypoint");
                return true;
            }
        } else if(args.length > 0 && args[0].equalsIgnoreCase("tp")){
            sender.sendMessage(getConfig().getString("svwp.no-permission"));
            return true;
        }
        if(sender.hasPermission("survivalwaypoints.help")){
            if(args.length == 0){
                sender.sendMessage(ChatColor.AQUA + "Usage: /" + ChatColor.WHITE + "/svwp help");
                return true;
            }else if(args.length > 0 && args[0].equalsIgnoreCase("help")){
                sender.sendMessage(ChatColor.LIGHT_PURPLE + "Following available commands:");
                sender.sendMessage("/svwp setwaypoint ");
                sender.sendMessage("/svwp gowaypoint ");
                sender.sendMessage("/svwp lists ");
                sender.sendMessage("/svwp tp <player name> ");
                return true;
            }
        } else if(args.length > 0 && args[0].equalsIgnoreCase("help")){
            sender.sendMessage(getConfig().getString("svwp.no-permission"));
            return true;
        }
        //Returns false if no subcommand matched
        return false;
    }

    //This will create a boss bar in front of the player when they join.
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e){
        createBossBar(e.getPlayer());
    }
    //Method to create a boss Bar.
    private void createBossBar(Player p){
        // A new bar is created on every join and is not kept, so nothing here removes or updates
        // it later.
        BossBar bossBar = getServer().createBossBar("Work?", BarColor.BLUE, BarStyle.SOLID);
        // This title replaces the one passed to createBossBar above.
        bossBar.setTitle(ChatColor.YELLOW + "Does it really work?");
        bossBar.addPlayer(p); // shows the boss bar to the player
    }
}
