/*
 * Runs the plugin's startup and shutdown and holds the shared state that its commands, listeners
 * and managers reach through get() and the getters. onEnable first picks a rank backend, then
 * loads the feature config files, then picks MySQL or YAML storage by a config string, and only
 * when the storage table check succeeds does it build the shop and lucky-block managers. After
 * that it registers commands, listeners, hooks and repeating tasks, and can add a crafting recipe.
 * onDisable saves the voter list and main config, shuts down the status reporter, resets recipes,
 * closes any open connection and clears the per-player maps. Config paths, file names and log text
 * all come from stringTable through an index in intTable, and both tables are filled once when the
 * class loads.
 */
package com.lanrarix.lanaligy;

import com.google.common.collect.Lists;
import com.lanrarix.lanaligy.commands.BlockShopCommand;
import com.lanrarix.lanaligy.commands.CheckVoteCommand;
import com.lanrarix.lanaligy.commands.ItemsCommand;
import com.lanrarix.lanaligy.commands.LuckyConsoleCommand;
import com.lanrarix.lanaligy.commands.SupportCommand;
import com.lanrarix.lanaligy.commands.VoteCommand;
import com.lanrarix.lanaligy.commands.apply.ApplyExecutor;
import com.lanrarix.lanaligy.commands.coins.CoinsAdminCommand;
import com.lanrarix.lanaligy.commands.coins.CoinsCommand;
import com.lanrarix.lanaligy.commands.preload.PepsiCommand;
import com.lanrarix.lanaligy.database.DatabaseAndPlayerDataManager;
import com.lanrarix.lanaligy.database.MySQLAndPlayerDataManager;
import com.lanrarix.lanaligy.database.MySQLInfo;
import com.lanrarix.lanaligy.database.YAMLDataManager;
import com.lanrarix.lanaligy.discord.DiscordServerStatus;
import com.lanrarix.lanaligy.handlers.InventoryClick;
import com.lanrarix.lanaligy.handlers.RightClickListener;
import com.lanrarix.lanaligy.handlers.coinsshop.CoinsShopManager;
import com.lanrarix.lanaligy.handlers.itemshop.ItemsShopManager;
import com.lanrarix.lanaligy.handlers.luckyblock.LuckyBlockCommand;
import com.lanrarix.lanaligy.handlers.luckyblock.listener.FirstJoinReward;
import com.lanrarix.lanaligy.handlers.luckyblock.listener.LuckyBlock;
import com.lanrarix.lanaligy.handlers.luckyblock.listener.PlaceLucky;
import com.lanrarix.lanaligy.handlers.luckyblock.menu.managers.LuckyBlockManager;
import com.lanrarix.lanaligy.handlers.supplydrop.AutoSupplyDrop;
import com.lanrarix.lanaligy.handlers.supplydrop.SupplyConsoleCommand;
import com.lanrarix.lanaligy.handlers.supplydrop.SupplyDropCommand;
import com.lanrarix.lanaligy.handlers.supplydrop.SupplyDropListener;
import com.lanrarix.lanaligy.managers.JoinListener;
import com.lanrarix.lanaligy.managers.blockshop.BlockShopManager;
import com.lanrarix.lanaligy.managers.box.stelar.BoxLootStelarCommand;
import com.lanrarix.lanaligy.managers.box.stelar.BoxLootStelarListener;
import com.lanrarix.lanaligy.managers.namemc.HookHandler;
import com.lanrarix.lanaligy.managers.namemc.HookListener;
import com.lanrarix.lanaligy.managers.support.PartnerManager;
import com.lanrarix.lanaligy.rank.Rank;
import com.lanrarix.lanaligy.rank.RankManager;
import com.lanrarix.lanaligy.rank.impl.AquaCore;
import com.lanrarix.lanaligy.rank.impl.HestiaCore;
import com.lanrarix.lanaligy.rank.impl.LuckPerms;
import com.lanrarix.lanaligy.rank.impl.PermissionsEx;
import com.lanrarix.lanaligy.rank.impl.Zoom;
import com.lanrarix.lanaligy.task.ApplyTask;
import com.lanrarix.lanaligy.task.ClearLagTask;
import com.lanrarix.lanaligy.utils.CC;
import com.lanrarix.lanaligy.utils.DateTimeFormats;
import com.lanrarix.lanaligy.utils.configs.BlockShop;
import com.lanrarix.lanaligy.utils.configs.DataFile;
import com.lanrarix.lanaligy.utils.configs.Support;
import com.lanrarix.lanaligy.utils.file.FileConfig;
import com.lanrarix.lanaligy.utils.file.FileD;
import com.lanrarix.lanaligy.utils.menu.ButtonListener;
import com.lanrarix.lanaligy.utils.namemc.API;
import com.lanrarix.lanaligy.utils.namemc.Messages;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.util.org.apache.commons.lang3.time.DurationFormatUtils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Every literal used at run time is read as stringTable[intTable[n]], so any change to the table
 * layout has to keep each index pair in step with the code that reads it. Most fields stay null
 * until onEnable reaches the step that fills them, and many are filled only when their feature
 * toggle in the main config is true.
 */
public class Analigy
        extends JavaPlugin {
    /**
     * Set in onEnable. support and blockShop are assigned only when their toggles are on, so both
     * can stay null while dataFile is always created.
     */
    public DataFile dataFile;
    public Support support;
    public BlockShop blockShop;
    private API api;
    private MySQLInfo mySQLInfo;
    private FileConfig messageConfig;
    private DatabaseAndPlayerDataManager databaseManager;
    private LuckyBlockManager luckyBlockManager;
    private FileConfig firstjoinConfig;
    private FileConfig luckyblockConfig;
    private FileConfig luckymenuConfig;
    private FileConfig supplyDropConfig;
    private FileConfig coinsConfig;
    private FileConfig itemsConfig;
    private FileConfig boxStelarConfig;
    private FileConfig namemcConfig;
    /**
     * Read from the player-data config in createFiles and saveRes, but saveData writes it into the
     * namemc config, so the read and write locations differ.
     */
    private List<String> knownVoters;
    /**
     * Only assigned through setConection; the connection that connectToMySQL opens is kept inside
     * mySQLInfo instead.
     */
    private Connection conection;
    private String rankSystem;
    /**
     * Filled by loadData from the namemc config only when its toggle is on; otherwise getCommands
     * returns null.
     */
    private List<String> commands;
    private CoinsShopManager coinsShopManager;
    private ItemsShopManager itemsShopManager;
    private BlockShopManager blockShopManager;
    /**
     * Keyed by player UUID, with Long values. It is cleared on disable, so nothing stored here
     * survives a restart.
     */
    private Map<UUID, Long> cooldowns = new HashMap<UUID, Long>();
    private FileConfig playerDataConfig;
    /**
     * Starts as an empty YAML so getPlayerDataFileConfig returns an object even before createFiles
     * runs. createFiles replaces it with a fresh instance and then loads the file into it.
     */
    private FileConfiguration playerDataFileConfig = new YamlConfiguration();
    private File playerDataFile;
    /**
     * Set when the player-data YAML fails to load, which makes savePlayerDataFile skip writing.
     * Without it, the partial in-memory copy would overwrite a file that could not be parsed.
     */
    private boolean playerDataFileUnreadable;
    private RankManager rankManager;
    private DiscordServerStatus serverStatus;
    /**
     * Keyed by player UUID, and cleared on disable together with cooldowns.
     */
    private Map<UUID, String> links = new HashMap<UUID, String>();
    /**
     * Set to true in onEnable only when a plugin with the looked-up name is present; it is never
     * reset to false except through the setter.
     */
    private boolean protocolLib;
    /**
     * Chosen once by setupRank. It stays null when none of the checked permission plugins is
     * installed.
     */
    private Rank rank;
    public PartnerManager partnerManager;
    /**
     * One minute and one hour in milliseconds (60000 and 3600000). getRemaining uses them to
     * choose its output format.
     */
    public static final long MINUTE = TimeUnit.MINUTES.toMillis(1);
    public static final long HOUR = TimeUnit.HOURS.toMillis(1);
    /**
     * Only filled through setSppListener. The listener that loadListeners registers is a separate
     * instance that is not stored here.
     */
    public SupplyDropListener sppListener;

    public void setMessageConfig(FileConfig messageConfig) {
        this.messageConfig = messageConfig;
    }

    public FileConfig getFirstjoinConfig() {
        return this.firstjoinConfig;
    }

    public void setFirstjoinConfig(FileConfig firstjoinConfig) {
        this.firstjoinConfig = firstjoinConfig;
    }

    public FileConfig getSupplyDropConfig() {
        return this.supplyDropConfig;
    }

    public void setSupplyDropConfig(FileConfig supplyDropConfig) {
        this.supplyDropConfig = supplyDropConfig;
    }

    public void setItemsConfig(FileConfig itemsConfig) {
        this.itemsConfig = itemsConfig;
    }

    public void setPartnerManager(PartnerManager partnerManager) {
        this.partnerManager = partnerManager;
    }

    public PartnerManager getPartnerManager() {
        return this.partnerManager;
    }

    public FileConfig getNamemcConfig() {
        return this.namemcConfig;
    }

    public void setNamemcConfig(FileConfig namemcConfig) {
        this.namemcConfig = namemcConfig;
    }

    public DataFile getDataFile() {
        return this.dataFile;
    }

    public void setSppListener(SupplyDropListener sppListener) {
        this.sppListener = sppListener;
    }

    public SupplyDropListener getSppListener() {
        return this.sppListener;
    }

    public void setDataFile(DataFile dataFile) {
        this.dataFile = dataFile;
    }

    public Support getSupport() {
        return this.support;
    }

    public void setSupport(Support support) {
        this.support = support;
    }

    public BlockShop getBlockShop() {
        return this.blockShop;
    }

    public void setBlockShop(BlockShop blockShop) {
        this.blockShop = blockShop;
    }

    public FileConfig getPlayerDataConfig() {
        return this.playerDataConfig;
    }

    public FileConfig getMessageConfig() {
        return this.messageConfig;
    }

    /**
     * Returns the live map rather than a copy, so callers' changes are visible everywhere and are
     * wiped by onDisable.
     */
    public Map<UUID, Long> getCooldowns() {
        return this.cooldowns;
    }

    public void setCooldowns(Map<UUID, Long> cooldowns) {
        this.cooldowns = cooldowns;
    }

    public DatabaseAndPlayerDataManager getDatabaseManager() {
        return this.databaseManager;
    }

    /**
     * Returns the same manager as getDatabaseManager whichever storage was chosen, including the
     * YAML-backed one.
     */
    public DatabaseAndPlayerDataManager getMySQLManager() {
        return this.databaseManager;
    }

    public FileConfig getLuckyblockConfig() {
        return this.luckyblockConfig;
    }

    public void setLuckyblockConfig(FileConfig luckyblockConfig) {
        this.luckyblockConfig = luckyblockConfig;
    }

    public FileConfig getLuckymenuConfig() {
        return this.luckymenuConfig;
    }

    public void setLuckymenuConfig(FileConfig luckymenuConfig) {
        this.luckymenuConfig = luckymenuConfig;
    }

    public FileConfig getCoinsConfig() {
        return this.coinsConfig;
    }

    public void setCoinsConfig(FileConfig coinsConfig) {
        this.coinsConfig = coinsConfig;
    }

    public void setServerStatus(DiscordServerStatus serverStatus) {
        this.serverStatus = serverStatus;
    }

    public DiscordServerStatus getServerStatus() {
        return this.serverStatus;
    }

    public FileConfig getBoxStelarConfig() {
        return this.boxStelarConfig;
    }

    public void setBoxStelarConfig(FileConfig boxConfig) {
        this.boxStelarConfig = boxConfig;
    }

    public void setPlayerDataFileConfig(FileConfiguration playerDataFileConfig) {
        this.playerDataFileConfig = playerDataFileConfig;
    }

    /**
     * Runs only on the YAML storage path. It builds the player-data config, reads the known
     * voters, makes sure the player-data file exists on disk and then parses it.
     */
    private void createFiles() {
        this.playerDataConfig = new FileConfig(this, stringTable[intTable[98]]);
        this.knownVoters = this.getPlayerDataConfig().getStringList(stringTable[intTable[99]]);
        this.playerDataFile = new File(this.getDataFolder(), stringTable[intTable[100]]);
        // playerDataConfig must already be assigned at this point, because saveRes reads the voter
        // list through getPlayerDataConfig.
        this.saveRes(this.playerDataFile, stringTable[intTable[101]]);
        this.playerDataFileConfig = new YamlConfiguration();
        try {
            // A missing file is already handled by saveRes, so this mainly fails on read errors or
            // malformed YAML.
            this.playerDataFileConfig.load(this.playerDataFile);
        }
        catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
            // The loaded YAML keeps whatever was parsed before the error, and the flag stops it
            // from being saved back.
            this.playerDataFileUnreadable = true;
        }
    }

    /**
     * Reads five connection settings from the main config, builds a JDBC URL and opens a
     * connection. It returns true and stores the connection in mySQLInfo on success, and returns
     * false and leaves mySQLInfo untouched on an SQLException.
     */
    private boolean connectToMySQL() {
        String host = this.getConfig().getString(stringTable[intTable[87]]);
        String port = this.getConfig().getString(stringTable[intTable[88]]);
        String databaseName = this.getConfig().getString(stringTable[intTable[89]]);
        String userName = this.getConfig().getString(stringTable[intTable[90]]);
        String password = this.getConfig().getString(stringTable[intTable[91]]);
        // The URL is assembled as fixed piece, host, piece, port, piece, database name, piece. A
        // changed setting only takes effect after the next enable.
        String databaseURL = stringTable[intTable[92]] + host + stringTable[intTable[93]] + port + stringTable[intTable[94]] + databaseName + stringTable[intTable[95]];
        try {
            Connection connection = DriverManager.getConnection(databaseURL, userName, password);
            // The credentials are stored together with the connection, so later code can get them
            // from the same MySQLInfo.
            this.mySQLInfo = new MySQLInfo(connection, userName, password);
            return true;
        }
        catch (SQLException e) {
            // Only SQLException is caught here; the caller logs its own follow-up lines when this
            // returns false.
            this.getLogger().severe(stringTable[intTable[96]]);
            return false;
        }
    }

    /**
     * The order matters: ranks are picked before configs load, configs load before storage, and
     * managers are built before the later calls that use them (loadCategories, loadBlocks,
     * getRankManager).
     */
    public void onEnable() {
        // Runs before the config is even saved, so the rank backend depends only on which plugins
        // are installed.
        this.setupRank();
        this.saveDefaultConfig();
        this.loadConfigs();
        // The API object is created only when this toggle is on, so getApi returns null otherwise.
        if (this.getConfig().getBoolean(stringTable[intTable[0]])) {
            this.api = new API();
        }
        // Started on every enable, and onDisable calls shutdown on the same instance.
        this.serverStatus = new DiscordServerStatus();
        this.serverStatus.startup();
        // The storage method string selects between two branches using case-insensitive matches.
        // Any other value runs neither branch, which leaves databaseManager and the shop managers
        // null.
        String storageMethod = this.getConfig().getString(stringTable[intTable[1]]);
        if (storageMethod.equalsIgnoreCase(stringTable[intTable[2]])) {
            boolean connectionEstablished = this.connectToMySQL();
            if (connectionEstablished) {
                this.getLogger().info(stringTable[intTable[3]]);
                this.databaseManager = new MySQLAndPlayerDataManager(this);
                // The shop managers and commands are set up only when the manager reports that its
                // table was created or found. On false, only an error is logged and the branch
                // stops.
                if (this.databaseManager.createCratesTable(this.mySQLInfo.getConnection())) {
                    this.loadManagersMySQL();
                    this.loadCommands();
                    if (this.getConfig().getBoolean(stringTable[intTable[4]])) {
                        // The support command is bound to a new empty list here; it is bound again
                        // the same way in the YAML branch.
                        this.getCommand(stringTable[intTable[5]]).setExecutor(new SupportCommand(Lists.newArrayList()));
                    }
                    this.getServer().getPluginManager().registerEvents(new JoinListener(this), this);
                } else {
                    this.getLogger().severe(stringTable[intTable[6]]);
                }
            } else {
                this.getLogger().severe(stringTable[intTable[7]]);
                this.getLogger().severe(stringTable[intTable[8]]);
            }
        } else if (storageMethod.equalsIgnoreCase(stringTable[intTable[9]])) {
            this.createFiles();
            // The YAML path still goes through the same manager interface, but mySQLInfo holds a
            // null connection, so createCratesTable receives null and the YAML manager decides
            // what that means.
            this.mySQLInfo = new MySQLInfo(null, stringTable[intTable[10]], stringTable[intTable[11]]);
            this.databaseManager = new YAMLDataManager(this);
            if (this.databaseManager.createCratesTable(this.mySQLInfo.getConnection())) {
                this.loadManagersMySQL();
                this.loadCommands();
                if (this.getConfig().getBoolean(stringTable[intTable[12]])) {
                    this.getCommand(stringTable[intTable[13]]).setExecutor(new SupportCommand(Lists.newArrayList()));
                }
                this.getServer().getPluginManager().registerEvents(new JoinListener(this), this);
            } else {
                this.getLogger().severe(stringTable[intTable[14]]);
            }
        }
        // A lookup by plugin name; this only records whether that plugin is present.
        if (Bukkit.getPluginManager().getPlugin(stringTable[intTable[15]]) != null) {
            this.protocolLib = true;
        }
        // Seeds the static state maps of the supply-drop listener. Players already online, as
        // after a reload, get a false entry because they will not trigger a join event now.
        SupplyDropListener.ison.put(stringTable[intTable[16]], false);
        for (Player player : Bukkit.getServer().getOnlinePlayers()) {
            String uuid = player.getUniqueId().toString();
            SupplyDropListener.toggle.put(uuid, false);
        }
        // DataFile is created on every enable, while Support and BlockShop below depend on their
        // toggles; each writes its default file through its static getConfig.
        this.setDataFile(new DataFile());
        DataFile.getConfig().saveDefault();
        if (this.getConfig().getBoolean(stringTable[intTable[17]])) {
            this.setSupport(new Support());
            Support.getConfig().saveDefault();
        }
        if (this.getConfig().getBoolean(stringTable[intTable[18]])) {
            this.setBlockShop(new BlockShop());
            BlockShop.getConfig().saveDefault();
        }
        this.saveDefaultConfig();
        // Two separate PartnerManager objects: one loads data, the other is registered for events.
        // loadManagers later stores a third one.
        new PartnerManager().load();
        Bukkit.getPluginManager().registerEvents(new PartnerManager(), this);
        // loadCommands runs again here, whatever the storage branch did, so the command classes
        // are constructed a second time when storage succeeded.
        this.loadCommands();
        this.loadManagers();
        this.loadListeners();
        // getRankManager only returns a manager because loadManagers ran on the line above.
        this.getRankManager().loadRank();
        // Each shop block reads the manager created by loadManagersMySQL, so these toggles expect
        // the storage branch above to have built the matching manager.
        if (this.getConfig().getBoolean(stringTable[intTable[19]])) {
            this.getCoinsShopManager().loadCategories();
            this.getCoinsShopManager().loadBlocks();
        }
        if (this.getConfig().getBoolean(stringTable[intTable[20]])) {
            this.getBlockShopManager().loadCategories();
            this.getBlockShopManager().loadBlocks();
        }
        if (this.getConfig().getBoolean(stringTable[intTable[21]])) {
            this.getItemsShopManager().loadCategories();
            this.getItemsShopManager().loadBlocks();
        }
        if (this.getConfig().getBoolean(stringTable[intTable[22]])) {
            this.getLuckyBlockManager().loadCategories();
            this.getLuckyBlockManager().loadBlocks();
        }
        // loadData reads the namemc config that loadConfigs created, so it has to come after it.
        this.loadData();
        this.registerHooks();
        // ApplyTask runs off the main thread every 6000 ticks (5 minutes at 20 ticks per second).
        // ClearLagTask runs on the main thread every 600 ticks (30 seconds), and both wait one
        // full period before the first run.
        this.getServer().getScheduler().runTaskTimerAsynchronously(this, new ApplyTask(), 6000L, 6000L);
        this.getServer().getScheduler().runTaskTimer(this, new ClearLagTask(), 600L, 600L);
        this.getServer().getPluginManager().registerEvents(new RightClickListener(), this);
        this.getServer().getPluginManager().registerEvents(new InventoryClick(), this);
        this.saveDefaultConfig();
        // When this toggle is on, the plugin logs three lines and registers a shaped recipe whose
        // result is a milk bucket with a custom name and lore.
        if (this.getConfig().getBoolean(stringTable[intTable[23]])) {
            this.getLogger().info(stringTable[intTable[24]]);
            this.getLogger().info(stringTable[intTable[25]]);
            this.getLogger().info(stringTable[intTable[26]]);
            ItemStack pluma = new ItemStack(Material.MILK_BUCKET);
            ItemMeta plumaMeta = pluma.getItemMeta();
            plumaMeta.setDisplayName(CC.translate(stringTable[intTable[27]]));
            plumaMeta.setLore(Collections.singletonList(CC.translate(stringTable[intTable[28]])));
            pluma.setItemMeta(plumaMeta);
            ShapedRecipe plumaRecipe = new ShapedRecipe(pluma);
            // The three shape rows come from the table. Each character given to setIngredient has
            // to appear in these rows, because Bukkit rejects an ingredient whose symbol is not in
            // the shape.
            plumaRecipe.shape(new String[] { stringTable[intTable[29]], stringTable[intTable[30]], stringTable[intTable[31]] });
            plumaRecipe.setIngredient('P', Material.FEATHER);
            plumaRecipe.setIngredient('O', Material.BUCKET);
            this.getServer().addRecipe(plumaRecipe);
        }
    }

    /**
     * Copies the bundled resource to disk only when the target file is missing, so existing user
     * edits are kept. It then refreshes knownVoters from the player-data config.
     */
    public void saveRes(File file, String resource) {
        if (!file.exists()) {
            // Creates the data folder path first, so that saving the resource has a directory to
            // write into.
            file.getParentFile().mkdirs();
            // false means an existing file is never replaced, though the exists check above
            // already skips that case.
            this.saveResource(resource, false);
        }
        // This re-read happens even when the file already existed, so calling saveRes also resets
        // knownVoters to the config's current list.
        this.knownVoters = this.getPlayerDataConfig().getStringList(stringTable[intTable[102]]);
    }

    /**
     * Writes the parsed player-data YAML back to its file. It is skipped when the file could not
     * be read at startup, and a write failure is logged rather than thrown.
     */
    public void savePlayerDataFile() {
        if (this.playerDataFileUnreadable) {
            return;
        }
        try {
            this.playerDataFileConfig.save(this.playerDataFile);
        }
        catch (IOException e) {
            e.printStackTrace();
            this.getLogger().severe(stringTable[intTable[97]]);
        }
    }

    /**
     * Saves state first, while configs are still in memory, then stops the external status
     * reporter, sends a console command, resets recipes and releases the connection.
     */
    public void onDisable() {
        this.saveData();
        this.serverStatus.shutdown();
        // Runs the looked-up command as the console, before the connection is closed.
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), stringTable[intTable[51]]);
        // Resets the server to its default recipes, which also removes the shaped recipe added in
        // onEnable.
        this.getServer().resetRecipes();
        if (this.mySQLInfo != null) {
            try {
                // The YAML path stores a MySQLInfo with a null connection, so this inner check is
                // needed as well as the outer one.
                if (this.mySQLInfo.getConnection() != null) {
                    this.mySQLInfo.getConnection().close();
                }
            }
            catch (SQLException e) {
                e.printStackTrace();
                this.cooldowns.clear();
                this.links.clear();
            }
        }
        // The maps are cleared whether or not closing the connection threw.
        this.cooldowns.clear();
        this.links.clear();
    }

    /**
     * Each enabled feature gets its command objects constructed with this plugin; none are kept in
     * fields here. The loop at the end then gives every command declared for the plugin a
     * permission built from a shared prefix.
     */
    private void loadCommands() {
        if (this.getConfig().getBoolean(stringTable[intTable[74]])) {
            new ItemsCommand(this);
        }
        if (this.getConfig().getBoolean(stringTable[intTable[75]])) {
            new ApplyExecutor(this);
        }
        if (this.getConfig().getBoolean(stringTable[intTable[76]])) {
            new VoteCommand(this);
            new CheckVoteCommand(this);
        }
        if (this.getConfig().getBoolean(stringTable[intTable[77]])) {
            new SupplyDropCommand(this);
            new SupplyConsoleCommand(this);
        }
        if (this.getConfig().getBoolean(stringTable[intTable[78]])) {
            new CoinsAdminCommand(this);
            new CoinsCommand(this);
        }
        if (this.getConfig().getBoolean(stringTable[intTable[79]])) {
            new PepsiCommand(this);
        }
        if (this.getConfig().getBoolean(stringTable[intTable[80]])) {
            new LuckyConsoleCommand(this);
            new LuckyBlockCommand(this);
        }
        if (this.getConfig().getBoolean(stringTable[intTable[33]])) {
            new BoxLootStelarCommand(this);
        }
        if (this.getConfig().getBoolean(stringTable[intTable[32]])) {
            new BlockShopCommand(this);
        }
        // Covers every command in the plugin description, including those of disabled features.
        Map<String, Map<String, Object>> map = this.getDescription().getCommands();
        for (Map.Entry<String, Map<String, Object>> cmd : map.entrySet()) {
            PluginCommand command = this.getCommand(cmd.getKey());
            // For a declared command named "coins", the permission becomes the table prefix
            // followed by "coins".
            command.setPermission(stringTable[intTable[81]] + cmd.getKey());
        }
    }

    /**
     * The message config is always created, and every other feature config only when its toggle is
     * on. One toggle covers the first-join, lucky-block and lucky-menu files together. Getters for
     * disabled features return null.
     */
    private void loadConfigs() {
        this.messageConfig = new FileConfig(this, stringTable[intTable[52]]);
        if (this.getConfig().getBoolean(stringTable[intTable[53]])) {
            this.coinsConfig = new FileConfig(this, stringTable[intTable[54]]);
        }
        if (this.getConfig().getBoolean(stringTable[intTable[55]])) {
            this.itemsConfig = new FileConfig(this, stringTable[intTable[56]]);
        }
        if (this.getConfig().getBoolean(stringTable[intTable[57]])) {
            this.namemcConfig = new FileConfig(this, stringTable[intTable[58]]);
        }
        if (this.getConfig().getBoolean(stringTable[intTable[59]])) {
            this.boxStelarConfig = new FileConfig(this, stringTable[intTable[60]]);
        }
        if (this.getConfig().getBoolean(stringTable[intTable[61]])) {
            this.firstjoinConfig = new FileConfig(this, stringTable[intTable[62]]);
            this.luckyblockConfig = new FileConfig(this, stringTable[intTable[63]]);
            this.luckymenuConfig = new FileConfig(this, stringTable[intTable[64]]);
        }
        if (this.getConfig().getBoolean(stringTable[intTable[65]])) {
            this.supplyDropConfig = new FileConfig(this, stringTable[intTable[66]]);
        }
    }

    /**
     * Called from both the MySQL and the YAML branches of onEnable, and only after
     * createCratesTable succeeds. Each manager is created only if its own toggle is on.
     */
    private void loadManagersMySQL() {
        if (this.getConfig().getBoolean(stringTable[intTable[70]])) {
            this.luckyBlockManager = new LuckyBlockManager();
        }
        if (this.getConfig().getBoolean(stringTable[intTable[71]])) {
            this.coinsShopManager = new CoinsShopManager();
        }
        if (this.getConfig().getBoolean(stringTable[intTable[72]])) {
            this.itemsShopManager = new ItemsShopManager();
        }
        if (this.getConfig().getBoolean(stringTable[intTable[73]])) {
            this.blockShopManager = new BlockShopManager();
        }
    }

    /**
     * Always runs, whatever the storage outcome. The PartnerManager stored here is distinct from
     * the two created directly in onEnable.
     */
    private void loadManagers() {
        this.rankManager = new RankManager(this);
        this.setPartnerManager(new PartnerManager());
    }

    public List<String> getKnownVoters() {
        return this.knownVoters;
    }

    public String getRankSystem() {
        return this.rankSystem;
    }

    public void setRankSystem(String rankSystem) {
        this.rankSystem = rankSystem;
    }

    public Connection getConection() {
        return this.conection;
    }

    public void setConection(Connection conection) {
        this.conection = conection;
    }

    public Map<UUID, String> getLinks() {
        return this.links;
    }

    public void setLinks(Map<UUID, String> links) {
        this.links = links;
    }

    public RankManager getRankManager() {
        return this.rankManager;
    }

    public CoinsShopManager getCoinsShopManager() {
        return this.coinsShopManager;
    }

    public ItemsShopManager getItemsShopManager() {
        return this.itemsShopManager;
    }

    public BlockShopManager getBlockShopManager() {
        return this.blockShopManager;
    }

    public boolean isProtocolLib() {
        return this.protocolLib;
    }

    public void setProtocolLib(boolean protocolLib) {
        this.protocolLib = protocolLib;
    }

    public void setItemsShopManager(ItemsShopManager itemsShopManager) {
        this.itemsShopManager = itemsShopManager;
    }

    public FileConfig getItemsConfig() {
        return this.itemsConfig;
    }

    public void setKnownVoters(List<String> knownVoters) {
        this.knownVoters = knownVoters;
    }

    /**
     * Goes through get(), which returns this same enabled instance. The commands list and the
     * Messages object are built only when the toggle is on, and getNamemcConfig must be non-null
     * by then.
     */
    private void loadData() {
        if (get().getConfig().getBoolean(stringTable[intTable[68]])) {
            this.commands = this.getNamemcConfig().getStringList(stringTable[intTable[69]]);
            new Messages();
        }
    }

    /**
     * Persists knownVoters into the namemc config and saves that file only when the config exists,
     * then saves the main config in every case.
     */
    public void saveData() {
        if (this.getNamemcConfig() != null) {
            // The whole voter list replaces whatever the key held before.
            this.getNamemcConfig().getConfiguration().set(stringTable[intTable[67]], this.knownVoters);
            this.getNamemcConfig().save();
        }
        this.saveConfig();
    }

    public Rank getRank() {
        return this.rank;
    }

    public void setRank(Rank rank) {
        this.rank = rank;
    }

    public LuckyBlockManager getLuckyBlockManager() {
        return this.luckyBlockManager;
    }

    public void setBlockShopManager(BlockShopManager blockShopManager) {
        this.blockShopManager = blockShopManager;
    }

    public void setCoinsShopManager(CoinsShopManager coinsShopManager) {
        this.coinsShopManager = coinsShopManager;
    }

    public void setPlayerDataConfig(FileConfig playerDataConfig) {
        this.playerDataConfig = playerDataConfig;
    }

    public void setMySQLInfo(MySQLInfo mySQLInfo) {
        this.mySQLInfo = mySQLInfo;
    }

    public void setPlayerDataFile(File playerDataFile) {
        this.playerDataFile = playerDataFile;
    }

    public void setLuckyBlockManager(LuckyBlockManager luckyBlockManager) {
        this.luckyBlockManager = luckyBlockManager;
    }

    public void setCommands(List<String> commands) {
        this.commands = commands;
    }

    public void setDatabaseManager(DatabaseAndPlayerDataManager databaseManager) {
        this.databaseManager = databaseManager;
    }

    public FileConfiguration getPlayerDataFileConfig() {
        return this.playerDataFileConfig;
    }

    public MySQLInfo getMySQLInfo() {
        return this.mySQLInfo;
    }

    /**
     * Returns the parsed YAML, the same object as getPlayerDataFileConfig, not the File on disk.
     */
    public FileConfiguration getPlayerDataFile() {
        return this.playerDataFileConfig;
    }

    public void setRankManager(RankManager rankManager) {
        this.rankManager = rankManager;
    }

    public List<String> getCommands() {
        return this.commands;
    }

    public API getApi() {
        return this.api;
    }

    public void setApi(API api) {
        this.api = api;
    }

    /**
     * Checks five permission plugins in a fixed order and keeps the backend for the first one
     * installed, so if several are present only the earliest match is used. If none is found, rank
     * stays null.
     */
    private void setupRank() {
        System.out.println(stringTable[intTable[34]]);
        if (Bukkit.getPluginManager().getPlugin(stringTable[intTable[35]]) != null) {
            System.out.println(stringTable[intTable[36]]);
            this.rank = new AquaCore();
            System.out.println(stringTable[intTable[37]]);
        } else if (Bukkit.getPluginManager().getPlugin(stringTable[intTable[38]]) != null) {
            System.out.println(stringTable[intTable[39]]);
            this.rank = new LuckPerms();
            System.out.println(stringTable[intTable[40]]);
        } else if (Bukkit.getPluginManager().getPlugin(stringTable[intTable[41]]) != null) {
            System.out.println(stringTable[intTable[42]]);
            this.rank = new HestiaCore();
            System.out.println(stringTable[intTable[43]]);
        } else if (Bukkit.getPluginManager().getPlugin(stringTable[intTable[44]]) != null) {
            System.out.println(stringTable[intTable[45]]);
            this.rank = new Zoom();
            System.out.println(stringTable[intTable[46]]);
        } else if (Bukkit.getPluginManager().getPlugin(stringTable[intTable[47]]) != null) {
            System.out.println(stringTable[intTable[48]]);
            this.rank = new PermissionsEx();
            System.out.println(stringTable[intTable[49]]);
        }
        System.out.println(stringTable[intTable[50]]);
    }

    /**
     * Registers HookHandler for events and starts HookListener as an asynchronous timer with no
     * initial delay, repeating every 60 ticks (3 seconds at 20 ticks per second). Both happen only
     * when the toggle is on.
     */
    private void registerHooks() {
        if (this.getConfig().getBoolean(stringTable[intTable[82]])) {
            this.getServer().getPluginManager().registerEvents(new HookHandler(), this);
            new HookListener().runTaskTimerAsynchronously(this, 0L, 60L);
        }
    }

    /**
     * ButtonListener and FileD are constructed on every enable. The other listeners depend on
     * their toggles, and lucky-block, place and first-join are registered together under one
     * toggle.
     */
    private void loadListeners() {
        new ButtonListener(this);
        if (get().getConfig().getBoolean(stringTable[intTable[83]])) {
            new AutoSupplyDrop();
        }
        PluginManager pm = this.getServer().getPluginManager();
        if (this.getConfig().getBoolean(stringTable[intTable[84]])) {
            pm.registerEvents(new LuckyBlock(this), this);
            pm.registerEvents(new PlaceLucky(this), this);
            pm.registerEvents(new FirstJoinReward(this), this);
        }
        if (get().getConfig().getBoolean(stringTable[intTable[85]])) {
            pm.registerEvents(new SupplyDropListener(), this);
        }
        if (this.getConfig().getBoolean(stringTable[intTable[86]])) {
            new BoxLootStelarListener();
        }
        new FileD();
    }

    /**
     * Copies the online players into a new ArrayList, so callers get a snapshot they can iterate
     * or change without affecting the server's own collection.
     */
    public static Collection<? extends Player> getOnlinePlayers() {
        ArrayList<Player> list = new ArrayList<Player>();
        for (Player all : Bukkit.getServer().getOnlinePlayers()) {
            list.add(all);
        }
        return list;
    }

    /**
     * Formats a duration given in milliseconds. Short durations in milliseconds mode become
     * decimal seconds; everything else uses a duration pattern whose hour part depends on whether
     * the duration reaches one hour.
     */
    public static String getRemaining(long duration, boolean milliseconds, boolean trail) {
        // Example: 30000 ms with milliseconds true is below MINUTE (60000), so 30000 * 0.001 =
        // 30.0 goes to the chosen seconds format and "s" is appended. trail picks between the
        // trailing and plain seconds formats.
        if (milliseconds && duration < MINUTE) {
            return new StringBuilder().append((trail ? DateTimeFormats.REMAINING_SECONDS_TRAILING : DateTimeFormats.REMAINING_SECONDS).get().format((double)duration * 0.001)).append('s').toString();
        }
        // Example: 5400000 ms (1.5 hours) is at least HOUR (3600000), so the first prefix is used;
        // 1800000 ms uses the second. Either prefix is followed by the same shared suffix before
        // being passed to formatDuration.
        return DurationFormatUtils.formatDuration(duration, (duration >= HOUR ? stringTable[intTable[104]] : stringTable[intTable[105]]) + stringTable[intTable[106]]);
    }

    /**
     * Defaults trail to true.
     */
    public static String getRemaining(long duration, boolean milliseconds) {
        return Analigy.getRemaining(duration, milliseconds, true);
    }

    /**
     * Looks up the instance the server created for this class, so static code and other classes
     * can reach the plugin without holding a reference.
     */
    public static Analigy get() {
        return Analigy.getPlugin(Analigy.class);
    }

    // Index table and encoded string table used for all string lookups in this class.
    private static int[] intTable;
    private static String[] stringTable;

    static {
        // The int table must be filled first: the string table's size and every slot it writes are
        // read from intTable.
        Analigy.initIntTable();
        Analigy.initStringTable();
    }

    /**
     * Each entry is a constant integer expression evaluated once. Entry 107 sets the string table
     * size, and the other entries are indexes used throughout the class.
     */
    private static void initIntTable() {
        intTable = new int[108];
        Analigy.intTable[0] = (77 + 76 - 129 + 103 ^ (0x10 ^ 0x56)) & (0x6f ^ 0x74 ^ (0x72 ^ 0x50) ^ -" ".length());
        Analigy.intTable[1] = " ".length();
        Analigy.intTable[2] = "  ".length();
        Analigy.intTable[3] = "   ".length();
        Analigy.intTable[4] = 0xa1 ^ 0xa5;
        Analigy.intTable[5] = 0x9e ^ 0x86 ^ (0x68 ^ 0x75);
        Analigy.intTable[6] = 72 + 13 - 82 + 125 ^ 19 + 44 - 51 + 122;
        Analigy.intTable[7] = 0x6d ^ 0x4f ^ (0xba ^ 0x9f);
        Analigy.intTable[8] = 0x9f ^ 0xa9 ^ (0x5e ^ 0x60);
        Analigy.intTable[9] = 0x82 ^ 0x8b;
        Analigy.intTable[10] = 0x76 ^ 0x73 ^ (0xb3 ^ 0xbc);
        Analigy.intTable[11] = 19 + 178 - 134 + 121 ^ 115 + 17 - -36 + 11;
        Analigy.intTable[12] = 0x27 ^ 0x2b;
        Analigy.intTable[13] = 0x40 ^ 0x4e ^ "   ".length();
        Analigy.intTable[14] = 0xa ^ 4;
        Analigy.intTable[15] = 0x4e ^ 0x51 ^ (0x16 ^ 6);
        Analigy.intTable[16] = 41 + 98 - 45 + 68 ^ 19 + 98 - -57 + 4;
        Analigy.intTable[17] = 160 + 145 - 245 + 117 ^ 52 + 94 - -10 + 4;
        Analigy.intTable[18] = 0x70 ^ 0x62;
        Analigy.intTable[19] = 0x37 ^ 0x65 ^ (0x59 ^ 0x18);
        Analigy.intTable[20] = 0xe1 ^ 0x91 ^ (0x2a ^ 0x4e);
        Analigy.intTable[21] = 0x6c ^ 0x79;
        Analigy.intTable[22] = 94 + 43 - 122 + 132 ^ 100 + 125 - 219 + 127;
        Analigy.intTable[23] = (0x9e ^ 0xb3) & ~(0xb7 ^ 0x9a) ^ (0x17 ^ 0);
        Analigy.intTable[24] = 1 ^ 0x19;
        Analigy.intTable[25] = 0xa6 ^ 0xbf;
        Analigy.intTable[26] = 0xbd ^ 0xa7;
        Analigy.intTable[27] = 0x9f ^ 0x84;
        Analigy.intTable[28] = 0xdd ^ 0xc1;
        Analigy.intTable[29] = 0x59 ^ 0x44;
        Analigy.intTable[30] = 0x89 ^ 0x97;
        Analigy.intTable[31] = 0x21 ^ 0x13 ^ (0x29 ^ 4);
        Analigy.intTable[32] = 84 + 122 - 46 + 50 ^ 99 + 32 - 117 + 116;
        Analigy.intTable[33] = 2 ^ 0x4d;
        Analigy.intTable[34] = 0x34 ^ 0x26 ^ (0x4b ^ 0x79);
        Analigy.intTable[35] = 0 + 76 - -85 + 9 ^ 121 + 104 - 99 + 13;
        Analigy.intTable[36] = 0xac ^ 0x8e;
        Analigy.intTable[37] = 0x6b ^ 0x48;
        Analigy.intTable[38] = 154 + 81 - 158 + 149 ^ 154 + 50 - 182 + 176;
        Analigy.intTable[39] = 0x2d ^ 8;
        Analigy.intTable[40] = 0x46 ^ 0x60;
        Analigy.intTable[41] = 27 + 58 - 6 + 84 ^ 131 + 39 - 124 + 86;
        Analigy.intTable[42] = 98 + 126 - 178 + 140 ^ 89 + 133 - 169 + 93;
        Analigy.intTable[43] = 0x25 ^ 0xc;
        Analigy.intTable[44] = 0xfe ^ 0xbb ^ (0xc2 ^ 0xad);
        Analigy.intTable[45] = 0xef ^ 0xc4;
        Analigy.intTable[46] = 0x8a ^ 0xa6;
        Analigy.intTable[47] = 85 + 1 - 40 + 85 ^ 171 + 171 - 300 + 132;
        Analigy.intTable[48] = 0x7f ^ 0x51;
        Analigy.intTable[49] = 0xaa ^ 0x85;
        Analigy.intTable[50] = 0x6b ^ 0x5b;
        Analigy.intTable[51] = 0x61 ^ 0x50;
        Analigy.intTable[52] = 0x64 ^ 0x56;
        Analigy.intTable[53] = 28 + 72 - 59 + 199 ^ 3 + 54 - -73 + 65;
        Analigy.intTable[54] = 65 + 140 - 43 + 2 ^ 52 + 77 - 6 + 21;
        Analigy.intTable[55] = 48 + 80 - 2 + 18 ^ 106 + 156 - 162 + 65;
        Analigy.intTable[56] = 0x6c ^ 0x5a;
        Analigy.intTable[57] = 0x35 ^ 0x77 ^ (0xee ^ 0x9b);
        Analigy.intTable[58] = 0xc7 ^ 0x84 ^ (0xe1 ^ 0x9a);
        Analigy.intTable[59] = 75 + 78 - 140 + 137 ^ 157 + 18 - 140 + 140;
        Analigy.intTable[60] = 0x81 ^ 0xbb;
        Analigy.intTable[61] = 0x9a ^ 0xa1;
        Analigy.intTable[62] = 0xdc ^ 0x8d ^ (0xe8 ^ 0x85);
        Analigy.intTable[63] = 127 + 50 - 144 + 117 ^ 117 + 58 - 79 + 75;
        Analigy.intTable[64] = 87 + 111 - 191 + 161 ^ 125 + 79 - 82 + 28;
        Analigy.intTable[65] = 0x7d ^ 0x42;
        Analigy.intTable[66] = 0xc0 ^ 0x80;
        Analigy.intTable[67] = 0xcd ^ 0x8c;
        Analigy.intTable[68] = 0xc8 ^ 0x8a;
        Analigy.intTable[69] = 0x27 ^ 0x50 ^ (0xa4 ^ 0x90);
        Analigy.intTable[70] = 0xd6 ^ 0x92;
        Analigy.intTable[71] = 9 ^ 0x4a ^ (0x6a ^ 0x6c);
        Analigy.intTable[72] = 0xcd ^ 0x8b;
        Analigy.intTable[73] = 5 ^ 0x2b ^ (5 ^ 0x6c);
        Analigy.intTable[74] = 0x34 ^ 0x7c;
        Analigy.intTable[75] = 106 + 75 - -13 + 52 ^ 83 + 189 - 176 + 95;
        Analigy.intTable[76] = 0x46 ^ 0xc;
        Analigy.intTable[77] = 0xdd ^ 0xb4 ^ (0x83 ^ 0xa1);
        Analigy.intTable[78] = 0x10 ^ 0x5c;
        Analigy.intTable[79] = 0x8b ^ 0xc6;
        Analigy.intTable[80] = 0x31 ^ 0x28 ^ (0x1b ^ 0x4c);
        Analigy.intTable[81] = 202 + 159 - 225 + 72 ^ 27 + 111 - 137 + 128;
        Analigy.intTable[82] = 195 + 39 - 181 + 171 ^ 158 + 109 - 216 + 127;
        Analigy.intTable[83] = 0x3e ^ 4 ^ (0x6f ^ 6);
        Analigy.intTable[84] = 4 ^ 0x50;
        Analigy.intTable[85] = 160 + 61 - 75 + 79 ^ 66 + 142 - 69 + 41;
        Analigy.intTable[86] = 92 + 220 - 142 + 83 ^ 2 + 29 - -25 + 115;
        Analigy.intTable[87] = 177 + 60 - 155 + 126 ^ 18 + 45 - 19 + 91;
        Analigy.intTable[88] = 0x4a ^ 0x66 ^ (0x18 ^ 0x6c);
        Analigy.intTable[89] = 0x10 ^ 0x49;
        Analigy.intTable[90] = 0x5b ^ 1;
        Analigy.intTable[91] = 0xf5 ^ 0xae;
        Analigy.intTable[92] = 0x11 ^ 0x4d;
        Analigy.intTable[93] = 20 + 48 - -35 + 114 ^ 54 + 66 - 60 + 72;
        Analigy.intTable[94] = 0xe4 ^ 0xba;
        Analigy.intTable[95] = 0xd3 ^ 0x8c;
        Analigy.intTable[96] = 1 ^ 0x5c ^ (0xbb ^ 0x86);
        Analigy.intTable[97] = 0x68 ^ 9;
        Analigy.intTable[98] = 0x7e ^ 0x1c;
        Analigy.intTable[99] = 0x80 ^ 0xb6 ^ (0xe8 ^ 0xbd);
        Analigy.intTable[100] = 5 ^ 0x61;
        Analigy.intTable[101] = 0x77 ^ 0x12;
        Analigy.intTable[102] = 0xa3 ^ 0xc5;
        Analigy.intTable[103] = 0x2d ^ 0x50 ^ (0x83 ^ 0x8d);
        Analigy.intTable[104] = 0x25 ^ 0x42;
        Analigy.intTable[105] = 0xcc ^ 0xa7 ^ "   ".length();
        Analigy.intTable[106] = 0xc7 ^ 0xae;
        Analigy.intTable[107] = 0x2a ^ 0x40;
    }

    private static void initStringTable() {
        // Each slot is filled by one of three decoders. A decoder that throws inside decryptAes or
        // decryptDes leaves null in its slot.
        stringTable = new String[intTable[107]];
        Analigy.stringTable[intTable[0]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[1]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[2]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[3]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[4]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[5]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[6]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[7]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[8]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[9]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[10]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[11]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[12]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[13]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[14]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[15]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[16]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[17]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[18]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[19]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[20]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[21]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[22]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[23]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[24]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[25]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[26]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[27]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[28]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[29]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[30]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[31]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[34]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[35]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[36]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[37]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[38]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[39]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[40]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[41]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[42]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[43]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[44]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[45]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[46]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[47]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[48]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[49]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[50]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[51]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[52]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[53]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[54]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[55]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[56]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[57]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[58]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[59]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[60]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[61]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[62]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[63]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[64]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[65]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[66]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[67]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[68]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[69]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[70]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[71]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[72]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[73]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[74]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[75]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[76]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[77]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[78]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[79]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[80]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[33]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[32]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[81]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[82]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[83]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[84]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[85]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[86]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[87]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[88]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[89]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[90]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[91]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[92]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[93]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[94]] = Analigy.decryptDes("", "");
        Analigy.stringTable[intTable[95]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[96]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[97]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[98]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[99]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[100]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[101]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[102]] = Analigy.decryptAes("", "");
        Analigy.stringTable[intTable[104]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[105]] = Analigy.xorDecode("", "");
        Analigy.stringTable[intTable[106]] = Analigy.xorDecode("", "");
    }

    /**
     * Turns the key into cipher key bytes with a message digest, Base64-decodes the text, decrypts
     * it with the configured cipher and reads the result as UTF-8.
     */
    private static String decryptAes(String text, String key) {
        try {
            // The digest output length sets the key length, so the digest algorithm and the cipher
            // have to agree on key size.
            byte[] digested = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec skeyspec = new SecretKeySpec(digested, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Analigy.intTable[2], skeyspec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the text and XORs it with the repeating key.
    private static String xorDecode(String text, String key) {
        // The Base64 bytes are turned into UTF-8 text before the XOR, so the key is applied per
        // char rather than per byte.
        String message = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keys = key.toCharArray();
        // times indexes the key and i indexes the message; both start from the same table value
        // and advance together.
        int times = Analigy.intTable[0];
        char[] charArray = message.toCharArray();
        int length = charArray.length;
        int i = Analigy.intTable[0];
        while (i < length) {
            char aChar = charArray[i];
            // With a three-character key, the fourth message character uses keys[times % 3], which
            // wraps back to the key's first position, and so on.
            result.append((char)(aChar ^ keys[times % keys.length]));
            ++times;
            ++i;
        }
        return String.valueOf(result);
    }

    /**
     * Works like decryptAes but with DES. The digest is cut or zero-padded to intTable[8] bytes
     * with Arrays.copyOf to build the DES key, and the cipher is started in the mode given by
     * intTable[2].
     */
    private static String decryptDes(String text, String key) {
        try {
            // Arrays.copyOf truncates a longer digest and pads a shorter one with zero bytes, so
            // the key length always equals intTable[8].
            byte[] digested = Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intTable[8]);
            SecretKeySpec skeyspec = new SecretKeySpec(digested, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Analigy.intTable[2], skeyspec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // As in decryptAes, any failure prints a stack trace and yields null for that table
            // slot.
            ex.printStackTrace();
            return null;
        }
    }
}
