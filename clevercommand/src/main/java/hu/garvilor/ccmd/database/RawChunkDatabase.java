/*
 * In-memory ChunkDatabase holding RawChunkData in maps from world name to chunk Point to data.
 * getDataOfChunk looks in memory first, then tries storage through load, and only then, with
 * createNew, registers an empty entry. load puts whatever it reads into the maps, and unload drops
 * a world's map when its last chunk goes.
 */
package hu.garvilor.ccmd.database;

import java.awt.Point;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.bukkit.Chunk;

public class RawChunkDatabase extends ChunkDatabase {
    /**
     * Point.x holds chunk X and Point.y holds chunk Z.
     */
    private HashMap<String, HashMap<Point, RawChunkData>> worlds = new HashMap<>();

    protected RawChunkDatabase(ChunkDatabase.ChunkNavigator structure, File path) {
        super(structure, path);
    }

    @Override
    public RawChunkData getDataOfChunk(String world, int x, int z, boolean createNew) {
        if (this.worlds.containsKey(world)) {
            HashMap<Point, RawChunkData> chunks = this.worlds.get(world);
            // Keys are scanned linearly, matching x and y against the chunk X and Z.
            for (Point key : chunks.keySet()) {
                if ((key.x == x) && (key.y == z))
                    return chunks.get(key);
            }
        } else if (createNew) {
            // The world map is made up front so the put further down finds it; without createNew,
            // an unknown world is still tried from storage.
            this.worlds.put(world, new HashMap<>());
        }
        RawChunkData rcd = load(world, x, z);
        if (rcd != null) {
            return rcd;
        }
        if (createNew) {
            rcd = new RawChunkData(world, x, z);
            this.worlds.get(world).put(new Point(x, z), rcd);
            return rcd;
        }
        return null;
    }

    @Override
    public final RawChunkData getDataOfChunk(Chunk chunk, boolean createNew) {
        return getDataOfChunk(chunk.getWorld().getName(), chunk.getX(), chunk.getZ(), createNew);
    }

    @Override
    public int getLoadedChunkCount(String world) {
        return this.worlds.containsKey(world) ? this.worlds.get(world).size() : 0;
    }

    @Override
    public boolean unload(String world, int x, int z) {
        if (this.worlds.containsKey(world)) {
            HashMap<Point, RawChunkData> chunks = this.worlds.get(world);
            // Removing inside the loop is followed at once by return, so the iterator is never
            // advanced after the change.
            for (Point key : chunks.keySet()) {
                if ((key.x == x) && (key.y == z)) {
                    chunks.remove(key);
                    if (chunks.size() == 0)
                        this.worlds.remove(world);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public RawChunkData load(String world, int x, int z) {
        // Null when no stored file exists or it cannot be read.
        InputStreamReader isr = getChunkInputStream(world, x, z, Charset.defaultCharset());
        if (isr == null)
            return null;
        RawChunkData rcd = new RawChunkData(world, x, z);
        // Unreadable data returns null and nothing is registered.
        if (!rcd.load(world, x, z, isr))
            return null;
        if (!this.worlds.containsKey(world))
            this.worlds.put(world, new HashMap<>());
        // Point compares by value, so reloading a held chunk replaces its earlier data object.
        this.worlds.get(world).put(new Point(x, z), rcd);
        return rcd;
    }

    @Override
    public int getLoadedWorldCount() {
        return this.worlds.size();
    }

    @Override
    public String[] getWorlds() {
        return this.worlds.keySet().toArray(new String[this.worlds.size()]);
    }

    @Override
    public HashMap<Point, RawChunkData> getChunks(String world) {
        // Returns the held map itself, so changes to it change the database; returns null for an
        // unknown world.
        return this.worlds.containsKey(world) ? this.worlds.get(world) : null;
    }

    protected void saveChange(RawChunkData data) {
    }
}
