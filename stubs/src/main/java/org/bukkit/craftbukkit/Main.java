// Stand-in for the Minecraft 1.7.10 server's start: in the folder given (or this one), loads each jar of plugins/,
// enables it, then ticks 20 times a second and dispatches each console line as a command until "stop" or the end
// of input, when it disables the plug-ins and exits.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public final class Main {
    private static final String STOP = "stop";

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        File folder = new File(args.length > 0 ? args[0] : ".").getAbsoluteFile();
        Server server = new Server(folder);
        server.getLogger().info("Starting the stand-in server for Minecraft " + server.getBukkitVersion() + " in " + folder);
        File pluginFolder = new File(folder, "plugins");
        pluginFolder.mkdirs();
        for (Plugin plugin : server.getPluginManager().loadPlugins(pluginFolder)) {
            server.getPluginManager().enablePlugin(plugin);
        }
        server.getLogger().info("Done; type \"stop\" to stop the server");

        BlockingQueue<String> console = new LinkedBlockingQueue<String>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    console.add(line);
                }
            } catch (Exception e) {
                server.getLogger().warning("Console: " + e);
            }
            console.add(STOP);
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();

        while (true) {
            // Each pass waits up to 50 ms for a line and then runs one scheduler tick, so ticks
            // come every 50 ms only while the console is quiet, and once per line during a burst,
            // not at the server's fixed rate.
            String line = console.poll(50, TimeUnit.MILLISECONDS);
            if (line != null && line.trim().equalsIgnoreCase(STOP)) {
                break;
            }
            if (line != null && !line.trim().isEmpty()) {
                server.dispatchCommand(server.getConsoleSender(), line.trim().replaceFirst("^/", ""));
            }
            server.getScheduler().mainThreadHeartbeat();
        }
        server.getLogger().info("Stopping the server");
        server.getPluginManager().disablePlugins();
        System.exit(0);
    }
}
