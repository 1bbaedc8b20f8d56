/*
 * Chunk data whose entries are decoded into a subclass-chosen type by parseData. load reads the
 * text line by line, turns each line matching BLOCK_DATA_REGEX into a BlockVector and a payload,
 * passes the payload to parseData, and stores non-null results, logging null ones instead. Lookups
 * and removals scan the keys comparing block coordinates.
 */
package hu.garvilor.ccmd.database;

import hu.garvilor.ccmd.CCShell;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.regex.Matcher;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.util.BlockVector;

  public abstract class SpecifiedChunkData<DataType> extends ChunkData
  {
    protected SpecifiedChunkData(Chunk chunk)
    {
      super(chunk.getWorld().getName(), chunk.getX(), chunk.getZ());
    }

    protected SpecifiedChunkData(String world, int x, int z) {
      super(world, x, z);
    }

    public abstract DataType parseData(String world, BlockVector coords, byte[] data);

    public abstract byte[] toOutputData();

    protected HashMap<BlockVector, DataType> blocks = new HashMap<>();

    @Override
    protected boolean load(String world, int chunkX, int chunkZ, InputStreamReader reader) {
      CCShell.getShell().getLogger().debug("ChunkData loading started...");
      BufferedReader br = null;
      String line = null;
      try {
        br = new BufferedReader(reader);
        CCShell.getShell().getLogger().debug("Buffered reader initialized");
        while ((line = br.readLine()) != null) {
          // Every line read is echoed to the console, matching or not.
          Bukkit.getConsoleSender().sendMessage("Line: " + line);
          Matcher m = ChunkData.BLOCK_DATA_REGEX.matcher(line);
          if (m.find()) {
            CCShell.getShell().getLogger().debug("Regex matches for: " + line);
            // Only IOException is caught below, so a number too large for an int throws
            // NumberFormatException out of load.
            int x = Integer.parseInt(m.group(1));
            int y = Integer.parseInt(m.group(2));
            int z = Integer.parseInt(m.group(3));
            BlockVector coords = new BlockVector(x, y, z);
            // The payload is re-encoded as UTF-8 whatever charset the reader used.
            DataType o = parseData(world, coords, m.group(4).getBytes(Charset.forName("UTF-8")));
            if (o != null) {
              this.blocks.put(coords, o);
            }
            else
              CCShell.getShell().getLogger().debug("\u00a7cPARSED OBJECT IS NULL!");
          }
        }
        
        // Returning here still runs the finally block, which closes both readers.
        return true;
      } catch (IOException exception) {
        // After a read error load returns false, keeping the entries stored before it.
        exception.printStackTrace();
      }
      finally
      {
        try
        {
          br.close();
          reader.close();
        }
        catch (Exception e) {
        }
        br = null;
      }
      return false;
    }

    @Override
    public int getBlockDataCount()
    {
      return this.blocks.size();
    }

    /**
     * A linear scan is used rather than a map lookup; returns null when no entry has these
     * coordinates.
     */
    public DataType getData(int x, int y, int z)
    {
      for (BlockVector key : this.blocks.keySet())
      {
        if ((key.getBlockX() == x) && (key.getBlockY() == y) && (key.getBlockZ() == z))
          return this.blocks.get(key);
      }
      return null;
    }

    public boolean removeData(int x, int y, int z) {
      for (BlockVector key : this.blocks.keySet())
      {
        if ((key.getBlockX() == x) && (key.getBlockY() == y) && (key.getBlockZ() == z)) {
          // Returns right after removing, so the loop never iterates past the change.
          return this.blocks.remove(key) != null;
        }
      }
      return false;
    }
  }
