/*
 * Abstract store of chunk data grouped by world; subclasses decide how chunks are loaded,
 * unloaded, looked up and listed. Where the stored text lives is delegated to a ChunkNavigator,
 * which turns the base path, world and chunk coordinates into a reader or writer. Three layouts
 * are supplied: one ZipPackage for all worlds, one ZipPackage per world, and one plain file per
 * chunk. Each Chunk overload only extracts the world name and coordinates and calls the abstract
 * form. Once automatic loading is enabled, Bukkit chunk load and unload events are forwarded to
 * load and unload, and each success is reported on the console.
 */
package hu.garvilor.ccmd.database;

import hu.garvilor.ccmd.CCKernel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;

public abstract class ChunkDatabase implements Listener {
    /**
     * Base location passed to the navigator: OneDatabaseFile treats it as the package file itself,
     * the other two layouts as the folder holding their files.
     */
    protected File path;
    /**
     * The chosen layout; every chunk read and write made through this class goes through it.
     */
    protected ChunkNavigator struct;

    public ChunkNavigator getStructure() {
        return this.struct;
    }

    protected ChunkDatabase(ChunkNavigator base, File path) {
        this.struct = base;
        this.path = path;
    }

    public abstract ChunkData load(String world, int x, int z);

    public ChunkData load(Chunk chunk) {
        return load(chunk.getWorld().getName(), chunk.getX(), chunk.getZ());
    }

    public abstract boolean unload(String world, int x, int z);

    public boolean unload(Chunk chunk) {
        return unload(chunk.getWorld().getName(), chunk.getX(), chunk.getZ());
    }

    public abstract ChunkData getDataOfChunk(String world, int x, int z, boolean createNew);

    public ChunkData getDataOfChunk(Chunk chunk, boolean createNew) {
        return getDataOfChunk(chunk.getWorld().getName(), chunk.getX(), chunk.getZ(), createNew);
    }

    public abstract int getLoadedWorldCount();

    public abstract int getLoadedChunkCount(String world);

    /**
     * Registers this object with Bukkit only once, tracked by autoLoadRegged, so repeated calls do
     * not add the handlers again; registering also switches automatic loading on.
     */
    public void registerAutoChunkLoadListener() {
        if (!this.autoLoadRegged) {
            Bukkit.getPluginManager().registerEvents(this, CCKernel.getKernel());
            this.autoLoadRegged = true;
            this.autoLoad = true;
        }
    }

    /**
     * Never reset once set, so the listener stays registered even after automatic loading is
     * turned off; only autoLoad gates the handlers.
     */
    private boolean autoLoadRegged = false;
    private boolean autoLoad = false;

    public boolean isAutoChunkLoadEnabled() {
        return this.autoLoad;
    }

    /**
     * Enabling registers the listener on first use and otherwise just sets the flag; disabling
     * only clears the flag, leaving the listener registered.
     */
    public void setAutoChunkLoadEnabled(boolean enable) {
        if (enable) {
            if (!this.autoLoadRegged) {
                registerAutoChunkLoadListener();
            } else {
                this.autoLoad = true;
            }
        } else
            this.autoLoad = false;
    }

    /**
     * Runs at MONITOR priority, after handlers of the other priorities, and does nothing while
     * automatic loading is off.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onChunkLoad(ChunkLoadEvent event) {
        if (this.autoLoad) {
            // Success means the subclass's load returned data; RawChunkDatabase, for example,
            // returns null when nothing is stored, so such chunks print no message.
            boolean done = load(event.getChunk()) != null;

            if (done) {
                // The leading section-sign code colours the console text; chunk 3, -7 prints
                // CHUNK_LOADED__3_-7.
                Bukkit.getConsoleSender()
                        .sendMessage("\u00a7aCHUNK_LOADED__" + event.getChunk().getX() + "_" + event.getChunk().getZ());
            }
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onChunkUnload(ChunkUnloadEvent event) {
        if (this.autoLoad) {
            // Uses the subclass's unload; a false result, such as RawChunkDatabase gives for a
            // chunk it does not hold, prints nothing.
            boolean done = unload(event.getChunk());

            if (done)
                Bukkit.getConsoleSender()
                        .sendMessage("\u00a7eCHUNK_UNLOADED__" + event.getChunk().getX() + "_" + event.getChunk().getZ());
        }
    }

    public abstract String[] getWorlds();

    /**
     * The key type is left to subclasses; RawChunkDatabase keys chunks by Point.
     */
    public abstract HashMap<? extends Object, ? extends ChunkData> getChunks(String world);

    /**
     * Returns null rather than throwing on a read error, and also when the navigator finds nothing
     * stored.
     */
    protected InputStreamReader getChunkInputStream(String world, int x, int z, Charset charset) {
        return this.struct.getChunkInputReader_noThrow(this.path, world, x, z, charset);
    }

    /**
     * Prints an IOException and returns null, so callers must check the result before writing.
     */
    protected OutputStreamWriter getChunkOutputWriter(String world, int x, int z, Charset charset) {
        try {
            return this.struct.getChunkOutputWriter(this.path, world, x, z, charset);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return null;
    }

    /**
     * Maps a base path, world and chunk coordinates to a reader or writer for that chunk's stored
     * text. Layouts implement only the two charset-taking methods; the overloads without a charset
     * use the platform default, and the _noThrow variants turn an IOException into null.
     */
    public abstract static class ChunkNavigator {
        public abstract InputStreamReader getChunkInputReader(File path, String world, int x,
                int z, Charset charset) throws IOException;

        public InputStreamReader getChunkInputReader_noThrow(File path, String world, int x, int z, Charset charset) {
            try {
                return getChunkInputReader(path, world, x, z, charset);
            } catch (IOException ioe) {
            }
            return null;
        }

        public InputStreamReader getChunkInputReader(File path, String world, int x, int z) throws IOException {
            return getChunkInputReader(path, world, x, z, Charset.defaultCharset());
        }

        public InputStreamReader getChunkInputReader_noThrow(File path, String world, int x, int z) {
            try {
                return getChunkInputReader(path, world, x, z, Charset.defaultCharset());
            } catch (IOException ioe) {
            }
            return null;
        }

        public abstract OutputStreamWriter getChunkOutputWriter(File path, String world, int x,
                int z, Charset charset) throws IOException;

        public OutputStreamWriter getChunkOutputWriter_noThrow(File path, String world, int x, int z,
                Charset charset) {
            try {
                return getChunkOutputWriter(path, world, x, z, charset);
            } catch (IOException ioe) {
            }
            return null;
        }

        public OutputStreamWriter getChunkOutputWriter(File path, String world, int x, int z) throws IOException {
            return getChunkOutputWriter(path, world, x, z, Charset.defaultCharset());
        }

        public OutputStreamWriter getChunkOutputWriter_noThrow(File path, String world, int x, int z) {
            try {
                return getChunkOutputWriter(path, world, x, z, Charset.defaultCharset());
            } catch (IOException ioe) {
            }
            return null;
        }

        // All chunks of all worlds in a single zip package
        public static final ChunkNavigator OneDatabaseFile = new ChunkNavigator() {
            @Override
            public InputStreamReader getChunkInputReader(File file, String world, int x, int z, Charset charset)
                    throws IOException {
                ZipPackage pack = new ZipPackage(file);
                // Nothing is read when the package file is absent, giving null instead of an
                // error.
                if (pack.getPackageFile().exists()) {
                    try {
                        // Entries are named world, backslash, then "x z.chunk": world w, chunk 2,
                        // -1 becomes w\2 -1.chunk.
                        return pack.readFile(world + "\\" + x + " " + z + ".chunk", charset);
                    } catch (IOException ioe) {
                        throw ioe;
                    }
                }
                return null;
            }

            @Override
            public OutputStreamWriter getChunkOutputWriter(File file, String world, int x, int z,
                    Charset charset) throws IOException {
                ZipPackage pack = new ZipPackage(file);
                // Unlike the per-world layout, the package file is not created here first.
                return new OutputStreamWriter(pack.getFileWriter(world + "\\" + x + " " + z + ".chunk", charset));
            }
        };

        // One zip package per world
        public static final ChunkNavigator OneFilePerWorld = new ChunkNavigator() {
            @Override
            public InputStreamReader getChunkInputReader(File folder, String world, int x, int z, Charset charset)
                    throws IOException {
                // Each world gets its own package under the folder, named world plus .chunks,
                // holding entries named "x z.chunk".
                ZipPackage pack = new ZipPackage(
                        new File(folder.getAbsoluteFile() + File.separator + world + ".chunks"));
                if (pack.getPackageFile().exists()) {
                    try {
                        return pack.readFile(x + " " + z + ".chunk", charset);
                    } catch (IOException ioe) {
                        throw ioe;
                    }
                }
                return null;
            }

            @Override
            public OutputStreamWriter getChunkOutputWriter(File folder, String world, int x, int z,
                    Charset charset) throws IOException {
                ZipPackage pack = new ZipPackage(
                        new File(folder.getAbsoluteFile() + File.separator + world + ".chunks"));
                // Creates an empty package when absent, so the existence check after it normally
                // passes and null is returned only if the file still does not exist.
                if (!pack.getPackageFile().exists())
                    pack.getPackageFile().createNewFile();
                if (pack.getPackageFile().exists()) {
                    try {
                        return new OutputStreamWriter(
                                pack.getFileWriter(x + " " + z + ".chunk", charset));
                    } catch (IOException ioe) {
                        throw ioe;
                    }
                }
                return null;
            }
        };

        // One plain file per chunk
        public static final ChunkNavigator OneFilePerChunk = new ChunkNavigator() {
            @Override
            public InputStreamReader getChunkInputReader(File folder, String world, int x, int z, Charset charset)
                    throws IOException {
                // Same name pattern as ChunkData.getFileName: world w, chunk 2, -1 is the file "w
                // 2 -1.chunk" in the folder.
                File chunkFile = new File(folder.getAbsolutePath() + File.separator + world + " " + x + " " + z + ".chunk");
                if (chunkFile.exists()) {
                    return new InputStreamReader(new FileInputStream(chunkFile), charset);
                }
                return null;
            }

            @Override
            public OutputStreamWriter getChunkOutputWriter(File folder, String world, int x, int z,
                    Charset charset) throws IOException {
                File chunkFile = new File(folder.getAbsolutePath() + File.separator + world + " " + x + " " + z + ".chunk");
                if (!chunkFile.exists())
                    chunkFile.createNewFile();
                // FileOutputStream opened without append truncates the file, so each writer
                // replaces the chunk's whole stored content.
                return new OutputStreamWriter(new FileOutputStream(chunkFile), charset);
            }
        };
    }
}
