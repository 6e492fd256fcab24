/*
 * Keeps per-player records and coin balances in a SQL database through a JDBC Connection passed in
 * by the caller, as the implementation of DatabaseAndPlayerDataManager. Statement text and log
 * messages are read from a static strings table that each class fills at class load by running
 * encoded entries through decryptXor, decryptDes or decryptDefault, and every index is read
 * through a matching ints table. The outer class and each anonymous BukkitRunnable keep their own
 * separate pair of tables. addPlayerToDatabase, addMCPlayerToDatabase, setCoins and
 * resetCoinsTotal hand their work to a task scheduled with runTaskAsynchronously and return
 * without waiting for it, while hasAccount, getCoins, createCratesTable and uuidPlayed do their
 * work on the caller's thread.
 */
package com.lanrarix.lanaligy.database;

import com.lanrarix.lanaligy.Analigy;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

public class MySQLAndPlayerDataManager extends DatabaseAndPlayerDataManager {
    /**
     * Seven entries used by the outer methods: createCratesTable reads slots 0 and 1, getCoins
     * slots 2 to 5, and hasAccount slot 6.
     */
    private static String[] strings;
    /**
     * Index and constant table for the outer class; initInts stores k at position k for 0 to 8, so
     * ints[7] sizes strings and ints[8] gives the key length in decryptDes.
     */
    private static int[] ints;
    private Analigy plugin;

    static {
        // initInts has to run first, because initStrings and every decrypt helper index into ints,
        // which would still be null otherwise and raise a NullPointerException during class
        // loading.
        initInts();
        initStrings();
    }

    /**
     * Hands the plugin to the DatabaseAndPlayerDataManager constructor and does nothing else.
     */
    public MySQLAndPlayerDataManager(Analigy plugin) {
        super(plugin);
    }

    /**
     * Schedules a check-then-insert for the player's UUID on a Bukkit async task and returns at
     * once; the connection is used later from that task, so it has to stay open until the task has
     * run.
     */
    @Override
    public void addPlayerToDatabase(Connection connection, UUID uuid) {
        new BukkitRunnable() {
                // These static fields shadow the outer ones; the five strings are the two halves
                // of the lookup statement, the two halves of the insert statement and the failure
                // log message.
                private static String[] strings;
                private static int[] ints;

                static {
                        // Same ordering rule as the outer static block: ints must exist before
                        // initStrings reads it.
                        initInts();
                    initStrings();
                }
            public void run() {
                try {
                    String playerusuid = uuid.toString();
                    // The statement text is slot 0, then the UUID string, then slot 1; no
                    // parameters are bound, so the UUID becomes part of the SQL text itself.
                    PreparedStatement statement = connection.prepareStatement(String.valueOf(new StringBuilder().append(strings[ints[0]]).append(playerusuid).append(strings[ints[1]])));
                    ResultSet resultSet = statement.executeQuery();
                    // Starts at ints[0] = 0 and becomes 1 once any row is read; the loop drains
                    // every row, but only whether one existed matters.
                    int playerExists = ints[0];

                    if (isNotNull(resultSet)) {
                        while (isNonZero(resultSet.next() ? 1 : 0)) {
                            playerExists = ints[1];
                        }
                    }
                    // The insert runs only when the lookup returned no rows, so a second call for
                    // the same UUID adds nothing once the first task's insert is visible.
                    if (isZero(playerExists)) {
                        PreparedStatement preparedStatement = connection.prepareStatement(String.valueOf(new StringBuilder().append(strings[ints[2]]).append(playerusuid).append(strings[ints[3]])));
                        preparedStatement.executeUpdate();
                        preparedStatement.close();
                    }

                    // The lookup statement is closed last; under JDBC, closing a statement also
                    // closes its open ResultSet.
                    statement.close();
                } catch (SQLException exception) {
                    // A failure is only logged with the message in slot 4; nothing is retried and
                    // the caller is never told.
                    Bukkit.getLogger().severe(strings[ints[4]]);
                }
            }

                private static boolean isNotNull(Object o0) {
                    return o0 != null;
                }

                private static boolean isZero(int n0) {
                    return n0 == 0;
                }

                // Uses the whole digest of s1 as the key, decodes s0 from Base64, decrypts it and
                // returns the UTF-8 text; any exception is printed and the result becomes null.
                private static String decryptDefault(String s0, String s1) {
                    try {
                        SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s1.getBytes(StandardCharsets.UTF_8)), "");
                        Cipher cipher = Cipher.getInstance("");
                        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
                        return new String(cipher.doFinal(Base64.getDecoder().decode(s0.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        return null;
                    }
                }

                private static boolean isLessThan(int n0, int n1) {
                    return n0 < n1;
                }

                private static void initStrings() {
                    // Sized by ints[5] = 5, and all five slots 0 to 4 are filled below.
                    strings = new String[ints[5]];
                    strings[ints[0]] = decryptXor("", "");
                    strings[ints[1]] = decryptDes("", "");
                    strings[ints[2]] = decryptXor("", "");
                    strings[ints[3]] = decryptDefault("", "");
                    strings[ints[4]] = decryptDefault("", "");
                }

                // Base64-decodes the input and XORs it with the repeating key
                private static String decryptXor(String s0, String s1) {
                    // The Base64 bytes are first turned into UTF-8 text, so the XOR below works on
                    // chars rather than raw bytes.
                    s0 = new String(Base64.getDecoder().decode(s0.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
                    StringBuilder stringBuilder = new StringBuilder();
                    char[] arrc = s1.toCharArray();
                    // n0 walks the key and wraps through the modulo: with a three-char key, input
                    // char 4 is XORed with key char 1.
                    int n0 = ints[0];
                    char[] arrc2 = s0.toCharArray();
                    int n1 = arrc2.length;
                    int n2 = ints[0];
                    while (isLessThan(n2, n1)) {
                        Character c = Character.valueOf(arrc2[n2]);
                        stringBuilder.append((char) (c.charValue() ^ arrc[n0 % arrc.length]));
                        ++n0;
                        ++n2;
                    }
                    return String.valueOf(stringBuilder);
                }

                private static boolean isNonZero(int n0) {
                    return n0 != 0;
                }

                private static void initInts() {
                    // Seven slots: positions 0 to 5 hold their own index and ints[6] holds 8, the
                    // byte length cut from the digest in decryptDes.
                    ints = new int[7];
                    ints[0] = 0;
                    ints[1] = 1;
                    ints[2] = 2;
                    ints[3] = 3;
                    ints[4] = 4;
                    ints[5] = 5;
                    ints[6] = 8;
                }

                private static String decryptDes(String s0, String s1) {
                    try {
                        // The digest is cut to its first 8 bytes because a DES key is 8 bytes
                        // long.
                        SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s1.getBytes(StandardCharsets.UTF_8)), ints[6]), "DES");
                        Cipher cipher = Cipher.getInstance("DES");
                        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
                        return new String(cipher.doFinal(Base64.getDecoder().decode(s0.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        return null;
                    }
                }
        }.runTaskAsynchronously(Analigy.get());
    }

    /**
     * Performs the same check-then-insert as addPlayerToDatabase on an async task, with its own
     * five strings filled by a different mix of decrypt helpers.
     */
    @Override
    public boolean addMCPlayerToDatabase(Connection connection, UUID uuid) {
        new BukkitRunnable() {
                private static int[] ints;
                // Slots 0 and 1 wrap the UUID for the lookup, slots 2 and 3 wrap it for the
                // insert, and slot 4 is the failure message.
                private static String[] strings;

                static {
                    initInts();
                    initStrings();
                }

                // Base64-decodes the input and XORs it with the repeating key
                private static String decryptXor(String s0, String s1) {
                    s0 = new String(Base64.getDecoder().decode(s0.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
                    StringBuilder stringBuilder = new StringBuilder();
                    char[] arrc = s1.toCharArray();
                    int n0 = ints[0];
                    char[] arrc2 = s0.toCharArray();
                    int n1 = arrc2.length;
                    int n2 = ints[0];
                    while (isLessThan(n2, n1)) {
                        Character c = Character.valueOf(arrc2[n2]);
                        stringBuilder.append((char) (c.charValue() ^ arrc[n0 % arrc.length]));
                        ++n0;
                        ++n2;
                    }
                    return String.valueOf(stringBuilder);
                }

                private static boolean isZero(int n0) {
                    return n0 == 0;
                }

                private static boolean isNonZero(int n0) {
                    return n0 != 0;
                }

                private static boolean isLessThan(int n0, int n1) {
                    return n0 < n1;
                }

                private static void initStrings() {
                    strings = new String[ints[5]];
                    strings[ints[0]] = decryptDefault("", "");
                    strings[ints[1]] = decryptDes("", "");
                    strings[ints[2]] = decryptDefault("", "");
                    strings[ints[3]] = decryptXor("", "");
                    strings[ints[4]] = decryptXor("", "");
                }

                private static String decryptDefault(String s0, String s1) {
                    try {
                        SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s1.getBytes(StandardCharsets.UTF_8)), "");
                        Cipher cipher = Cipher.getInstance("");
                        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
                        return new String(cipher.doFinal(Base64.getDecoder().decode(s0.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        return null;
                    }
                }

                private static String decryptDes(String s0, String s1) {
                    try {
                        SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s1.getBytes(StandardCharsets.UTF_8)), ints[6]), "DES");
                        Cipher cipher = Cipher.getInstance("DES");
                        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
                        return new String(cipher.doFinal(Base64.getDecoder().decode(s0.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        return null;
                    }
                }

                private static void initInts() {
                    ints = new int[7];
                    ints[0] = 0;
                    ints[1] = 1;
                    ints[2] = 2;
                    ints[3] = 3;
                    ints[4] = 4;
                    ints[5] = 5;
                    ints[6] = 8;
                }

                private static boolean isNotNull(Object o0) {
                    return o0 != null;
                }

                public void run() {
                    try {
                        String playerUuid = uuid.toString();
                        PreparedStatement statement = connection.prepareStatement(String.valueOf(new StringBuilder().append(strings[ints[0]]).append(playerUuid).append(strings[ints[1]])));
                        ResultSet resultSet = statement.executeQuery();
                        // Becomes 1 once a row is seen; the insert below runs only while it stays
                        // 0.
                        int playerExists = ints[0];

                        if (isNotNull(resultSet)) {
                            while (isNonZero(resultSet.next() ? 1 : 0)) {
                                playerExists = ints[1];
                            }
                        }
                        if (isZero(playerExists)) {
                            PreparedStatement preparedStatement = connection.prepareStatement(String.valueOf(new StringBuilder().append(strings[ints[2]]).append(playerUuid).append(strings[ints[3]])));
                            preparedStatement.executeUpdate();
                            preparedStatement.close();
                        }

                        statement.close();
                    } catch (SQLException exception) {
                        Bukkit.getLogger().severe(strings[ints[4]]);
                    }
                }
        }.runTaskAsynchronously(Analigy.get());
        // This reads the outer table, where ints[0] is 0, so the method returns false every time,
        // before the task has run and whatever it later does.
        return ints[0] != 0;
    }

    /**
     * Binds the UUID as parameter 1 of the statement in slot 6 and returns true as soon as one row
     * comes back. A null connection or an SQLException gives false, and the finally block closes
     * the result set and statement on every path, including the early return of true.
     */
    @Override
    public boolean hasAccount(Connection connection, UUID playeruuid) {
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        if(connection != null) {
            try {
                statement = connection.prepareStatement(strings[ints[6]]);
                // ints[1] is 1, the first parameter position, since JDBC parameter indexes start
                // at 1.
                statement.setString(ints[1], playeruuid.toString());
                resultSet = statement.executeQuery();
                if(resultSet.next()){
                    return true;
                }
            }catch(SQLException e){
                e.printStackTrace();
            }finally{
                try {
                    if (resultSet != null) {
                        resultSet.close();
                    }
                    if (statement != null) {
                        statement.close();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        }

        return false;
    }

    private static boolean isNotNull(Object o0) {
        return o0 != null;
    }

    /**
     * Same scheme as the other decryptDefault copies: full digest of s1 as key, Base64 input,
     * UTF-8 output, null on any exception.
     */
    private static String decryptDefault(String s0, String s1) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s1.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s0.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String s0, String s1) {
        try {
            // The 8-byte key length comes from ints[8] here, since the outer table keeps index k
            // at position k.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s1.getBytes(StandardCharsets.UTF_8)), ints[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s0.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Prepares both statements from slots 0 and 1, then runs them in that order on the caller's
     * thread; true means both updates ran, and an SQLException is printed and returns false.
     */
    @Override
    public boolean createCratesTable(Connection connection) {

        try {
            PreparedStatement statement = connection.prepareStatement(strings[ints[0]]);
            PreparedStatement statement2 = connection.prepareStatement(strings[ints[1]]);
            statement.executeUpdate();
            statement2.executeUpdate();
            statement.close();
            statement2.close();
            return true;
        } catch (SQLException exception) {
            exception.printStackTrace();
            return false;
        }
    }

    // Base64-decodes the input and XORs it with the repeating key
    private static String decryptXor(String s0, String s1) {
        s0 = new String(Base64.getDecoder().decode(s0.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] arrc = s1.toCharArray();
        int n0 = ints[0];
        char[] arrc2 = s0.toCharArray();
        int n1 = arrc2.length;
        int n2 = ints[0];
        while (isLessThan(n2, n1)) {
            Character c = Character.valueOf(arrc2[n2]);
            // Each decoded char is XORed with the key char at the same position modulo the key
            // length, so the key repeats across the input.
            stringBuilder.append((char) (c.charValue() ^ arrc[n0 % arrc.length]));
            ++n0;
            ++n2;
        }
        return String.valueOf(stringBuilder);
    }

    /**
     * Seven slots sized by ints[7]; reached only from the static block after initInts has filled
     * the table.
     */
    private static void initStrings() {
        strings = new String[ints[7]];
        strings[ints[0]] = decryptDefault("", "");
        strings[ints[1]] = decryptXor("", "");
        strings[ints[2]] = decryptDefault("", "");
        strings[ints[3]] = decryptXor("", "");
        strings[ints[4]] = decryptDes("", "");
        strings[ints[5]] = decryptDes("", "");
        strings[ints[6]] = decryptDes("", "");
    }

    private static boolean isNonZero(int n0) {
        return n0 != 0;
    }

    private static boolean isLessThan(int n0, int n1) {
        return n0 < n1;
    }

    private static void initInts() {
        // Nine entries, each equal to its own index, so ints[k] is simply k everywhere in the
        // outer class.
        ints = new int[9];
        ints[0] = 0;
        ints[1] = 1;
        ints[2] = 2;
        ints[3] = 3;
        ints[4] = 4;
        ints[5] = 5;
        ints[6] = 6;
        ints[7] = 7;
        ints[8] = 8;
    }

    /**
     * Reads the player's coin balance on the caller's thread and returns it only when exactly one
     * row matches; any other row count or an SQL error gives 0.
     */
    @Override
    public int getCoins(Connection connection, UUID playeruuid) {
        try {
            String uuid = playeruuid.toString();
            // The UUID is placed between the fragments in slots 2 and 3, and the query runs at
            // once.
            PreparedStatement statement = connection.prepareStatement(String.valueOf(new StringBuilder().append(strings[ints[2]]).append(uuid).append(strings[ints[3]])));
            ResultSet resultSet = statement.executeQuery();

            // c counts the rows returned, and returnint keeps the coin value from the first row
            // only.
            int c = ints[0];
            int returnint = ints[0];

            if(isNotNull(resultSet)) {
                while(isNonZero(resultSet.next() ? 1 : 0)) {

                    // Only the first row (c = 0) is read, using the column named in slot 4; later
                    // rows just raise the count.
                    if(isLessThan(c, ints[1])) {
                        int coins = resultSet.getInt(strings[ints[4]]);
                        returnint = coins;
                    }
                    ++c;
                }
            }

            statement.close();
            // No rows give c = 0 and two rows give c = 2, both returning 0; one row holding 50
            // gives c = 1 and returns 50.
            return isNotEqual(c, ints[1]) ? ints[0] : returnint;
        } catch (SQLException sqlException) {
            // The slot 5 message is logged and 0 returned, the same value as for a missing player,
            // so callers cannot tell the two cases apart.
            Bukkit.getLogger().severe(strings[ints[5]]);
            return ints[0];
        }
    }

    private static boolean isNotEqual(int n0, int n1) {
        return n0 != n1;
    }

    /**
     * Schedules the balance write on an async task and hands back the coins argument at once, so
     * the returned value does not show whether the write succeeded.
     */
    @Override
    public int setCoins(Connection connection, int coins, UUID playeruuid) {
        new BukkitRunnable() {
                private static int[] ints;
                // Four strings: slots 0, 1 and 2 surround the coin amount and the UUID in the
                // update text, and slot 3 is the failure message.
                private static String[] strings;

                static {
                        initInts();
                    initStrings();
                }

                private static boolean isLessThan(int n0, int n1) {
                    return n0 < n1;
                }

                private static void initInts() {
                    // Six slots: ints[4] = 4 sizes strings and ints[5] = 8 is the key length used
                    // by decryptDes.
                    ints = new int[6];
                    ints[0] = 0;
                    ints[1] = 1;
                    ints[2] = 2;
                    ints[3] = 3;
                    ints[4] = 4;
                    ints[5] = 8;
                }

                // Base64-decodes the input and XORs it with the repeating key
                private static String decryptXor(String s0, String s1) {
                    s0 = new String(Base64.getDecoder().decode(s0.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
                    StringBuilder stringBuilder = new StringBuilder();
                    char[] arrc = s1.toCharArray();
                    int n0 = ints[0];
                    char[] arrc2 = s0.toCharArray();
                    int n1 = arrc2.length;
                    int n2 = ints[0];
                    while (isLessThan(n2, n1)) {
                        Character c = Character.valueOf(arrc2[n2]);
                        stringBuilder.append((char) (c.charValue() ^ arrc[n0 % arrc.length]));
                        ++n0;
                        ++n2;
                    }
                    return String.valueOf(stringBuilder);
                }

                private static void initStrings() {
                    // Sized by ints[4] = 4; all four slots are set below.
                    strings = new String[ints[4]];
                    strings[ints[0]] = decryptDefault("", "");
                    strings[ints[1]] = decryptDes("", "");
                    strings[ints[2]] = decryptXor("", "");
                    strings[ints[3]] = decryptDes("", "");
                }

                private static String decryptDes(String s0, String s1) {
                    try {
                        SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s1.getBytes(StandardCharsets.UTF_8)), ints[5]), "DES");
                        Cipher cipher = Cipher.getInstance("DES");
                        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
                        return new String(cipher.doFinal(Base64.getDecoder().decode(s0.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        return null;
                    }
                }

                public void run() {
                    try {
                        String uuid = playeruuid.toString();
                        // The statement text is slot 0, the coin amount as decimal text, slot 1,
                        // the UUID, then slot 2, for example 250 and the UUID go between those
                        // fragments.
                        PreparedStatement statement = connection.prepareStatement(String.valueOf(new StringBuilder().append(strings[ints[0]]).append(coins).append(strings[ints[1]]).append(uuid).append(strings[ints[2]])));
                        statement.executeUpdate();
                        statement.close();
                    } catch (SQLException exception) {
                        // Only the slot 3 message is logged; the balance stays as it was and the
                        // caller, which has already returned, is not told.
                        Bukkit.getLogger().severe(strings[ints[3]]);
                    }
                }

                private static String decryptDefault(String s0, String s1) {
                    try {
                        SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s1.getBytes(StandardCharsets.UTF_8)), "");
                        Cipher cipher = Cipher.getInstance("");
                        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
                        return new String(cipher.doFinal(Base64.getDecoder().decode(s0.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        return null;
                    }
                }
        }.runTaskAsynchronously(Analigy.get());
        return coins;
    }

    /**
     * This BukkitRunnable is never scheduled: run() is called directly on the caller's thread, so
     * played is final before it is read. True means the query found at least one row; a query
     * error is logged and leaves played false.
     */
    @Override
    public boolean uuidPlayed(Connection connection, UUID playeruuid) {
        var lookup = new BukkitRunnable() {
                // Instance field so the enclosing method can read the outcome after run() returns;
                // it starts false.
                private boolean played;
                private static int[] ints;
                private static String[] strings;

                static {
                        initInts();
                    initStrings();
                }

                private static boolean isEqual(int n0, int n1) {
                    return n0 == n1;
                }

                // Base64-decodes the input and XORs it with the repeating key
                private static String decryptXor(String s0, String s1) {
                    s0 = new String(Base64.getDecoder().decode(s0.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
                    StringBuilder stringBuilder = new StringBuilder();
                    char[] arrc = s1.toCharArray();
                    int n0 = ints[0];
                    char[] arrc2 = s0.toCharArray();
                    int n1 = arrc2.length;
                    int n2 = ints[0];
                    while (isLessThan(n2, n1)) {
                        Character c = Character.valueOf(arrc2[n2]);
                        stringBuilder.append((char) (c.charValue() ^ arrc[n0 % arrc.length]));
                        ++n0;
                        ++n2;
                    }
                    return String.valueOf(stringBuilder);
                }

                private static boolean isLessThan(int n0, int n1) {
                    return n0 < n1;
                }

                private static void initInts() {
                    // Five slots: ints[3] = 3 sizes strings and ints[4] = 8 is the key length in
                    // decryptDes.
                    ints = new int[5];
                    ints[0] = 0;
                    ints[1] = 1;
                    ints[2] = 2;
                    ints[3] = 3;
                    ints[4] = 8;
                }

                public void run() {
                    try {
                        String uuid = playeruuid.toString();
                        PreparedStatement statement = connection.prepareStatement(strings[ints[0]]);
                        // Binds the UUID as JDBC parameter 1 of the query in slot 0, unlike the
                        // tasks above that build it into the text.
                        statement.setString(ints[1], uuid);
                        ResultSet resultSet = statement.executeQuery();
                        // next() is turned into 1 or 0 and compared with ints[1] = 1, so this
                        // branch runs when at least one row exists.
                        if(isEqual(resultSet.next() ? 1 : 0, ints[1])) {
                            resultSet.getString(strings[ints[1]]);
                            played = true;
                        }
                        statement.close();
                    } catch (SQLException sqlException) {
                        // The slot 2 message is logged and played stays false, the same answer as
                        // for a player with no row.
                        Bukkit.getLogger().severe(strings[ints[2]]);
                    }
                }

                private static void initStrings() {
                    // Three slots sized by ints[3]: the query, the column name read in run(), and
                    // the failure message.
                    strings = new String[ints[3]];
                    strings[ints[0]] = decryptXor("", "");
                    strings[ints[1]] = decryptDefault("", "");
                    strings[ints[2]] = decryptDes("", "");
                }

                private static String decryptDefault(String s0, String s1) {
                    try {
                        SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s1.getBytes(StandardCharsets.UTF_8)), "");
                        Cipher cipher = Cipher.getInstance("");
                        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
                        return new String(cipher.doFinal(Base64.getDecoder().decode(s0.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        return null;
                    }
                }

                private static String decryptDes(String s0, String s1) {
                    try {
                        SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s1.getBytes(StandardCharsets.UTF_8)), ints[4]), "DES");
                        Cipher cipher = Cipher.getInstance("DES");
                        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
                        return new String(cipher.doFinal(Base64.getDecoder().decode(s0.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        return null;
                    }
                }
        };
        lookup.run();
        return lookup.played;
    }

    /**
     * Runs the single parameterless update in slot 0 on an async task and returns immediately; on
     * failure only the slot 1 message is logged.
     */
    @Override
    public void resetCoinsTotal(Connection connection) {
        new BukkitRunnable() {
                private static int[] ints;
                private static String[] strings;

                static {
                    initInts();
                        initStrings();
                }

                public void run() {
                    try {
                        PreparedStatement statement = connection.prepareStatement(strings[ints[0]]);
                        statement.executeUpdate();
                        statement.close();
                    } catch (SQLException sqlException) {
                        Bukkit.getLogger().severe(strings[ints[1]]);
                    }
                }

                private static void initInts() {
                        // Four slots: ints[2] = 2 sizes strings and ints[3] = 8 is the DES key
                        // length.
                        ints = new int[4];
                        ints[0] = 0;
                        ints[1] = 1;
                        ints[2] = 2;
                        ints[3] = 8;
                    }

                private static void initStrings() {
                    // Two entries, both produced by decryptDes: the update statement and the
                    // failure message.
                    strings = new String[ints[2]];
                    strings[ints[0]] = decryptDes("", "");
                    strings[ints[1]] = decryptDes("", "");
                }

                private static String decryptDes(String s0, String s1) {
                    try {
                        // As in the other copies, the first 8 bytes of the digest of s1 form the
                        // DES key, and a failure returns null after printing the trace.
                        SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s1.getBytes(StandardCharsets.UTF_8)), ints[3]), "DES");
                        Cipher cipher = Cipher.getInstance("DES");
                        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
                        return new String(cipher.doFinal(Base64.getDecoder().decode(s0.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        return null;
                    }
                }
        }.runTaskAsynchronously(Analigy.get());
    }
}
