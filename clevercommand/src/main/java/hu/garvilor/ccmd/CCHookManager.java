/*
 * Keeps a registry of Hooker objects that connect this plugin to other server plugins, plus two
 * sub-lists for hookers that handle region or location formats. addHooker files a hooker into the
 * main list and, by its handles* flags, into the sub-lists; removeHooker takes it out of all
 * three. refreshDefaultHooks drops earlier WorldGuard and iZone hookers and then probes the Bukkit
 * plugin manager for iZone, WorldGuard, WorldEdit and Essentials. Readers get the lists as fresh
 * arrays, so changing a returned array does not touch the registry.
 */
package hu.garvilor.ccmd;

import com.earth2me.essentials.Essentials;
import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import hu.garvilor.ccmd.hook.EssentialsHooker;
import hu.garvilor.ccmd.hook.Hooker;
import hu.garvilor.ccmd.hooks.WGHooker;
import hu.garvilor.ccmd.hooks.iZoneHooker;

import java.util.ArrayList;
import java.util.List;

import net.techguard.izone.iZone;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class CCHookManager {
	
	/**
	 * Main list; addHooker also copies entries into the two lists below according to their
	 * handles* flags.
	 */
	protected List<Hooker> hookers;
	protected List<Hooker> regioners;
	protected List<Hooker> coordinators;
	
	public CCHookManager() {
		hookers = new ArrayList<>();
		regioners = new ArrayList<>();
		coordinators = new ArrayList<>();
	}
	
	public Hooker[] getHookers() {
		return this.hookers.toArray(new Hooker[hookers.size()]);
	}
	
	/**
	 * Index i of the result matches index i of hookers, so names come out in registration order.
	 */
	public String[] getHookedPluginNames() {
		String[] ret = new String[this.hookers.size()];
		for (int i = 0; i < this.hookers.size(); i++)
			ret[i] = this.hookers.get(i).getPluginName();
		return ret;
	}
	
	public Hooker[] getRegionHandlerHookers() {
		return this.regioners.toArray(new Hooker[this.regioners.size()]);
	}
	
	public Hooker[] getLocationHandlerHookers() {
		return this.coordinators.toArray(new Hooker[this.coordinators.size()]);
	}
	
	/**
	 * Adding a hooker that is already present first removes it everywhere, so it moves to the end
	 * and its sub-list places follow its current flags instead of being doubled.
	 */
	public void addHooker(Hooker hooker) {
		if (this.hookers.contains(hooker))
			removeHooker(hooker);

		this.hookers.add(hooker);
		if (hooker.handlesRegionFormat())
			this.regioners.add(hooker);
		if (hooker.handlesLocationFormat())
			this.coordinators.add(hooker);
	}
	
	/**
	 * List.remove(Object) drops only the first equal entry; the contains checks just skip lists
	 * that lack it.
	 */
	public void removeHooker(Hooker hooker) {
		if (this.hookers.contains(hooker))
			this.hookers.remove(hooker);
		if (this.regioners.contains(hooker))
			this.regioners.remove(hooker);
		if (this.coordinators.contains(hooker))
			this.coordinators.remove(hooker);
	}
	
	
	public void refreshDefaultHooks() {
		List<Hooker> forRemove = new ArrayList<Hooker>();
		// Names are matched case-insensitively, so "WorldGuard" and "worldguard" both count.
		for (Hooker H : this.hookers)
			if (H.getPluginName().equalsIgnoreCase("WORLDGUARD"))
				forRemove.add(H);
			else if (H.getPluginName().equalsIgnoreCase("IZONE"))
				forRemove.add(H);
		// Removal happens in a second loop because removing from hookers while iterating it would
		// throw ConcurrentModificationException.
		for (Hooker H : forRemove) {
			hookers.remove(H);
			if (regioners.contains(H))
				regioners.remove(H);
		}
		
		// IZONE
		JavaPlugin plugin;
		// Each probe has its own try, so a failing cast or hooker constructor for one plugin does
		// not stop the later probes; instanceof guards the cast to the plugin's main class.
		try {
			if ((plugin = (JavaPlugin)Bukkit.getPluginManager().getPlugin("iZone")) != null)		
				if (plugin instanceof iZone)
					addHooker(new iZoneHooker((iZone) plugin));
		} catch (Exception e) {
		}
		
		// WGUARD
		try {
			if ((plugin = (JavaPlugin)Bukkit.getPluginManager().getPlugin("WorldGuard")) != null)		
				if (plugin instanceof WorldGuardPlugin)
					addHooker(new WGHooker((WorldGuardPlugin) plugin));
		} catch (Exception e) {
		}
		
		// WEDIT
		try {
			// WorldEdit is looked up here but no hooker is added for it.
			if ((plugin = (JavaPlugin)Bukkit.getPluginManager().getPlugin("WorldEdit")) != null)		
				if (plugin instanceof WorldEditPlugin) {
					// WorldEdit is not registered as a hooker
				}
		} catch (Exception e) {
		}
		
		// ESSENTIALS 
		try {
			if ((plugin = (JavaPlugin)Bukkit.getPluginManager().getPlugin("Essentials")) != null)		
				if (plugin instanceof Essentials)
					addHooker(new EssentialsHooker((Essentials) plugin));
		} catch (Exception e) {
		}
	}
	
	/**
	 * Case-insensitive name match; returns false when nothing is hooked.
	 */
	public boolean isHooked(String pluginName) {
		for (Hooker H : this.hookers)
			if (H.getPluginName().equalsIgnoreCase(pluginName))
				return true;
		return false;
	}
	
	public final static String getHookManagerVersion() {
		return "1.1";
	}
	
}
