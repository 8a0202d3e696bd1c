package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.TreeSet;
import java.util.stream.Stream;

/**
 * Stand-in for Minecraft's ResourceManager (intermediary class_3300), written from the mod's calls;
 * not part of the mod.
 */
public interface class_3300 extends class_5912 {
    /** getAllResources: each pack's copy, lowest priority first. */
    List<class_3298> method_14489(class_2960 id);

    /** One pack: a folder, or the root of a zip. */
    record Pack(String name, Path root) {
        Path file(class_2960 id) {
            return root.resolve("assets").resolve(id.getNamespace()).resolve(id.getPath());
        }
    }

    /**
     * The stand-in's manager: the game's and the mod's own resources first, then every folder and
     * zip in the game folder's resourcepacks/, in name order, each above the one before.
     */
    final class Packs implements class_3300 {
        private volatile List<Pack> packs = List.of();
        private final List<FileSystem> zips = new ArrayList<>();

        public synchronized void load(Path gameDir) {
            for (FileSystem zip : zips) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
            zips.clear();
            List<Pack> out = new ArrayList<>();
            try {
                // The game, the stand-in and the mod run from class folders (see Knot).
                URL builtIn = class_3300.class.getClassLoader().getResource("fabric.mod.json");
                if (builtIn != null) out.add(new Pack("mod resources", Path.of(builtIn.toURI()).getParent()));
                Path dir = gameDir.resolve("resourcepacks");
                if (Files.isDirectory(dir)) {
                    try (Stream<Path> entries = Files.list(dir)) {
                        for (Path entry : entries.sorted().toList()) {
                            String name = entry.getFileName().toString();
                            // Every folder and zip counts here, with or without pack.mcmeta and
                            // whether enabled or not; Minecraft uses only the packs enabled in its
                            // options, each with a pack.mcmeta.
                            if (Files.isDirectory(entry)) out.add(new Pack(name, entry));
                            else if (name.endsWith(".zip")) {
                                FileSystem zip = FileSystems.newFileSystem(entry);
                                zips.add(zip);
                                out.add(new Pack(name, zip.getPath("/")));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Could not list resource packs", e);
            }
            packs = List.copyOf(out);
        }

        public List<Pack> packs() {
            return packs;
        }

        /** The namespaces under assets/ of every pack. */
        public TreeSet<String> namespaces() {
            TreeSet<String> out = new TreeSet<>();
            for (Pack pack : packs) {
                Path assets = pack.root().resolve("assets");
                if (!Files.isDirectory(assets)) continue;
                try (Stream<Path> entries = Files.list(assets)) {
                    entries.filter(Files::isDirectory).forEach(p -> out.add(p.getFileName().toString().replace("/", "")));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            return out;
        }

        @Override
        public Optional<class_3298> method_14486(class_2960 id) {
            List<class_3298> stack = method_14489(id);
            return stack.isEmpty() ? Optional.empty() : Optional.of(stack.get(stack.size() - 1));
        }

        @Override
        public List<class_3298> method_14489(class_2960 id) {
            List<class_3298> out = new ArrayList<>();
            for (Pack pack : packs) {
                Path file = pack.file(id);
                if (Files.isRegularFile(file)) out.add(new class_3298(pack.name(), () -> Files.newInputStream(file)));
            }
            return out;
        }
    }
}
