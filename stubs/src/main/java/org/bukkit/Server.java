// Stand-in for the Minecraft 1.7.10 server (Bukkit's Server, done plainly): players, worlds, commands,
// plug-ins, scheduler, services, recipes and broadcasts.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_7_R4.CraftOfflinePlayer;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final File folder;
    private final Logger logger = Logger.getLogger("Minecraft");
    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Map<UUID, CraftPlayer> online = new LinkedHashMap<UUID, CraftPlayer>();
    private final Map<UUID, OfflinePlayer> offline = new HashMap<UUID, OfflinePlayer>();
    private final List<World> worlds = new ArrayList<World>();
    private final List<Recipe> recipes = new ArrayList<Recipe>();
    private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();

    public Server(File folder) {
        this.folder = folder;
        this.worlds.add(new World("world"));
        Bukkit.setServer(this);
    }

    public File getWorldContainer() {
        return folder;
    }

    public String getBukkitVersion() {
        return "1.7.10-R0.1-SNAPSHOT";
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(new ArrayList<CraftPlayer>(online.values()));
    }

    public Player getPlayer(UUID uuid) {
        return online.get(uuid);
    }

    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null) {
            return exact;
        }
        // The first prefix match in join order wins here; CraftBukkit instead picks the match
        // whose name is shortest.
        for (Player player : online.values()) {
            if (player.getName().toLowerCase().startsWith(name.toLowerCase())) {
                return player;
            }
        }
        return null;
    }

    public Player getPlayerExact(String name) {
        for (Player player : online.values()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        OfflinePlayer player = online.get(uuid);
        if (player == null) {
            player = offline.get(uuid);
        }
        return player != null ? player : new CraftOfflinePlayer(null, uuid, false);
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        OfflinePlayer player = getPlayerExact(name);
        if (player != null) {
            return player;
        }
        for (OfflinePlayer known : offline.values()) {
            if (name.equalsIgnoreCase(known.getName())) {
                return known;
            }
        }
        // The UUID is always derived from the name here, with none of the profile lookup an
        // online-mode server makes, and getBytes uses the platform charset where CraftBukkit uses
        // UTF-8.
        return new CraftOfflinePlayer(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), false);
    }

    /** Stand-in only: a client named {@code name} logs in; PlayerJoinEvent is called. */
    public CraftPlayer join(String name) {
        OfflinePlayer known = getOfflinePlayer(name);
        CraftPlayer player = new CraftPlayer(this, name, known.getUniqueId(), known.hasPlayedBefore());
        online.put(player.getUniqueId(), player);
        player.getWorld().addEntity(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** Stand-in only: the player logs out and is remembered as having played. */
    public void quit(Player player) {
        player.closeInventory();
        online.remove(player.getUniqueId());
        player.getWorld().removeEntity(player);
        offline.put(player.getUniqueId(), new CraftOfflinePlayer(player.getName(), player.getUniqueId(), true));
    }

    public World getWorld(String name) {
        for (World world : worlds) {
            if (world.getName().equals(name)) {
                return world;
            }
        }
        return null;
    }

    public List<World> getWorlds() {
        return new ArrayList<World>(worlds);
    }

    public boolean addRecipe(Recipe recipe) {
        return recipes.add(recipe);
    }

    public void resetRecipes() {
        // This empties the recipe list, where Bukkit restores the default recipes.
        recipes.clear();
    }

    public int broadcastMessage(String message) {
        for (Player player : online.values()) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
        return online.size();
    }

    public int broadcast(String message, String permission) {
        int count = 0;
        for (Player player : online.values()) {
            if (player.hasPermission(permission)) {
                player.sendMessage(message);
                count++;
            }
        }
        console.sendMessage(message);
        return count;
    }

    public Inventory createInventory(InventoryHolder owner, int size) {
        return createInventory(owner, size, "Chest");
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size % 9 != 0) {
            throw new IllegalArgumentException("Chests must have a size that is a multiple of 9!");
        }
        return new Inventory(owner, size, title);
    }

    public PluginCommand getPluginCommand(String name) {
        return name == null ? null : commands.get(name.toLowerCase());
    }

    public void registerCommand(PluginCommand command) {
        commands.put(command.getName().toLowerCase(), command);
        for (String alias : command.getAliases()) {
            commands.putIfAbsent(alias.toLowerCase(), command);
        }
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (commandLine == null) {
            throw new IllegalArgumentException("CommandLine cannot be null");
        }
        // The line is trimmed and runs of spaces count as one here, so "a  b" gives two parts;
        // Bukkit splits on each single space, which yields empty arguments.
        String[] parts = commandLine.trim().split(" +");
        PluginCommand command = getPluginCommand(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        String[] args = new String[parts.length - 1];
        System.arraycopy(parts, 1, args, 0, args.length);
        return command.execute(sender, parts[0], args);
    }
}
