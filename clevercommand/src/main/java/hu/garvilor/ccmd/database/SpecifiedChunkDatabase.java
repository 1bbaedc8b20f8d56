/*
 * Caches chunk data objects per world, keyed by chunk coordinates, and moves them to and from
 * storage. getDataOfChunk looks in the worlds map first. If the chunk is not there, it calls load,
 * which reads the chunk through the inherited input stream into an object from the factory and
 * caches it. If nothing is stored and createNew is set, it caches an empty object from the factory
 * instead. Both save methods serialise a chunk with toOutputData and write it through the
 * navigator's writer in the factory charset, and unload drops a cached chunk and its world map
 * once that map is empty.
 */
package hu.garvilor.ccmd.database;

import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;

public class SpecifiedChunkDatabase<ChunkType extends SpecifiedChunkData<?>> extends ChunkDatabase {
	private ChunkDataFactory<ChunkType> factory;
	public ChunkDataFactory<ChunkType> getFactory() {
		return factory;
	}
	/**
	 * If the file cannot be created, the stack trace is printed and construction still completes.
	 */
	public SpecifiedChunkDatabase(ChunkNavigator structure, File path, ChunkDataFactory<ChunkType> factory) {
		super(structure, path);
		// A missing backing file is created up front; a failure only prints a stack trace, and the
		// factory is still assigned.
		if(!path.exists()) try {
			path.createNewFile();
		} catch(IOException e) {
			e.printStackTrace();
		}
	    this.factory = factory;
	}
	
	public Class<SpecifiedChunkData<?>> getType() {
		return factory.type;
	}
	
	/**
	 * Maps a world name to that world's chunk data, keyed by Point with the chunk X in x and the
	 * chunk Z in y.
	 */
	protected HashMap<String, HashMap<Point, ChunkType>> worlds = new HashMap<String, HashMap<Point, ChunkType>>();
	
	@SuppressWarnings("unused")
	private File folder;
	public File getFolder() {
		return folder;
	}
	
	@Override
	public boolean unload(String world, int x, int z) {
		if(worlds.containsKey(world)) {
			HashMap<Point, ChunkType> chunks = worlds.get(world);
			// Removing the last chunk of a world also removes the world entry, so
			// getLoadedWorldCount and getWorlds no longer include that world.
			if(chunks.remove(new Point(x, z)) != null) {
				if(chunks.size() == 0)
					worlds.remove(world);
				return true;
			}
		}
		return false;
	}
	@Override
	public ChunkType load(String world, int x, int z) {
		InputStreamReader chunkStreamReader = getChunkInputStream(world, x, z, factory.charset);
		// Having no stored data for this chunk, or a failed parse below, returns null and caches
		// nothing.
		if(chunkStreamReader == null) return null;
		ChunkType scd = factory.createNew(world, x, z);
		if(scd == null) return null;
		if(!scd.load(world, x, z, chunkStreamReader)) return null;
		if(!worlds.containsKey(world))
			worlds.put(world, new HashMap<Point, ChunkType>());
		worlds.get(world).put(new Point(x, z), scd);
		Bukkit.getConsoleSender().sendMessage("§aChunkData{" + x + ":" + z + "} loaded! (@" + scd.hashCode() + ", " + scd.getBlockDataCount() + " BlockData)");
		return scd;
	}
	@Override
	public int getLoadedWorldCount() {
		return worlds.size();
	}
	@Override
	public int getLoadedChunkCount(String world) {
		if(worlds.containsKey(world))
			return worlds.get(world).size();
		return 0;
	}
	@Override
	public String[] getWorlds() {
		return worlds.keySet().toArray(new String[worlds.size()]);
	}
	
	@Override
	public HashMap<Point, ChunkType> getChunks(String world) {
		// The live map is returned, so changes the caller makes also change the cache; an unknown
		// world gives null, not an empty map.
		return worlds.containsKey(world) ? worlds.get(world) : null;
	}
	 
	protected OutputStreamWriter getChunkOutputWriter(ChunkType chunk) {
		return super.getChunkOutputWriter(chunk.world, chunk.X, chunk.Z, factory.charset);
	}
	@Override
	public ChunkType getDataOfChunk(String world, int chunkX, int chunkZ, boolean createNew) {
		if(worlds.containsKey(world)) {
			HashMap<Point, ChunkType> chunks = worlds.get(world);
			// Matches on p.x and p.y because Point holds chunkZ in y.
			for(Point p : chunks.keySet())
				if(p.x == chunkX && p.y == chunkZ)
					return chunks.get(p);
		} else if(createNew) {
			// With createNew the world map exists before load runs, so the put further down always
			// finds it.
			worlds.put(world, new HashMap<Point, ChunkType>());
		}
		// An uncached chunk is looked for in storage first; one found there is cached by load and
		// returned.
		ChunkType chunkData = load(world, chunkX, chunkZ);
		if(chunkData != null) return chunkData;
		if(createNew) {
			chunkData = factory.createNew(world, chunkX, chunkZ);
			if(chunkData == null) {
				System.err.println("[ERROR][CleverCommand][Database] ERR_001");
				Bukkit.getConsoleSender().sendMessage("§4[§cERROR§4] §cFactory could not create a new instance of SpecifiedChunkData");
				Bukkit.getConsoleSender().sendMessage("§4[§cERROR§4] §cFactory type: §e" + factory.type.getSimpleName());
				return null;
			}

			worlds.get(world).put(new Point(chunkX, chunkZ), chunkData);
			return chunkData;
		}
		return null;
	}
	@Override
	public final ChunkType getDataOfChunk(Chunk chunk, boolean createNew) {
		return getDataOfChunk(chunk.getWorld().getName(), chunk.getX(), chunk.getZ(), createNew);
	}
	
	/**
	 * Writes the chunk to its storage path.
	 */
	public void save(ChunkType chunkData) {
		try {
			// The bytes are decoded as UTF-8 and the writer re-encodes the text in the factory
			// charset; an IOException is only printed and nothing is returned.
			byte[] data = chunkData.toOutputData();
			OutputStreamWriter fos = struct.getChunkOutputWriter(path, chunkData.world, chunkData.X, chunkData.Z, factory.charset);
			fos.write(new String(data, Charset.forName("UTF-8")));
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public boolean save(String world, int chunkX, int chunkZ) {
		Bukkit.getConsoleSender().sendMessage("§2Saving: " + world + "{" + chunkX + ":" + chunkZ + "}");
		// With createNew false, a chunk that is not yet cached is loaded from storage first; false
		// means neither the cache nor load produced it.
		ChunkType chunk = getDataOfChunk(world, chunkX, chunkZ, false);
		if(chunk == null) return false;
		try {
			OutputStreamWriter writer = struct.getChunkOutputWriter(path, world, chunkX, chunkZ, getFactory().getCharset());
			// The bytes are decoded as UTF-8, the charset load encodes each line in for parseData;
			// the writer stores the text in the factory charset.
			String data = new String(chunk.toOutputData(), Charset.forName("UTF-8"));
			if(data != null) writer.write(data);
			writer.flush();
			writer.close();
		} catch (IOException e) {
			// Any write error is printed and reported as false.
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
