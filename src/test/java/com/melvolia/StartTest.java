/*
 * Checks one full start and stop: enabling writes the config and both message files and registers
 * the command under both its names, disabling removes the hologram stands, and a second start
 * reads a hand-edited message file instead of overwriting it.
 */
package com.melvolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

    @Test
    void enableWritesFilesRegistersCommandAndDisableRemovesStands() throws Exception {
        File data = new File(dir, "MelvoLia");
        for (String name : List.of("config.yml", "messages_en.yml", "messages_id.yml")) {
            assertTrue(new File(data, name).isFile(), name);
        }
        assertTrue(server.dispatchCommand(sender, "melvolia"));
        assertTrue(server.dispatchCommand(sender, "/ih"));
        // "melvolia" and "/ih" each send the six help lines, and dispatch returns true for both.
        assertEquals(12, messages.size());

        drop(Material.DIAMOND, 5, 0);
        tick(1);
        assertEquals(2, stands().size());
        server.stop();
        // No tick runs between stop and this check, so onDisable removes the stands itself.
        assertTrue(stands().isEmpty());

        Files.writeString(new File(data, "messages_en.yml").toPath(), "prefix: 'Edited '\n");
        server = new Server(dir);
        plugin = (MelvoLiaPlugin) server.start();
        // The edited prefix is read back as written, so a restart leaves an existing
        // messages_en.yml alone.
        assertEquals("Edited ", plugin.getMessageManager().getPrefix());
    }
}
