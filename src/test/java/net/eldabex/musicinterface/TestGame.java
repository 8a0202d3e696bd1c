package net.eldabex.musicinterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.eldabex.musicinterface.client.MusicInterfaceClient;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;

/**
 * The game stand-in booted the way the start boots it (entry points, resources, title screen), in
 * this JVM and without its threads: the test ticks client and server by hand and reads what was
 * printed.
 */
public final class TestGame {
    /**
     * One buffer for the JVM, locked on itself because printing can come from other threads.
     */
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    /**
     * A widget line: a type, the quoted label, then x, y, width and height; anything after is
     * ignored.
     */
    private static final Pattern WIDGET = Pattern.compile("\\S+ \"(.*)\" (-?\\d+) (-?\\d+) (\\d+) (\\d+).*");

    public final Path dir;
    public final class_310 client;

    private TestGame(Path dir, class_310 client) {
        this.dir = dir;
        this.client = client;
    }

    /** A fresh game folder holding the named packs from src/test/resources/packs. */
    public static Path folder(String... packs) throws Exception {
        Path dir = Files.createTempDirectory("musicinterface");
        // Packs are copied so tests can rewrite their files without touching src/test/resources.
        for (String pack : packs) copy(Path.of(TestGame.class.getResource("/packs/" + pack).toURI()), dir.resolve("resourcepacks").resolve(pack));
        return dir;
    }

    public static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : files.toList()) {
                // Resolved as a string so a path from another file system, such as a jar's, can be
                // joined to this one.
                Path target = to.resolve(from.relativize(file).toString());
                // Files.walk gives a folder before its contents, so folders exist before files
                // land in them.
                if (Files.isDirectory(file)) Files.createDirectories(target);
                else Files.copy(file, target);
            }
        }
    }

    /** Writes a file under the game folder, making its folders. */
    public static void write(Path dir, String relative, String content) throws IOException {
        Path file = dir.resolve(relative);
        Files.createDirectories(file.getParent());
        Files.writeString(file, content);
    }

    /** A game on a folder holding test_pack and that config.json, joined to its world. */
    public static TestGame joined(String config) throws Exception {
        Path dir = folder("test_pack");
        write(dir, "config/musicinterface/config.json", config);
        TestGame game = boot(dir);
        game.input("join");
        return game;
    }

    public static TestGame boot(Path dir) throws Exception {
        PrintStream console = System.out;
        // Every byte still goes to the real console as well as to OUT.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                synchronized (OUT) {
                    OUT.write(b);
                }
            }
        }, true, StandardCharsets.UTF_8));
        return new TestGame(dir, Main.boot(dir.toFile(), "Player", 854, 480));
    }

    public static MusicInterfaceClient mod() {
        return MusicInterfaceClient.get();
    }

    /** Console lines, each handled as the client thread handles it. */
    public void input(String... lines) {
        for (String line : lines) Main.handle(client, line);
    }

    /** Server, then client, n times. */
    public void ticks(int n) {
        for (int i = 0; i < n; i++) {
            MinecraftServer server = client.server();
            // No server exists before joining. The server is also not ticked while
            // client.method_1493() is true.
            if (server != null && !client.method_1493()) server.tick();
            client.tick();
        }
    }

    /** Ticks as the game does, 20 times a second, for about the given time. */
    public void realTime(long ms) throws InterruptedException {
        // Ticks, then sleeps 50 ms, so 100 ms runs about two ticks and any positive time runs at
        // least one.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(50)) ticks(1);
    }

    /** Ticks in real time until the condition holds, for at most the given time. */
    public boolean until(BooleanSupplier condition, long ms) throws InterruptedException {
        // The condition is read once more after the loop, so it counts even if it came true on the
        // last tick.
        for (long end = System.currentTimeMillis() + ms; !condition.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(50)) ticks(1);
        return condition.getAsBoolean();
    }

    /** One frame of the open screen. */
    public class_332 frame() {
        class_332 frame = new class_332();
        screen().method_25394(frame, -1, -1, 0.0F);
        return frame;
    }

    /** The text one frame of the open screen draws. */
    public List<String> text() {
        return frame().texts();
    }

    /** Clicks the middle of the shown widget with that text (or tooltip), as the console does. */
    public void click(String label) {
        click(label, 0);
    }

    /** Clicks the nth (from 0) shown widget with that text. */
    public void click(String label, int nth) {
        // A frame is drawn first so describeWidgets matches the current layout.
        frame();
        int seen = 0;
        for (String widget : screen().describeWidgets()) {
            Matcher m = WIDGET.matcher(widget);
            // seen counts only widgets with this label, so nth is among those.
            if (m.matches() && m.group(1).equals(label) && seen++ == nth) {
                // Clicks the centre: a widget at 10, 20 sized 100 x 20 is clicked at 60, 30.
                input("click " + (Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(4)) / 2) + " " + (Integer.parseInt(m.group(3)) + Integer.parseInt(m.group(5)) / 2));
                return;
            }
        }
        throw new AssertionError("no widget \"" + label + "\" in " + screen().describeWidgets());
    }

    /** Clicks the middle of the nth (from 0) texture drawn whose path ends so. */
    public void clickDrawn(String path, int nth) {
        List<class_332.Drawn> drawn = frame().textures().stream().filter(d -> d.texture().getPath().endsWith(path)).toList();
        class_332.Drawn d = drawn.get(nth);
        input("click " + (d.x() + d.width() / 2) + " " + (d.y() + d.height() / 2));
    }

    /** Clicks the middle of the nth (from 0) fill of that colour. */
    public void clickFill(int color, int nth) {
        // Fills are read as two corners and a colour, so the click lands halfway between the
        // corners.
        int[] f = frame().fills().stream().filter(r -> r[4] == color).toList().get(nth);
        input("click " + (f[0] + f[2]) / 2 + " " + (f[1] + f[3]) / 2);
    }

    public class_437 screen() {
        return client.currentScreen();
    }

    /** What was printed since the last call. */
    public static String output() {
        synchronized (OUT) {
            // Read and reset under one lock so no byte is lost or read twice between them.
            String text = OUT.toString(StandardCharsets.UTF_8);
            OUT.reset();
            return text;
        }
    }
}
