/*
 * Tests the apply toggles. Each apply argument flips one static flag in ApplyHandler. ApplyTask
 * plays WITHER_SPAWN to every online player once for each flag that is on.
 */
package com.lanrarix.lanaligy.commands.apply;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanrarix.TestServer;
import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.commands.apply.argument.ApplyHosterArgument;
import com.lanrarix.lanaligy.commands.apply.argument.ApplyStaffArgument;
import com.lanrarix.lanaligy.handlers.ApplyHandler;
import com.lanrarix.lanaligy.task.ApplyTask;
import com.lanrarix.lanaligy.utils.file.FileConfig;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ApplyTest {

    /** The message config that loadConfigs cannot load (its file name is hidden), given through the plug-in's setter. */
    @BeforeEach
    void start(@TempDir Path folder) throws Exception {
        TestServer.start(folder, "Analigy");
        Analigy.get().setMessageConfig(new FileConfig(Analigy.get(), "config.yml"));
        // These flags are static and outlive a test's server, so every test starts with all five
        // off.
        ApplyHandler.setGlobal(false);
        ApplyHandler.setHoster(false);
        ApplyHandler.setStaff(false);
        ApplyHandler.setWebsite(false);
        ApplyHandler.setDeveloper(false);
    }

    @Test
    void anApplyArgumentTogglesItsFlag() {
        ApplyStaffArgument staff = new ApplyStaffArgument();
        // The first call turns staff on and leaves global off; the second identical call turns it
        // off again, so the argument toggles rather than sets.
        staff.onCommand(Bukkit.getConsoleSender(), null, "apply", new String[] {"staff"});
        assertTrue(ApplyHandler.isStaff());
        assertFalse(ApplyHandler.isGlobal());
        staff.onCommand(Bukkit.getConsoleSender(), null, "apply", new String[] {"staff"});
        assertFalse(ApplyHandler.isStaff());
    }

    @Test
    void applyTaskPlaysItsSoundToEachOnlinePlayerOnceForEachFlagOn() {
        // Staff and hoster are each toggled on, with empty arguments.
        new ApplyStaffArgument().onCommand(Bukkit.getConsoleSender(), null, "apply", new String[0]);
        new ApplyHosterArgument().onCommand(Bukkit.getConsoleSender(), null, "apply", new String[0]);
        // This run happens while nobody is online, so none of its sounds can reach the players who
        // join afterwards.
        new ApplyTask().run();

        CraftPlayer first = Bukkit.getServer().join("Marc");
        CraftPlayer second = Bukkit.getServer().join("Lydia");
        new ApplyTask().run();

        // Two flags on give two sounds per player, all from the second run.
        assertEquals(List.of(Sound.WITHER_SPAWN, Sound.WITHER_SPAWN), first.getSounds());
        assertEquals(List.of(Sound.WITHER_SPAWN, Sound.WITHER_SPAWN), second.getSounds());
    }
}
