/*
 * Bukkit plugin entry point that, on enable, picks a rank backend from whichever supported plugin
 * is installed, loads its config files, and builds the shop manager and commands according to
 * config switches. It then creates the rank manager and asks the rank and shop managers to load
 * their data. Text used for console messages, plugin names, config keys and file names comes from
 * a static string table, which is filled at class load by three decoding helpers indexed through a
 * parallel int table. Accessors expose the shared state (configs, managers, cooldown and link
 * maps) to the rest of the plugin.
 */
package com.lanrarix.items;

import com.lanrarix.items.commands.ItemsCommand;
import com.lanrarix.items.commands.preload.PepsiCommand;
import com.lanrarix.items.handler.ItemsShopManager;
import com.lanrarix.items.rank.Rank;
import com.lanrarix.items.rank.RankManager;
import com.lanrarix.items.rank.impl.AquaCore;
import com.lanrarix.items.rank.impl.HestiaCore;
import com.lanrarix.items.rank.impl.LuckPerms;
import com.lanrarix.items.rank.impl.PermissionsEx;
import com.lanrarix.items.rank.impl.Zoom;
import com.lanrarix.items.utils.file.FileConfig;
import com.lanrarix.items.utils.menu.ButtonListener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class PepsiItems extends JavaPlugin
{
	/**
	 * Decoded text table, filled once in the static block; entries whose decoding fails hold null.
	 */
	private static String[] strings;
	/**
	 * Index table where entry i holds i, so strings[constants[i]] is simply strings[i].
	 */
	private static int[] constants;
	private File playerDataFile;
	private FileConfig messageConfig;
	private FileConfig itemsConfig;
	private FileConfig realConfig;
	private FileConfig playerDataConfig;
	private FileConfiguration playerDataFileConfig;
	private String rankSystem;
	private RankManager rankManager;
	private ItemsShopManager itemsShopManager;
	private Connection conection;
	private Rank rank;
	/**
	 * Per-player map created empty in the constructor and cleared on disable; the setter replaces
	 * the whole map instance.
	 */
	private java.util.Map<java.util.UUID, String> links;
	private List<String> commands;
	private java.util.Map<java.util.UUID, Long> cooldowns;
	private boolean protocolLib;
	/**
	 * One hour in milliseconds, 3,600,000.
	 */
	public static final long HOUR;
	/**
	 * One minute in milliseconds, 60,000.
	 */
	public static final long MINUTE;
	private List<String> knownVoters;

	static {
		// Must run before initStrings, which sizes and indexes the string table through the
		// constants array.
		initConstants();
		initStrings();
		MINUTE = TimeUnit.MINUTES.toMillis(1L);
		HOUR = TimeUnit.HOURS.toMillis(1L);
	}

	public PepsiItems() {
		// Only the player-data configuration, cooldowns and links get default instances here; the
		// other reference fields stay null until set.
		this.playerDataFileConfig = new YamlConfiguration();
		this.cooldowns = new HashMap<java.util.UUID, Long>();
		this.links = new HashMap<java.util.UUID, String>();
	}

	/**
	 * The order matters: the default config must be saved before loadConfigs and the config-driven
	 * steps read it, and loadManagers must create the rank manager before loadRank is called on
	 * it.
	 */
	public void onEnable() {
		this.setupRank();
		this.saveDefaultConfig();
		this.loadConfigs();
		this.loadManagersMySQL();
		this.loadCommands();
		this.loadManagers();
		this.loadListeners();
		this.getRankManager().loadRank();
		// The shop manager exists only when its config switch was true in loadManagersMySQL, so it
		// may be null here.
		if (isNotNull(this.getItemsShopManager())) {
			this.getItemsShopManager().loadCategories();
			this.getItemsShopManager().loadBlocks();
		}
	}

	public void onDisable() {
		// saveData only calls saveConfig, so the default config is written before the console
		// command and recipe reset run.
		this.saveData();
		// Runs the stored table entry as a command from the console sender.
		Bukkit.dispatchCommand(Bukkit.getConsoleSender(), strings[constants[17]]);
		this.getServer().resetRecipes();
		this.cooldowns.clear();
		this.links.clear();
	}

	private void loadListeners() {
		new ButtonListener(this);
	}

	private void loadCommands() {
		// The boolean is turned into 1 or 0 and back, so this is just a test of the config flag;
		// the command object is built only when the flag is true and no reference to it is kept.
		if (isNonZero(this.getConfig().getBoolean(strings[constants[22]]) ? 1 : 0)) {
			new ItemsCommand(this);
		}
		if (isNonZero(this.getConfig().getBoolean(strings[constants[23]]) ? 1 : 0)) {
			new PepsiCommand(this);
		}
	}

	private void setupRank() {
		// The backend checks form a priority chain: the first installed plugin found wins and
		// later ones are not checked; if none is found, rank stays null.
		System.out.println(strings[constants[0]]);
		if (isNotNull(Bukkit.getPluginManager().getPlugin(strings[constants[1]]))) {
			System.out.println(strings[constants[2]]);
			this.rank = new AquaCore();
			System.out.println(strings[constants[3]]);
		}
		else if (isNotNull(Bukkit.getPluginManager().getPlugin(strings[constants[4]]))) {
			System.out.println(strings[constants[5]]);
			this.rank = new LuckPerms();
			System.out.println(strings[constants[6]]);
		}
		else if (isNotNull(Bukkit.getPluginManager().getPlugin(strings[constants[7]]))) {
			System.out.println(strings[constants[8]]);
			this.rank = new HestiaCore();
			System.out.println(strings[constants[9]]);
		}
		else if (isNotNull(Bukkit.getPluginManager().getPlugin(strings[constants[10]]))) {
			System.out.println(strings[constants[11]]);
			this.rank = new Zoom();
			System.out.println(strings[constants[12]]);
		}
		else if (isNotNull(Bukkit.getPluginManager().getPlugin(strings[constants[13]]))) {
			System.out.println(strings[constants[14]]);
			this.rank = new PermissionsEx();
			System.out.println(strings[constants[15]]);
		}
		System.out.println(strings[constants[16]]);
	}

	private void loadManagers() {
		this.rankManager = new RankManager(this);
	}

	private void loadManagersMySQL() {
		// When the switch is false or the key is missing, getBoolean yields false and
		// itemsShopManager stays null.
		if (isNonZero(this.getConfig().getBoolean(strings[constants[21]]) ? 1 : 0)) {
			this.itemsShopManager = new ItemsShopManager();
		}
	}

	private void loadConfigs() {
		// Three FileConfig wrappers are built from table entries 18 to 20; playerDataConfig is not
		// set here.
		this.itemsConfig = new FileConfig(this, strings[constants[18]]);
		this.messageConfig = new FileConfig(this, strings[constants[19]]);
		this.realConfig = new FileConfig(this, strings[constants[20]]);
	}

	/**
	 * Returns the instance Bukkit registered for this class through JavaPlugin.getPlugin.
	 */
	public static PepsiItems get() {
		return getPlugin(PepsiItems.class);
	}

	/**
	 * Returns the live map, not a copy, so callers share and mutate the same state that onDisable
	 * clears.
	 */
	public java.util.Map<java.util.UUID, String> getLinks() {
		return this.links;
	}

	public void setLinks(final java.util.Map<java.util.UUID, String> links) {
		this.links = links;
	}

	public RankManager getRankManager() {
		return this.rankManager;
	}

	public void setRankManager(final RankManager rankManager) {
		this.rankManager = rankManager;
	}

	public Rank getRank() {
		return this.rank;
	}

	public void setRank(final Rank rank) {
		this.rank = rank;
	}

	public Connection getConection() {
		return this.conection;
	}

	public void setConection(final Connection conection) {
		this.conection = conection;
	}

	public FileConfig getItemsConfig() {
		return this.itemsConfig;
	}

	public void setItemsConfig(final FileConfig itemsConfig) {
		this.itemsConfig = itemsConfig;
	}

	public FileConfig getRealConfig() {
		return this.realConfig;
	}

	public void setRealConfig(final FileConfig realConfig) {
		this.realConfig = realConfig;
	}

	public File getPlayerDataFile() {
		return this.playerDataFile;
	}

	public void setPlayerDataFile(final File playerDataFile) {
		this.playerDataFile = playerDataFile;
	}

	public FileConfiguration getPlayerDataFileConfig() {
		return this.playerDataFileConfig;
	}

	public void setPlayerDataFileConfig(final FileConfiguration playerDataFileConfig) {
		this.playerDataFileConfig = playerDataFileConfig;
	}

	public FileConfig getMessageConfig() {
		return this.messageConfig;
	}

	public void setMessageConfig(final FileConfig messageConfig) {
		this.messageConfig = messageConfig;
	}

	public ItemsShopManager getItemsShopManager() {
		return this.itemsShopManager;
	}

	public void setItemsShopManager(final ItemsShopManager itemsShopManager) {
		this.itemsShopManager = itemsShopManager;
	}

	/**
	 * Persists only the default config; player data and the other FileConfig files are not written
	 * here.
	 */
	public void saveData() {
		this.saveConfig();
	}

	/**
	 * Live map shared with callers, like getLinks.
	 */
	public java.util.Map<java.util.UUID, Long> getCooldowns() {
		return this.cooldowns;
	}

	public void setCooldowns(final java.util.Map<java.util.UUID, Long> cooldowns) {
		this.cooldowns = cooldowns;
	}

	public String getRankSystem() {
		return this.rankSystem;
	}

	public void setRankSystem(final String rankSystem) {
		this.rankSystem = rankSystem;
	}

	public boolean isProtocolLib() {
		return this.protocolLib;
	}

	public void setProtocolLib(final boolean protocolLib) {
		this.protocolLib = protocolLib;
	}

	public FileConfig getPlayerDataConfig() {
		return this.playerDataConfig;
	}

	public void setPlayerDataConfig(final FileConfig playerDataConfig) {
		this.playerDataConfig = playerDataConfig;
	}

	public List<String> getKnownVoters() {
		return this.knownVoters;
	}

	public void setKnownVoters(final List<String> knownVoters) {
		this.knownVoters = knownVoters;
	}

	public List<String> getCommands() {
		return this.commands;
	}

	public void setCommands(final List<String> commands) {
		this.commands = commands;
	}

	/**
	 * Builds 25 entries where each slot holds its own index; for example slot 2 is the length of a
	 * two-space string, 2.
	 */
	private static void initConstants() {
		(PepsiItems.constants = new int[25])[0] = 0;
		PepsiItems.constants[1] = " ".length();
		PepsiItems.constants[2] = "  ".length();
		PepsiItems.constants[3] = "   ".length();
		PepsiItems.constants[4] = 4;
		PepsiItems.constants[5] = 5;
		PepsiItems.constants[6] = 6;
		PepsiItems.constants[7] = 7;
		PepsiItems.constants[8] = 8;
		PepsiItems.constants[9] = 9;
		PepsiItems.constants[10] = 10;
		PepsiItems.constants[11] = 11;
		PepsiItems.constants[12] = 12;
		PepsiItems.constants[13] = 13;
		PepsiItems.constants[14] = 14;
		PepsiItems.constants[15] = 15;
		PepsiItems.constants[16] = 16;
		PepsiItems.constants[17] = 17;
		PepsiItems.constants[18] = 18;
		PepsiItems.constants[19] = 19;
		PepsiItems.constants[20] = 20;
		PepsiItems.constants[21] = 21;
		PepsiItems.constants[22] = 22;
		PepsiItems.constants[23] = 23;
		PepsiItems.constants[24] = 24;
	}

	private static void initStrings() {
		(PepsiItems.strings = new String[PepsiItems.constants[24]])[PepsiItems.constants[0]] = xorDecode("", "");
		PepsiItems.strings[PepsiItems.constants[1]] = decryptDefault("", "");
		PepsiItems.strings[PepsiItems.constants[2]] = decryptDefault("", "");
		PepsiItems.strings[PepsiItems.constants[3]] = decryptDefault("", "");
		PepsiItems.strings[PepsiItems.constants[4]] = xorDecode("", "");
		PepsiItems.strings[PepsiItems.constants[5]] = xorDecode("", "");
		PepsiItems.strings[PepsiItems.constants[6]] = decryptDefault("", "");
		PepsiItems.strings[PepsiItems.constants[7]] = xorDecode("", "");
		PepsiItems.strings[PepsiItems.constants[8]] = xorDecode("", "");
		PepsiItems.strings[PepsiItems.constants[9]] = decryptDes("", "");
		PepsiItems.strings[PepsiItems.constants[10]] = xorDecode("", "");
		PepsiItems.strings[PepsiItems.constants[11]] = decryptDefault("", "");
		PepsiItems.strings[PepsiItems.constants[12]] = decryptDefault("", "");
		PepsiItems.strings[PepsiItems.constants[13]] = decryptDefault("", "");
		PepsiItems.strings[PepsiItems.constants[14]] = decryptDefault("", "");
		PepsiItems.strings[PepsiItems.constants[15]] = decryptDefault("", "");
		PepsiItems.strings[PepsiItems.constants[16]] = decryptDefault("", "");
		PepsiItems.strings[PepsiItems.constants[17]] = decryptDefault("", "");
		PepsiItems.strings[PepsiItems.constants[18]] = decryptDes("", "");
		PepsiItems.strings[PepsiItems.constants[19]] = xorDecode("", "");
		PepsiItems.strings[PepsiItems.constants[20]] = decryptDefault("", "");
		PepsiItems.strings[PepsiItems.constants[21]] = xorDecode("", "");
		PepsiItems.strings[PepsiItems.constants[22]] = xorDecode("", "");
		PepsiItems.strings[PepsiItems.constants[23]] = decryptDes("", "");
	}

	private static String xorDecode(String data, final String key) {
		// Base64-decodes the input, then reads the resulting bytes back as UTF-8 text before
		// XORing.
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder builder = new StringBuilder();
		final char[] chars = key.toCharArray();
		int j = PepsiItems.constants[0];
		final char[] charArray;
		final int length = (charArray = data.toCharArray()).length;
		int i = PepsiItems.constants[0];
		while (isLessThan(i, length)) {
			final char c = charArray[i];
			// XORs each character with the key cycled by j modulo the key length; with a 3-char
			// key, character 4 uses key index 0 again.
			builder.append((char)(c ^ chars[j % chars.length]));
			++j;
			++i;
			"".length();
			if (((0x56 ^ 0x62) & ~(0xF5 ^ 0xC1)) < 0) {
				return null;
			}
		}
		return String.valueOf(builder);
	}

	/**
	 * Hashes the key text with MessageDigest and uses the digest as the secret key; any failure in
	 * hashing, cipher setup or decoding prints the trace and yields null.
	 */
	private static String decryptDefault(final String data, final String key) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			// constants[2] is 2, the value of Cipher.DECRYPT_MODE.
			cipher.init(PepsiItems.constants[2], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String data, final String key) {
		try {
			// The digest is cut to constants[8] = 8 bytes, the key length DES requires.
			final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), PepsiItems.constants[8]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(PepsiItems.constants[2], secretKeySpec);
			// The Base64 text is decoded, decrypted, then read as UTF-8; on any exception the
			// method returns null instead.
			data = new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
			return data;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Helpers that wrap single comparisons; each returns exactly the boolean of its expression.
	 */
	private static boolean isNotNull(final Object o) {
		return o != null;
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}

	private static boolean isLessThan(final int n, final int n2) {
		return n < n2;
	}
}
