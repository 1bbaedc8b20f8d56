/*
 * Abstract base for data attached to one chunk, identified by a world name and chunk X and Z.
 * Subclasses fill themselves from a text reader through the abstract load and report their entry
 * count. The Chunk overload of load only pulls the name and coordinates out of the chunk.
 * BLOCK_DATA_REGEX is the shared line format the loaders parse.
 */
package hu.garvilor.ccmd.database;

import hu.garvilor.ccmd.CCKernel;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Warning;

  public abstract class ChunkData
  {
    protected int X;
    protected int Z;
    protected String world;

    protected ChunkData(String world, int chunkX, int chunkZ)
    {
      this.world = world;
      this.X = chunkX;
      this.Z = chunkZ;
    }

    public String getWorld()
    {
      return this.world;
    }

    public int getChunkX()
    {
      return this.X;
    }

    public int getChunkZ()
    {
      return this.Z;
    }

    /**
     * A chunk spans 16 blocks, so chunk X of -2 gives block X -32, the chunk's lowest corner.
     */
    public int getWorldX()
    {
      return this.X * 16;
    }

    public int getWorldZ()
    {
      return this.Z * 16;
    }

    @Warning(reason="NEEDS TEST")
    public Chunk getChunk()
    {
      // The named world must be loaded on the server, since Bukkit.getWorld yields null for an
      // unknown name.
      return Bukkit.getWorld(this.world).getChunkAt(this.X, this.Z);
    }

    protected abstract boolean load(String world, int chunkX, int chunkZ, InputStreamReader reader);

    protected boolean load(Chunk chunk, InputStreamReader input)
    {
      return load(chunk.getWorld().getName(), chunk.getX(), chunk.getZ(), input);
    }

    @Deprecated
    public static String getFileName(Chunk chunk)
    {
      return chunk.getWorld().getName() + " " + chunk.getX() + " " + chunk.getZ() + ".chunk";
    }

    public abstract int getBlockDataCount();

    /**
     * Leading whitespace is allowed, then three possibly negative integers separated by spaces,
     * then the rest as payload: "  5 -3 12 abc" gives 5, -3, 12 and "abc".
     */
    public static final Pattern BLOCK_DATA_REGEX = Pattern.compile("[\\s]*(-?[\\d]+) +(-?[\\d]+) +(-?[\\d]+) +(.*)");

    @Deprecated
    public static final Pattern BLOCK_LINES_DATA_REGEX = Pattern.compile("(.*:)? *(-?[\\d]+) +(-?[\\d]+) +(-?[\\d]+) +(.*)");

    @Deprecated
    public static ChunkData get(Chunk chunk, boolean load) {
      return null; } 
    @Deprecated
    public File getWorldFile() { return new File(CCKernel.getKernel().getDataFolder().getAbsolutePath() + File.separator + "BlockCommands" + File.separator + this.world + ".chunks"); } 
    @Deprecated
    public String getChunkFileName() { return this.world + " " + this.X + " " + this.Z + ".chunk"; } 
    @Deprecated
    protected boolean load(Chunk chunk) { ZipPackage zp = new ZipPackage(getWorldFile());
      try {
        // Reads this chunk's entry from the world's ZipPackage as UTF-8; any IOException makes the
        // result false.
        return load(chunk, zp.readFile(getChunkFileName(), Charset.forName("UTF-8")));
      } catch (IOException e) {
      }
      return false;
    }

  }
