/*
 * Drives the plug-in's /ih commands through Server.dispatchCommand and tabComplete with the
 * recording sender from ServerTest, then checks the sent messages, the live managers and
 * config.yml as read back from disk. Each test starts from a fresh plug-in and data folder, and
 * grants permissions by adding names to the sender's set before it dispatches anything.
 */
package com.melvolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {

    @Test
    void noOrUnknownSubcommandShowsHelp() {
        server.dispatchCommand(sender, "ih");
        server.dispatchCommand(sender, "ih foo");
        // The bare command and the unknown subcommand each send the same six help lines, so there
        // are 12 messages whose two halves are equal.
        assertEquals(12, messages.size());
        assertEquals(messages.subList(0, 6), messages.subList(6, 12));
        assertTrue(output().startsWith("---------- MelvoLia Help"), output());
        assertTrue(output().contains("/ih lang <en|id> - Change the language"));
    }

    @Test
    void reloadRereadsConfigFile() throws Exception {
        // Reload needs melvolia.reload itself, since senderWithoutPermissionChangesNothing shows
        // admin alone is refused; admin is added for the info call.
        permissions.add("melvolia.reload");
        permissions.add("melvolia.admin");
        Path config = dir.toPath().resolve("MelvoLia/config.yml");
        // The replace only takes effect if the written config.yml contains exactly
        // "max-stack-size: 94"; otherwise the file stays as it was and the check for 50 fails.
        Files.writeString(config, Files.readString(config).replace("max-stack-size: 94", "max-stack-size: 50"));
        server.dispatchCommand(sender, "ih reload");
        server.dispatchCommand(sender, "ih info");
        assertTrue(output().contains("Configuration and messages reloaded."));
        assertTrue(output().contains("Max stack size: 50"));
    }

    @Test
    void toggleRemovesStandsAndIsSaved() {
        permissions.add("melvolia.admin");
        drop(Material.DIAMOND, 5, 0);
        tick(1);
        server.dispatchCommand(sender, "ih toggle");
        tick(5);
        assertTrue(stands().isEmpty());
        // savedConfig reads the file on disk, so this proves toggle saved "enabled"; the default
        // of true makes a missing key fail the check.
        assertFalse(savedConfig().getBoolean("enabled", true));

        server.dispatchCommand(sender, "ih toggle");
        tick(1);
        // Two stands come back for the one five-item stack: one for the name line and one for the
        // count line.
        assertEquals(2, stands().size());
        assertTrue(savedConfig().getBoolean("enabled", false));
        // output strips colour codes and joins messages with newlines, so the two replies show up
        // as consecutive prefixed lines.
        assertTrue(output().contains("Holograms disabled.\n[MelvoLia] Holograms enabled."), output());
    }

    @Test
    void langSwitchesMessagesAndAnswersMissingOrUnknownCodes() {
        permissions.add("melvolia.admin");
        server.dispatchCommand(sender, "ih lang");
        server.dispatchCommand(sender, "ih lang fr");
        // Neither a missing code nor the unknown "fr" changes the language.
        assertEquals("en", plugin.getMessageManager().getCurrentLang());
        // The uppercase "ID" is accepted and saved as "id", so the code is lower-cased before it
        // is used.
        server.dispatchCommand(sender, "ih lang ID");
        server.dispatchCommand(sender, "ih info");
        assertTrue(output().contains("Usage: /ih lang <en|id>"));
        assertTrue(output().contains("Unknown language. Use: en, id"));
        assertTrue(output().contains("Bahasa diubah ke Bahasa Indonesia."));
        // After the switch, info replies in Indonesian.
        assertTrue(output().contains("Versi: 1.0.0"));
        assertEquals("id", savedConfig().getString("language", null));
    }

    @Test
    void infoListsVersionStatusCountAndMaxStack() {
        permissions.add("melvolia.admin");
        drop(Material.DIAMOND, 5, 0);
        tick(1);
        server.dispatchCommand(sender, "ih info");
        for (String line : List.of("Version: 1.0.0", "Minecraft: 1.20.x", "Holograms: ON", "Active holograms: 1",
                "Stacking: ON", "Max stack size: 94", "Language: English")) {
            assertTrue(output().contains(line), line);
        }
    }

    @Test
    void senderWithoutPermissionChangesNothing() {
        // With admin alone, reload is refused as well, which is why all four messages are the
        // refusal and none is the reload reply.
        permissions.add("melvolia.admin");
        server.dispatchCommand(sender, "ih reload");
        permissions.clear();
        for (String sub : List.of("toggle", "lang id", "info")) server.dispatchCommand(sender, "ih " + sub);
        assertEquals(4, messages.size());
        assertTrue(output().replace("[MelvoLia] You do not have permission to do that.", "").isBlank(), output());
        assertTrue(plugin.getHologramManager().isEnabled());
        assertEquals("en", savedConfig().getString("language", null));
    }

    @Test
    void tabCompletesSubcommandsAndLanguageCodes() {
        // "RE" completes to reload, so matching ignores case; the trailing space after lang leaves
        // an empty last word, which lists both codes, and "melvolia" reaches the same command.
        assertEquals(List.of("reload"), server.tabComplete(sender, "ih RE"));
        assertEquals(List.of("en", "id"), server.tabComplete(sender, "melvolia lang "));
        assertEquals(List.of(), server.tabComplete(sender, "ih info "));
    }
}
