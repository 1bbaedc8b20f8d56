/*
 * Keeps a list of regions and collects the online players and the non-player entities that stand
 * inside any of them. Each query stops at the first region that contains a candidate, so something
 * inside several regions is still listed once; an empty list means no region filter.
 */
package hu.garvilor.ccmd.region;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class RegionSet {
	protected List<UniversalRegion> region = new ArrayList <UniversalRegion> ();
	/**
     * @return local ONLINE player instances(should be), or empty array
     */
    public Player [] getPlayers () {
    	return getPlayers (false);
    }
    public Player [] getPlayersGlobal () {
    	return getPlayers (true);
    }
    /**
     * 
     * @param all_if_empty return all server players if no region is set
     * @return local ONLINE player instances(should be), or empty array
     */
    public Player [] getPlayers (boolean all_if_empty) {
    	Player[] onPlyrs = Bukkit.getOnlinePlayers();
    	// With no regions set, the result depends only on the flag: all online players, or an
    	// empty array.
    	if (region.size() > 0) {
    		List <Player> players = new ArrayList <Player> ();
    		// The labelled continue jumps to the next player right after a match, which keeps out
    		// duplicates.
    		pt:
    		for (Player onPlyr : onPlyrs) {
    			for (UniversalRegion ur : region) {
    				if (ur.contains(onPlyr)) {
    					players.add (onPlyr);
    					continue pt;
    				}
    			}
    		}
    		return players.toArray (new Player[players.size()]);
    	}
    	if (all_if_empty) return onPlyrs;
    	else return new Player [0];
    }
	public Entity[] getNonPlayers () {

		if (region.size() > 0) {
			// Each world is scanned once, even when several regions lie in it, so an entity cannot
			// be gathered twice through its world.
			List <World> worlds = new ArrayList <World> ();
			for (UniversalRegion ur : region) {
				if (!worlds.contains(ur.getWorld())) worlds.add (ur.getWorld());
			}
			List <Entity> ents = new ArrayList <Entity> ();
			for (World w : worlds) {
				List <Entity> entities = w.getEntities();
				if (region.size() > 0) 
					l1:
						for (Entity e : entities)
							if (!(e instanceof Player))
								for (UniversalRegion ur : region) 
									if (ur.contains(e)) {
										ents.add (e);
										continue l1;
									}
			}
			return ents.toArray (new Entity[ents.size()]);
		}
		return new Entity [0];
	}
	
	/**
	 * A region already in the list, judged by its equals, is not added again.
	 */
	public void add (UniversalRegion newRegion){
		if (!region.contains(newRegion)) region.add (newRegion);
	}
}
