package hu.garvilor.ccmd.commands;

import com.google.common.collect.Lists;

import hu.garvilor.ccmd.command.CCCArgs;
import hu.garvilor.ccmd.command.CCCommand;
import hu.garvilor.ccmd.command.CCExecutor;
import hu.garvilor.ccmd.command.RawCCC;
import hu.garvilor.ccmd.entity.EntityGroup;
import hu.garvilor.ccmd.entity.EntitySet;
import hu.garvilor.ccmd.entity.EntitySets;
import hu.garvilor.ccmd.logging.CCMessager;
import hu.garvilor.ccmd.region.UniversalRegion;
import hu.garvilor.ccmd.variables.VariableManager;
import hu.garvilor.ccmd.variables.VariableSetter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.entity.Item;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/**
 * Dispatches entity subcommands by arg0; any arg0 not handled here gets SKIP_ME.
 */
public final class CCC_Entity extends CCCommand.Returner {
	@Override
	public Object runCmd(CCCArgs cmd, String arg0) {
		if(arg0.matches("(?i)(get|set)(health|hp)")) {
			cmd.inform("§7Health commands are under development yet.");
			return null;
		}
		
		// Every argument starting with "#" is tried as a region and the last one that parses wins.
		// Unparseable ones are reported but do not stop the command.
		if(arg0.equalsIgnoreCase("getplayers")) {
			UniversalRegion region = null;
			for(String arg:cmd.getArgs()) {
				if(arg.startsWith("#")) {
					try {
						region = CCExecutor.getRegionFromArg(arg);
					} catch(Exception e) {
						cmd.inform("§7Unusable flag: "+arg);
					}
				}
			}
			// A fresh list, so removing players outside the region leaves the server's collection
			// untouched.
			ArrayList<Player> players = Lists.<Player>newArrayList(Bukkit.getOnlinePlayers());
			if(region != null) {
				Iterator<Player> ite = players.iterator();
				while(ite.hasNext()) {
					Player p = ite.next();
					if(!region.contains(p))
						ite.remove();
				}
			}
			
			// A variable setter gets the list, even when empty, instead of chat output.
			if(cmd.getSender() instanceof VariableSetter)
				VariableManager.innerReturn(cmd.getSender(), players, true);
			else if(players.size()>0) {
				String line = "§7Players: ";
				for(Player p:players)
					line += "§f"+p.getDisplayName()+"§r§7, ";
				// Each entry ends in "§r§7, ", which is six characters, so cutting six drops only
				// the last separator: "§7Players: §fA§r§7, " becomes "§7Players: §fA".
				cmd.inform(line.substring(0, line.length()-6));
			} else
				cmd.inform("§7No players found on that region.");
			return true;
		}
		
		if(arg0.matches("(?i)((kill|destroy|murder)(all)?|remove)"))
			return kill(cmd);
		
		if(arg0.equalsIgnoreCase("me"))
			return me(cmd);
		
		return SKIP_ME;
	}
	/**
	 * <h1>entity finder</h1>
	 * 
	 * <h2>Parameters:</h2>
	 * <ul>
	 * <li><b>at:#location</b> -- the location tag which must be the centre of the radius</li>
	 * <li><b>radius:number</b> -- the radius value</li>
	 * <li><b>r:number</b> -- the radius value (shortcut)</li>
	 * <li><b>type:</b><br>
	 *  <b>mob_type:</b><br>
	 *  <b>entity_type:</b><br>
	 *  -- the entity type (see {@link EntitySets#parseSet(String)})</li>
	 * <li><b>from:#region</b> -- the region to search in</li>
	 * <li><b>in:#region</b> -- the region to search in</li>
	 * </ul>
	 * 
	 * @param args - parameters to clarify the search
	 * @return the list of found entities
	 */
	public static List<Entity> getEntities(String[] args) {
		return getEntities(args,null);
	}
	/**
	 * <p>Searches for entities based on the given flags
	 * @param args - string arguments
	 * @param channel - if a fail occurs, then it informs this channel
	 * @return a list of entities if the search was succesful
	 */
	public static List<Entity> getEntities(String[] args, CCMessager channel) {
		// The sender is null here, so a radius search through this path needs an at: flag.
		CCCArgs cmd = new CCCArgs(null,null,null,args);
		cmd.setMessager(channel);
		return getEntities(cmd);
	}
	/**
	 * <p>Searches for entities based on the given flags
	 * @param cmd - string arguments
	 * @return a list of entities if the search was succesful
	 */
	public static List<Entity> getEntities(CCCArgs cmd) {
		UniversalRegion region = null;
		Location loc = null;
		double radius = 0;
		EntitySet type = null;
		
		// A leading dash is ignored, so "-r:5" and "r:5" are the same flag.
		for(String arg:cmd.getArgs()) {
			if(arg.startsWith("-"))
				arg = arg.substring(1);
			
			// A value after "at:" that is not a location is cut to the text after the colon before
			// the checks below run on it.
			if(arg.matches("(?i)(#?(at|loc(ation)?):).*")) {
				arg = arg.substring(arg.indexOf(":")+1);
				try {	loc = CCExecutor.getLocationFromArg(arg);	continue;	} catch(Exception e) {	}
			}
			// A region flag that throws or yields null aborts the whole search with null.
			if(arg.matches("(?i)(#?(at|from|in|on):).*")) {
				arg = arg.substring(arg.indexOf(":")+1);
				try {	region = CCExecutor.getRegionFromArg(arg);	} catch(Exception e) {	}
				if(region==null) {
					cmd.inform("§7Invalid region flag: "+arg);
					return null;
				}
				continue;
			}
			
			// parseDouble trims spaces, so "r: 5" gives 5. A comma, as in "1,5", or an empty value
			// throws and aborts the search.
			if(arg.matches("(?i)(r(ad(ius)?)?:) *[\\d.,]*")) {
				arg = arg.substring(arg.indexOf(":")+1);
				try {	radius = Double.parseDouble(arg);	continue;	}
				catch(NumberFormatException nfe) {
					cmd.inform("§7Invalid radius flag: "+arg);
					return null;
				}
			}
			
			if(arg.matches("(?i)(((mob|entity)_?)?type:).*")) {
				arg = arg.substring(arg.indexOf(":")+1);
				type = EntitySets.parseSet(arg);
				if(type==null) {
					EntitySets.informInvalidTag(cmd.getMessager(),arg);
					return null;
				}
			}
		}
		
		// Without a positive radius or a region no search runs and the result is null.
		List<Entity> entities = null;
		if(radius>0) {
			if(region!=null) {
				cmd.inform("§7Cannot use region and radius flags at the same time.");
				return null;
			}
			// A radius needs a centre: an at: location or an entity sender.
			if(loc==null && (cmd.getSender()==null || !(cmd.getSender() instanceof Entity))) {
				cmd.inform("§7No location to calculate radius from.");
				return null;
			}
			// without a location flag the sender's position is the centre
			if(loc==null)
				loc = ((Entity) cmd.getSender()).getLocation();
			if(loc!=null)
				return getEntities(loc,radius,type);
		} else if(region!=null) {
			if(loc!=null) {
				cmd.inform("§7Cannot use region and location flags at the same time.");
				return null;
			}
			return getEntities(region,type);
		}
		
		return entities;
	}
	/**
	 * <p>Searches for entities around a location
	 * @param loc - the location to sweep around
	 * @param radius - the radius in number of blocks
	 * @param type - the type of the entity
	 * @return a list of found entities
	 */
	public static ArrayList<Entity> getEntities(Location loc, double radius, EntitySet type) {
		// Entities come from the centre's own world, so distance is never taken across worlds. An
		// entity exactly radius away is kept. A null type keeps every kind.
		ArrayList<Entity> entities = (ArrayList<Entity>) loc.getWorld().getEntities();
		Iterator<Entity> ite = entities.iterator();
		while(ite.hasNext()) {
			Entity e = ite.next();
			if(loc.distance(e.getLocation())>radius || (type!=null && !type.contains(e)))
				ite.remove();
		}
		return entities;
	}
	/**
	 * <p>Searches for an entitiy type, that is given by the parameter
	 * @param region - the region to sweep around
	 * @param type - the entity type
	 * @return an ArrayList of entities
	 */
	public static ArrayList<Entity> getEntities(UniversalRegion region, EntitySet type) {
		ArrayList<Entity> entities = (ArrayList<Entity>) region.getWorld().getEntities();
		Iterator<Entity> ite = entities.iterator();
		while(ite.hasNext()) {
			Entity e = ite.next();
			// Keeps entities inside the region that match the type; a null type matches any.
			if(!(region.contains(e) && (type==null || type.contains(e))))
				ite.remove();
		}
		return entities;
	}
	
	public static String getName(Entity e) {
		// Player is checked first because a player is also a LivingEntity and would otherwise show
		// a custom name or class name.
		if(e instanceof Player)
			return ((Player) e).getDisplayName();
		if(e instanceof LivingEntity)
			return ((LivingEntity) e).getCustomName()!=null?((LivingEntity) e).getCustomName():e.getClass().getSimpleName().toLowerCase();
		if(e instanceof Item)
			return ((Item) e).getName();
		return e.getClass().getSimpleName();
	}
	
	/**
	 * <h1>kills all entity, that have the given filter</h1>
	 * 
	 * <h2>Parameters:</h2>
	 * <ul>
	 * <li><b>at:#location</b> -- the location tag which must be the centre of the radius</li>
	 * <li><b>r:number</b> -- the radius value</li>
	 * <li><b>type:</b> -- the entity type (see {@link EntitySets#parseSet(String)})</li>
	 * <li><b>in:#region</b> (<b>on:#region</b>) -- the region to kill in</li>
	 * <li><b>-nodrop</b> (<b>-nd</b>) -- only remove without loot</li>
	 * <li><b>-items</b> -- removes all dropped items</li>
	 * <li><b>-frames</b> -- removes all itemframes</li>
	 * </ul>
	 * 
	 * <h2>Notes:</h2>
	 * <ul>
	 * <li><i>effect</i> -- For a variable setter it returns the killed entities, their names ("names" flag) or their count ("count" or "size" flag)</li>
	 * </ul>
	 * 
	 * @param cmd - the command arguments
	 * @return the killed entities, their names or their count
	 */
	public Object kill(CCCArgs cmd) {
		//<arg0> <arg1-N>
		cmd.makeSubArgs(1);
		// With no arguments after the subcommand the menu is printed. The lines are returned only
		// with the menu or menulines flag.
		if(cmd.getArgCount()==0) {
			for(String line:kill_menu)
				cmd.inform(line);
			return cmd.hasFlagRegex("menu(lines)?")?kill_menu:null;
		}
		
		// radius
		double radius = 0;
		// entity type
		EntitySet type = null;
		// items, frames by default
		boolean item = false, frame = false;
		// region
		UniversalRegion region = null;
		// location
		Location loc = null;
		// drop
		boolean drop = true;
		// go over args
		for(Iterator<String> ite = cmd.getArgs().iterator();ite.hasNext();) {
			// Recognised arguments are removed as they are read. Whatever is left over is reported
			// as unknown below. These prefixes are case-sensitive.
			String arg = ite.next();
			
			if(arg.startsWith("r:")) {
				try {	radius = Double.parseDouble(arg.substring(2));	}
				catch(NumberFormatException nfe) {
					cmd.inform("§7Invalid radius parameter: §f"+arg);
					return null;
				}
				// Radius is capped at 250. Zero or a negative value passes but selects no radius
				// search.
				if(radius>250) {
					cmd.inform("§7Radius can be maximum §f250§7.");
					return null;
				}
			} else if(arg.startsWith("type:")) {
				type = EntitySets.parseSet(arg.substring(5));
				if(type==null) {
					EntitySets.informInvalidTag(cmd.getMessager(),arg);
					return null;
				}
				cmd.inform("§3debug: §7type found: §f"+type.getName(true));
			} else if(arg.startsWith("at:")) {
				try {	loc = CCExecutor.getLocationFromArg(arg.substring(3));	}
				catch(Exception e) {
					cmd.inform("§7Invalid location tag: "+arg);
					return null;
				}
			} else if(arg.startsWith("on:") || arg.startsWith("in:")) {
				if(arg.length()<=3) {
					cmd.inform("§7Fill the region flag: §f"+arg+"§c#<data>");
					return null;
				}
				try {	region = CCExecutor.getRegionFromArg(arg.substring(3));	} catch(Exception e) {
					cmd.inform("§7Invalid region flag: "+arg);
					return null;
				}
				if(region==null) {
					cmd.inform("§7Pointed region not found: "+arg);
					return null;
				}
			} else if(arg.equalsIgnoreCase("-nodrop") || arg.equalsIgnoreCase("-nd"))
				drop = false;
			else if(arg.matches("(?i)-?items?"))
				item = true;
			else if(arg.matches("(?i)-?(item)?frames?"))
				frame = true;
			else
				continue;
			
			ite.remove();
		}
		
		// if we have unknown argument
		if(cmd.getArgCount()>0) {
			// Two leftovers "a" and "b" give "§7[§fa§7], [§fb§7]" with "Arguments"; a single one
			// is shown bare.
			String argText = cmd.getArgCount()>1?"§7[§f"+cmd.getArg(0)+"§7]":cmd.getArg(0);
			for(int i=1;i<cmd.getArgCount();i++)
				argText += ", [§f"+cmd.getArg(i)+"§7]";
			cmd.inform("§7Unknown argument"+(cmd.getArgCount()>1?'s':"")+": "+argText);
			return null;
		}
		
		if(type!=null && !RawCCC.CCPermission.hasUpwards(cmd.getSender(),"ccommand.kill."+type.getName(false).toLowerCase())) {
			cmd.inform("§7You have no permission to kill "+type.getName(true).toLowerCase()+".");
			return null;
		}
		
		List<Entity> forkill = null;
		// Around an at: location the search is a sphere measured with Location.distance. Around
		// the sender it is a box reaching radius along each axis, from getNearbyEntities, which
		// leaves the sender out.
		if(radius>0) {
			if(region!=null) {
				cmd.inform("§7Cannot use radius and region flags at the same time.");
				return null;
			}
			if(loc!=null) {
				forkill = new ArrayList<Entity>();
				for(Entity e:loc.getWorld().getEntities())
					if(e.getLocation().distance(loc)<=radius)
						forkill.add(e);
			} else if(!(cmd.getSender() instanceof Entity)) {
				cmd.inform("§7No location found for radius.");
				return null;
			} else {
				forkill = radius>0
					?((Entity) cmd.getSender()).getNearbyEntities(radius,radius,radius)
					:null;
			}
		} else if(region!=null) {
			forkill = new ArrayList<Entity>();
			for(Entity e:region.getWorld().getEntities())
				if(region.contains(e))
					forkill.add(e);
		}
		// No radius and no region means every entity in every world.
		if(forkill==null) {
			forkill = new ArrayList<Entity>();
			for(World w:Bukkit.getServer().getWorlds())
				forkill.addAll(w.getEntities());
		}
		
		// filter for entity type - everything by default
		if(type!=null) {
			Iterator<Entity> ite = forkill.iterator();
			while(ite.hasNext()) {
				Entity e = ite.next();
				if(!type.contains(e))
					ite.remove();
			}
		} else {
			Iterator<Entity> ite = forkill.iterator();
			while(ite.hasNext()) {
				Entity e = ite.next();
				if((e instanceof ItemFrame && !frame) || (e instanceof Item && !item))
					ite.remove();
			}
		}
		if(region!=null) {
			Iterator<Entity> ite = forkill.iterator();
			while(ite.hasNext()) {
				Entity next = ite.next();
				if(!region.contains(next))
					ite.remove();
			}
		}
		
		// With drops, living entities are killed through damage and everything else is removed.
		// With -nodrop only players are killed and the rest are removed, so nothing but players
		// leaves loot. The item and frame skip there only matters when a type filter let them
		// through.
		if(forkill!=null && forkill.size()>0)
			if(drop) {
				for(Entity e:forkill)
					if(e instanceof LivingEntity)
						kill_entity((LivingEntity) e);
						else
							remove_entity(e);
			} else {
				for(Entity e:forkill)
					if(e instanceof Player)
						kill_entity((Player) e);
					else if((e instanceof Item && !item) || (e instanceof ItemFrame && !frame))
							continue;
						else
							remove_entity(e);
			}
		
		// "Removed" covers no type, ALL and -nodrop. A player type set reads "Murdered". Anything
		// else reads "Killed".
		if(type==null || type==EntityGroup.ALL || !drop)
			cmd.inform("§7Removed §f"+forkill.size()+"§7 entities.");
		else if(type instanceof EntitySet.TypeSet && ((EntitySet.TypeSet) type).getType().equals(EntityType.PLAYER))
			cmd.inform("§7Murdered §f"+forkill.size()+"§7 players.");
		else
			cmd.inform("§7Killed §f"+forkill.size()+"§7 entities.");
		
		// A variable setter gets the count for count/size, the names for names, otherwise the
		// entity list. Other senders get null.
		if(cmd.getSender() instanceof VariableSetter)
			switch(cmd.hasWhichFlag("(count|size)","names")) {
				case 0:
					return forkill.size();
				case 1:
					ArrayList<String> names = new ArrayList<String>();
					for(Entity e:forkill)
						names.add(getName(e));
					return names;
				default:
					return forkill;
		}
		else
			return null;
	}
	/**
	 * <p>Kills the living entity
	 * @param e - the entity
	 */
	private static void kill_entity(LivingEntity e) {
		// Damage equal to the current health kills through the damage path, used where death drops
		// are wanted.
		e.damage(e.getHealth());
	}
	private static void remove_entity(Entity e) {
		// The block is cleared only when the block at the frame's location reports ITEM_FRAME.
		if(e instanceof ItemFrame)
			if(e.getLocation().getBlock().getType()==Material.ITEM_FRAME)
				e.getLocation().getBlock().setType(Material.AIR);
		e.remove();
		e.getWorld().getEntities().remove(e);
	}
	/**
	 * <h1>returns data about the player</h1>
	 * 
	 * <h2>Parameters:</h2>
	 * <ul>
	 * <li><i>hp</i> -- Return the health of the player</li>
	 * <li><i>health</i> -- see <i>hp</i></li>
	 * <li><i>lines</i> -- Return each information line as a separate text</li>
	 * <li><i>menu</i> -- see <i>lines</i></li>
	 * <li><i>text</i> -- see <i>lines</i></li>
	 * </ul>
	 * 
	 * <h2>Notes:</h2>
	 * <ul>
	 * <li><i>effect</i> -- It prints out various data on the screen. Additional parameters allow the output to be returned in further usable forms.</li>
	 * <li><i>default</i> -- Without parameters it returns "cmd.sender".</li>
	 * </ul>
	 * 
	 * @param cmd - the command arguments
	 * @return the player parsed from the caller, the health or a list of text lines
	 */
	public static Object me(CCCArgs cmd) {
		if(!(cmd.getSender().hasPermission("clevercommand.me") || cmd.getSender().hasPermission("clevercommand.*"))) {
			cmd.inform("§7You have not got the required permissions.");
			return null;
		}
		
		// The hp/health flag only answers for a LivingEntity sender. Otherwise it is ignored and
		// the info lines follow.
		if(cmd.getFlags().size()>0)
			for(String flag:cmd.getFlags())
				if(flag.matches("(?i)(hp|health)") && cmd.getSender() instanceof LivingEntity) {
					double hp = ((LivingEntity) cmd.getSender()).getHealth();
					cmd.inform("§7Your health is: §f"+hp);
					return hp;
				}
		
		ArrayList<String> lines = new ArrayList<String>();
		// Players get seven lines and the console gets server data. Other senders get no lines but
		// still get themselves returned. "Hunger" shows the exhaustion value.
		if(cmd.getSender() instanceof Player) {
			Player p = (Player) cmd.getSender();
			lines.add("§7Displayed as: "+p.getDisplayName());
			lines.add("§7Name: §f"+p.getName());
			lines.add("§7Health: §f"+p.getHealth()+"§7/"+p.getMaxHealth());
			lines.add("§7Hunger: §f"+p.getExhaustion());
			lines.add("§7Air: §f"+p.getRemainingAir()+"§7/"+p.getMaximumAir());
			lines.add("§7Level: §f"+p.getLevel());
			lines.add("§7Gamemode: §f"+p.getGameMode().toString().toLowerCase());
		} else if(cmd.getSender() instanceof ConsoleCommandSender) {
			lines.add("§7Server information:");
			lines.add("§7  id: §f"+Bukkit.getServerId());
			lines.add("§7  name: §f"+Bukkit.getServerName());
			lines.add("§7  icon: §f"+(Bukkit.getServerIcon()==null?"not found":"has"));
			lines.add("§7  worlds: §f"+Bukkit.getServer().getWorlds().size());
			lines.add("§7  plugins: §f"+Bukkit.getServer().getPluginManager().getPlugins().length);
			lines.add("§7  players: §f"+Bukkit.getOnlinePlayers().length+"§7/§f"+Bukkit.getServer().getMaxPlayers());
		}
		
		for(String line:lines)
			cmd.inform(line);
		
		// The lines/menu/text flag returns the lines list; otherwise the sender itself.
		return cmd.hasFlagRegex("(lines|menu|text)")?lines:cmd.getSender();
	}
	
	//////////////////////////////////////////////////////////////////////////
	//// menu
	
	public static final String[] kill_menu = {
		/** 0 */	"§8--- §fcccmd:kill §8---",
		/** 1 */	"§7 Targeting§8:",
		/** 2 */	"§7    [§fplayername§7]",
		/** 3 */	"§7   or§8:",
		/** 4 */	"§7    [§fat§7:§f§olocation§r§7]",
		/** 5 */	"§7    [§fr§7:§f§oradius§r§7]",
		/** 6 */	"§7   or§8:",
		/** 7 */	"§7    [§fin§7:§f§oregion§r§7]",
		/** 8 */	"§7 Optional additions§8:",
		/** 9 */	"§7    [§ftype§7:§f§otype§r§7]",
		/** 10*/		"§7    -§f§onodrop §r§7- no death drops",
		/** 11*/		"§7    -§f§oitems §7- remove items",
		/** 12*/		"§7    -§f§oframe §7- remove itemframes",
		/** 13*/	"§8--------------------------",
	};
}
