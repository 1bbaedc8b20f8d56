/*
 * Connects Essentials to the command tag system by turning "#player:", "#warp:" and "#home:" tags
 * into Bukkit locations and offering warp names for tab completion. The Essentials instance comes
 * from the constructor or from hook(). isHooked reports false until one is set, and the lookup
 * paths dereference it. isParseableLocationTag gates getLocationNamesForTAB, and it gates
 * parseLocation when checkValidity is true. Failed home and warp lookups surface as unchecked
 * exceptions with a readable message.
 */
package hu.garvilor.ccmd.hook;

import com.earth2me.essentials.Essentials;
import com.earth2me.essentials.User;
import com.earth2me.essentials.commands.WarpNotFoundException;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import net.ess3.api.InvalidWorldException;

import org.apache.commons.lang.NotImplementedException;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class EssentialsHooker extends Hooker implements
		LocationFormatHandler {

	/**
	 * Version of the Essentials hooker class.
	 * @return E.g. 1.0, 1.11, 2.12 etc.
	 */
	public static final String getEssentialsHookerVersion() {
		return "1.1";
	}

	/**
	 * Null until the constructor or hook() sets it; isHooked only tests this field.
	 */
	private Essentials plugin = null;
	public EssentialsHooker() {}

	public EssentialsHooker(Essentials plugin) {
		this.plugin = plugin;
	}

	@Override
	public String getPluginName() {
		return "Essentials";
	}

	@Override
	public JavaPlugin getPlugin() {
		return plugin;
	}

	@Override
	public boolean isHooked() {
		if (plugin != null)
			return true;
		return false;
	}

	@Override
	public void hook() {
		// When no plugin named "Essentials" is loaded the lookup yields null, the instanceof test
		// fails and the field keeps its previous value.
		Plugin plugin = Bukkit.getPluginManager().getPlugin("Essentials");
		if (plugin instanceof Essentials)
			this.plugin = (Essentials)plugin;
	}

	@Override
	public List<String> getLocationNamesForTAB(World w, String cmdTag) {
		if (isParseableLocationTag(cmdTag)) {
			// The type is the text between the first '#' and the first ':', lowercased, so
			// "#Warp:Sp" gives type "warp" and begin "sp".
			String type = cmdTag.substring(cmdTag.indexOf("#")+1, cmdTag.indexOf(":")).toLowerCase();
			String begin = cmdTag.substring(cmdTag.indexOf(":")+1).toLowerCase();
			List<String> results = new ArrayList<String>();
			if (type.equals("home")) {
				// Yet not supported
				return results;
			} else if (type.equals("warp")) {
				List<String> warps = Lists.newArrayList(plugin.getWarps().getList());
				for (final String warp : warps) {
					// Matching is case-insensitive but warps are returned in their own case; an
					// empty begin matches every warp.
					if (warp.toLowerCase().startsWith(begin))
						results.add(warp);
				}
				return results;
			}
		}
		// Null means the tag is unparseable or is a "#player:" tag, which differs from the empty
		// list returned for homes.
		return null;
	}
	@Override
	public Location parseLocation(String cmdTag, boolean checkValidity) {
		// With checkValidity false the caller must supply a tag with a ':' after the '#', or the
		// substring below throws.
		if (checkValidity) {
			if (!isParseableLocationTag(cmdTag))
				return null;
		}

		String type = cmdTag.substring(cmdTag.indexOf("#")+1, cmdTag.indexOf(":")).toLowerCase();


		if (type.equals("player")) {
			// The player name is everything after the first colon, case kept; an unknown player
			// falls through to the final null.
			User u = plugin.getOfflineUser(cmdTag.substring(cmdTag.indexOf(":")+1));
			if (u != null) {
				if (u.isOnline())
					return u.getLocation();
				else
					return u.getLogoutLocation();
			}
		} else if (type.equals("home")) {
			int colonIndex, lastColonIndex;
			// A home tag needs two separate colons: "#home:Steve:base" gives colonIndex 5 and
			// lastColonIndex 11, so player "Steve" and home "base". With a single colon both
			// indexes are equal.
			if ((colonIndex = cmdTag.indexOf(":")) < (lastColonIndex = cmdTag.lastIndexOf(":"))) {
				// We have at least 2 colons in the string: #home:player:home
				String playerName = cmdTag.substring(colonIndex+1,
						lastColonIndex);
				User u;
				if ((u = plugin.getOfflineUser(playerName)) != null) {
					String homeName = cmdTag.substring(lastColonIndex+1);
					try {
						// Any exception from the home lookup is rethrown with the home and player
						// names in the message.
						return u.getHome(homeName);
					} catch (Exception e) {
						throw new NotImplementedException("Home '"+homeName+"' not found for player '"+playerName+"'.", e);
					}
				} else {
					throw new NotImplementedException("Player '"+playerName+"' not found.");
				}
			} else {
				throw new NotImplementedException("Home format: #home:Playername:Homename");
			}
		} else if (type.equals("warp")) {
			Location warpLoc;
			try {
				// The warp name is everything after the first colon, passed on in its original
				// case.
				warpLoc = plugin.getWarps().getWarp(cmdTag.substring(cmdTag.indexOf(":")+1));
			} catch (WarpNotFoundException e) {
				throw new NotImplementedException("Warp not found: "+cmdTag.substring(cmdTag.indexOf(":")+1), e);
			} catch (InvalidWorldException e) {
				throw new NotImplementedException("Invalid world for warp.", e);
			}
			if (warpLoc != null) {
				return warpLoc;
			}
		}
		// Reached for an unknown type, an unknown player or a null warp location.
		return null;
	}


	@Override
	public boolean isParseableLocationTag(String cmdTag) {
		if (cmdTag.startsWith("#")) {
			// Lowercasing makes the prefix check case-insensitive, so "#WARP:x" also counts as
			// parseable.
			cmdTag = cmdTag.toLowerCase();
			if (cmdTag.startsWith("#player:") || cmdTag.startsWith("#warp:")
					|| cmdTag.startsWith("#home:"))
				return true;
		}
		return false;
	}
}
