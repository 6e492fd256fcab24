// Stand-in for CraftBukkit v1_7_R4's player: an online player whose client is the stand-in's record of what it was
// sent (messages, sounds, the open inventory), with its NMS handle for chat packets.
package org.bukkit.craftbukkit.v1_7_R4.entity;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.v1_7_R4.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftPlayer implements Player {
    private final Server server;
    private final String name;
    private final UUID uuid;
    private final boolean playedBefore;
    private final EntityPlayer handle = new EntityPlayer(this);
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final List<String> messages = new ArrayList<String>();
    private final List<Sound> sounds = new ArrayList<Sound>();
    private final Set<String> permissions = new HashSet<String>();
    private Location location;
    private InventoryView openInventory;
    private String displayName;
    private boolean op;
    private double health = 20;
    private int foodLevel = 20;
    private GameMode gameMode = GameMode.SURVIVAL;
    private int inventoryUpdates;

    public CraftPlayer(Server server, String name, UUID uuid, boolean playedBefore) {
        this.server = server;
        this.name = name;
        this.uuid = uuid;
        this.playedBefore = playedBefore;
        this.displayName = name;
        World world = server.getWorlds().get(0);
        this.location = new Location(world, 0, 64, 0);
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    /** Stand-in only: the chat lines this player's client has received, colours stripped. */
    public List<String> getMessages() {
        return messages;
    }

    /** Stand-in only: the sounds played to this player. */
    public List<Sound> getSounds() {
        return sounds;
    }

    /** Stand-in only: how often the inventory was sent to the client again. */
    public int getInventoryUpdates() {
        return inventoryUpdates;
    }

    /** Stand-in only: grants a permission, as a permissions plug-in would. */
    public void addPermission(String permission) {
        permissions.add(permission.toLowerCase());
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(ChatColor.stripColor(message));
    }

    @Override
    public void sendMessage(String[] messages) {
        for (String message : messages) {
            sendMessage(message);
        }
    }

    /**
     * Ops hold every permission and others only those added; Bukkit applies each permission's
     * default instead, so an op lacks one that defaults to false.
     */
    @Override
    public boolean hasPermission(String name) {
        if (name == null) {
            throw new IllegalArgumentException("Permission name cannot be null");
        }
        return op || permissions.contains(name.toLowerCase());
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean isOnline() {
        return server.getPlayer(uuid) == this;
    }

    @Override
    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    @Override
    public Player getPlayer() {
        return isOnline() ? this : null;
    }

    /**
     * Always the loopback address at port 25565, not the client's address.
     */
    @Override
    public InetSocketAddress getAddress() {
        return new InetSocketAddress("127.0.0.1", 25565);
    }

    @Override
    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    /**
     * Only the sound is recorded; location, volume and pitch are ignored.
     */
    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
    }

    @Override
    public void updateInventory() {
        inventoryUpdates++;
    }

    @Override
    public double getHealth() {
        return health;
    }

    /**
     * Setting 0 only stores it, while CraftBukkit kills the player.
     */
    @Override
    public void setHealth(double health) {
        if (health < 0 || health > getMaxHealth()) {
            throw new IllegalArgumentException("Health must be between 0 and " + getMaxHealth());
        }
        this.health = health;
    }

    @Override
    public double getMaxHealth() {
        return 20;
    }

    @Override
    public int getFoodLevel() {
        return foodLevel;
    }

    @Override
    public void setFoodLevel(int level) {
        this.foodLevel = level;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    @Override
    public void setItemInHand(ItemStack item) {
        inventory.setItemInHand(item);
    }

    /**
     * No InventoryOpenEvent is called, so a listener cannot cancel the opening as it can in
     * CraftBukkit.
     */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        if (openInventory != null) {
            closeInventory();
        }
        openInventory = new InventoryView(inventory, this.inventory, this);
        inventory.getViewers().add(this);
        return openInventory;
    }

    /**
     * With nothing open, Bukkit returns the crafting view; here both top and bottom are the
     * player's own inventory.
     */
    @Override
    public InventoryView getOpenInventory() {
        return openInventory != null ? openInventory : new InventoryView(inventory, inventory, this);
    }

    @Override
    public void closeInventory() {
        if (openInventory != null) {
            InventoryView view = openInventory;
            openInventory = null;
            view.getTopInventory().getViewers().remove(this);
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
        }
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    /**
     * No PlayerGameModeChangeEvent is called, unlike CraftBukkit.
     */
    @Override
    public void setGameMode(GameMode mode) {
        this.gameMode = mode;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    @Override
    public void remove() {
        server.quit(this);
    }
}
