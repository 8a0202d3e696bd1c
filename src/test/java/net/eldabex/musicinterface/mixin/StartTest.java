/*
 * Starts the game in a child JVM through Knot with a fresh temporary game directory, then drives
 * it by writing commands to its standard input. A reader thread queues each line of its merged
 * output, and expect takes lines until one contains the wanted text, so checks must follow the
 * order the game prints them. The test clicks the icon on the title screen and on the pause menu,
 * then quits and requires exit code 0.
 */
package net.eldabex.musicinterface.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Runs the README's start (the Knot launcher and its class loader, so the mixins are applied) in
 * a child JVM and uses it from its console.
 */
class StartTest {
    /**
     * Filled by the reader thread and drained by expect, so the two threads hand lines over
     * without any other locking.
     */
    private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
    /**
     * Every line taken so far, shown in the failure message when a wait runs out.
     */
    private final StringBuilder seen = new StringBuilder();

    private void expect(String text) throws InterruptedException {
        while (true) {
            // Waits at most 30 seconds per line; a null from poll means nothing arrived in time
            // and fails the test.
            String line = lines.poll(30, TimeUnit.SECONDS);
            assertNotNull(line, "no line with '" + text + "' in:\n" + seen);
            seen.append(line).append('\n');
            // Lines before the match are taken off the queue, so a later expect cannot find them.
            if (line.contains(text)) return;
        }
    }

    @Test
    void theIconOnTheTitleScreenAndThePauseMenuOpensThePlayer() throws Exception {
        Path dir = Files.createTempDirectory("musicinterface-start");
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        // Passes this JVM's class path so the child loads the same classes.
        Process game = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "net.fabricmc.loader.launch.Knot", "--gameDir", dir.toString())
                .redirectErrorStream(true).start();
        // Reading on its own thread keeps the child from blocking on a full output pipe while the
        // test waits or writes.
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(game.getInputStream(), StandardCharsets.UTF_8)).lines().forEach(lines::add));
        // Daemon, so a hung child's output stream cannot keep the test JVM running.
        reader.setDaemon(true);
        reader.start();
        Writer console = new OutputStreamWriter(game.getOutputStream(), StandardCharsets.UTF_8);
        try {
            String icon = "pressable \"Open the music player\" 5 5 20 20";
            expect("[screen] net.minecraft.class_442");
            expect(icon);
            console.write("click 10 10\n");
            // Without the flush the command stays in the writer's buffer and the child never reads
            // it.
            console.flush();
            expect("[screen] net.eldabex.musicinterface.client.gui.MusicPlayerScreen");

            console.write("key 256\njoin\nkey 256\n");
            console.flush();
            expect("[screen] net.minecraft.class_433");
            expect(icon);
            console.write("click 10 10\n");
            console.flush();
            expect("[screen] net.eldabex.musicinterface.client.gui.MusicPlayerScreen");

            console.write("quit\n");
            console.flush();
            expect("[game] stopped");
            assertEquals(0, game.waitFor());
        } finally {
            // Kills the child if any step failed or timed out.
            game.destroyForcibly();
        }
    }
}
