/*
 * Chunk data that stores each entry's payload as uninterpreted bytes keyed by block coordinates.
 * load reads the text line by line, keeps lines matching BLOCK_DATA_REGEX, and maps a BlockVector
 * of the three numbers to the payload bytes; a later line for the same block replaces an earlier
 * one.
 */
package hu.garvilor.ccmd.database;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.regex.Matcher;

import org.bukkit.util.BlockVector;

public class RawChunkData extends ChunkData {
    protected RawChunkData(String world, int chunkX, int chunkZ) {
        super(world, chunkX, chunkZ);
    }

    private HashMap<BlockVector, byte[]> blocks = new HashMap<>();

    @Override
    protected boolean load(String world, int chunkX, int chunkZ, InputStreamReader reader) {
        BufferedReader br = null;
        String line = null;
        try {
            br = new BufferedReader(reader);
            while ((line = br.readLine()) != null) {
                Matcher m = ChunkData.BLOCK_DATA_REGEX.matcher(line);
                if (m.find()) {
                    // A coordinate too large for an int, such as 99999999999, still matches the
                    // regex but throws here, and that line is skipped.
                    try {
                        int x = Integer.parseInt(m.group(1)), y = Integer.parseInt(m.group(2)),
                                z = Integer.parseInt(m.group(3));
                        // getBytes without arguments encodes with the platform default charset.
                        this.blocks.put(new BlockVector(x, y, z), m.group(4).getBytes());
                    } catch (NumberFormatException nfe) {
                    }
                }
            }
        } catch (IOException exception) {
            // A read error gives false, but entries read before it stay in the map.
            return false;
        } finally {
            try {
                br.close();
            } catch (IOException ioe) {
            }
            br = null;

            try {
                reader.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return true;
    }

    public byte[] getRawData(BlockVector coords) {
        return this.blocks.containsKey(coords) ? this.blocks.get(coords) : null;
    }

    @Override
    public int getBlockDataCount() {
        return this.blocks.size();
    }

    public <Database extends RawChunkDatabase> void save(Database database, OutputStream output) {
    }
}
