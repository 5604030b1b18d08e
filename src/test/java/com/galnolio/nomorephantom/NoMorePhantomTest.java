/*
 * Runs the plug-in through the stub Server console and checks all it prints. Each test is one ';
 * '-separated script for run, and each start builds a new Server and plug-in over the same
 * temporary folder, so config.yml and players.yml carry over between starts.
 */
package com.galnolio.nomorephantom;

import static org.junit.Assert.assertEquals;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class NoMorePhantomTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Server server;

    // Server console lines, or "start" (anew) and "write FILE TEXT" (in the plug-in's folder).
    private String run(String lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stubs print sender messages, sounds and spawn results to System.out, so capturing it
        // captures the whole output.
        System.setOut(new PrintStream(out));
        for (String line : lines.split("; ")) {
            // A limit of 3 keeps the YAML text of a write step whole, spaces included.
            String[] words = line.split(" ", 3);
            if (words[0].equals("start")) server = new Server(folder.getRoot());
            else if (words[0].equals("write")) Files.writeString(folder.getRoot().toPath().resolve(words[1]), words[2]);
            else server.run(line);
        }
        return out.toString();
    }

    @Test
    public void startWritesConfigAndRoutesCommand() throws Exception {
        assertEquals("\u00a7cSolo giocatori.\n", run("start; /phantom"));
    }

    @Test
    public void toggleFlipsAndSavesAtOnce() throws Exception {
        assertEquals("\u00a7aScudo attivo.\nUI_TOAST_IN\ncancelled\n\u00a7cScudo spento.\nUI_TOAST_OUT\n",
                run("start; join Al 0; Al /phantom; start; join Al 0; spawn phantom 0; Al /phantom"));
    }

    @Test
    public void reloadNeedsAdminAndRereadsConfig() throws Exception {
        assertEquals("\u00a7cSolo admin.\nok\n",
                run("start; join Al 0; Al /phantom reload; write config.yml messages: {reload: ok}; /phantom reload"));
    }

    @Test
    public void onlyProtectedNearestPlayerInRadiusStopsPhantoms() throws Exception {
        // Al at 0 is protected and Bob at 20 is not: the phantom at 1 is nearest Al and is
        // cancelled, the one at -90 is still nearest Al but 90 away, at 15 Bob (5 away) is nearer
        // than Al, and a zombie is no phantom.
        assertEquals("\u00a7aScudo attivo.\nUI_TOAST_IN\ncancelled\nspawned\nspawned\nspawned\n", run("start; join Al 0; "
                + "Al /phantom; join Bob 20; spawn phantom 1; spawn phantom -90; spawn phantom 15; spawn zombie 1"));
    }

    @Test
    public void restartRestoresProtectionPastBadKeys() throws Exception {
        assertEquals("\u00a7aScudo attivo.\nUI_TOAST_IN\ncancelled\n", run("start; write players.yml players: {bad: true}; "
                + "start; join Al 0; Al /phantom; stop; start; join Al 0; spawn phantom 5"));
    }
}
