/*
 * Stores one string per block, grouped by chunk through the inherited cache. Each chunk is written
 * as one text line per block, "x y z text", with newlines in the text turned into NUL characters
 * so an entry never spans lines; parseData turns them back. getString and setString look chunks up
 * without creating them, so setString on a block whose chunk has no cached or stored data changes
 * nothing. getLines and setLines treat the string as newline-separated lines.
 */
package hu.garvilor.ccmd.database;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Collection;

import org.bukkit.Chunk;
import org.bukkit.block.Block;
import org.bukkit.util.BlockVector;

/**
 * 
 * This class is a database for storing string data for each block.
 */
public class StringChunkDatabase extends SpecifiedChunkDatabase<StringChunkDatabase.ChunkData> {
    protected static class ChunkData extends SpecifiedChunkData<Data> {
        protected ChunkData(Chunk chunk) {
            super(chunk);
        }
        public ChunkData(String world, int x, int z) {
            super(world, x, z);
        }
        @Override
        public Data parseData(String world, BlockVector coords, byte[] data) {
            return new Data(new String(data, Charset.forName("UTF-8")).replace("\0", "\n"));
        }
        @Override
        public byte[] toOutputData() {
            String data = "";
            // Example: block 1, 64, -3 holding a, newline, b is written as "1 64 -3 a", a NUL, "b"
            // and a line end.
            for(BlockVector key : this.blocks.keySet()) {
                data += key.getBlockX() + " " + key.getBlockY() + " " + key.getBlockZ() + " " + blocks.get(key).data.replace("\n", "\0") + "\n";
            }
            return data.getBytes(Charset.forName("UTF-8"));
        }
        public void setData(int x, int y, int z, String string) {
            // An existing Data object is updated in place; otherwise a new entry is added for the
            // block.
            Data s = getData(x, y, z);
            if(s != null) s.data = string;
            else blocks.put(new BlockVector(x, y, z), new Data(string));
        }
    }
    protected static class StringChunkFactory extends ChunkDataFactory<StringChunkDatabase.ChunkData> {
        public StringChunkFactory(Charset charset) {
            super(ChunkData.class, charset);
        }
        @Override
        public ChunkData createNew(String world, int x, int z) {
            return new ChunkData(world, x, z);
        }
    }
    
	public StringChunkDatabase(ChunkNavigator structure, File path) {
		super(structure, path, new StringChunkFactory(Charset.forName("UTF-8")));
	}
	
	public static StringChunkDatabase createInFile(File path) {
		return new StringChunkDatabase(ChunkNavigator.OneDatabaseFile, path);
	}
	
	
	public String getString(Block b) {
		ChunkData cData = getDataOfChunk(b.getChunk(), false);
		if(cData == null) return null;
		Data data = cData.getData(b.getX(), b.getY(), b.getZ());
		return data != null ? data.data : null;
	}
	public void setString(Block b, String string) {
		ChunkData cData = getDataOfChunk(b.getChunk(), false);
		if(cData != null) cData.setData(b.getX(), b.getY(), b.getZ(), string);
	}
	public String[] getLines(Block b) {
		String s = getString(b);
		// String.split drops trailing empty strings, so a string ending in a newline yields no
		// empty last line.
		return s != null ? s.split("\n") : null;
	}
	public void setLines(Block b, Collection<String> lines) {
		String s = "";
		// Each line gets a leading newline and the first one is cut off: lines a and b build
		// "\na\nb", which is stored as "a\nb"; an empty collection stores s unchanged.
		for(String line : lines)
			s += "\n" + line;
		setString(b, s.isEmpty() ? s : s.substring(1));
	}

	protected static class Data {
		public String data;
		protected Data(String data) {
			this.data = data;
		}
	}
}
