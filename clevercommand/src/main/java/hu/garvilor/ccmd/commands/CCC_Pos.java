/*
 * Entity movement subcommands. run dispatches by name and returns true whenever a name matched.
 * teleport gathers entities from player-name arguments and #from region tags, resolves one
 * destination, filters by flags, moves everything there, and can store names, UUIDs or counts.
 * switchEntities swaps entities pairwise between two regions and moves any surplus next to the
 * last swapped pair.
 */
package hu.garvilor.ccmd.commands;

import hu.garvilor.ccmd.command.CCCArgs;
import hu.garvilor.ccmd.command.CCExecutor;
import hu.garvilor.ccmd.command.ICCCommand;
import hu.garvilor.ccmd.entity.EntityGroup;
import hu.garvilor.ccmd.entity.EntitySet;
import hu.garvilor.ccmd.entity.EntitySets;
import hu.garvilor.ccmd.region.RegionSet;
import hu.garvilor.ccmd.region.UCuboidRegion;
import hu.garvilor.ccmd.region.UniversalRegion;
import hu.garvilor.ccmd.variables.VariableManager;
import hu.garvilor.ccmd.variables.VariableSetter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Motor group of entity movement
 */
public final class CCC_Pos implements ICCCommand {

	@Override
	public boolean run(CCCArgs cmd, String arg0) {
		// Accepts teleport, tp, setpos and setposition, ignoring case.
		if(arg0.matches("(?i)(teleport|tp|setpos(ition)?)")){
			cmd.makeSubArgs(1);
			teleport(cmd);
		}else if (arg0.matches("(?i)(get)?pos(ition)?")){
			
			cmd.inform("\2477This command is under development.");
		}else if (arg0.equalsIgnoreCase("switch")){
			cmd.makeSubArgs(1);
			switchEntities(cmd);
		}else{
			return false;
		}
		return true;
	}
	
	public void teleport(final CCCArgs tpCmd){
		// The permission is checked before any argument is parsed.
		if(!tpCmd.getSender().hasPermission("ccommand.teleport")){
			tpCmd.inform("You have no permission to teleport.");
			return;
		}
		// c tp #from:#
		if(tpCmd.getArgCount()>0){
			// get arguments
			RegionSet regionSet = new RegionSet();
			List<Entity> entsToMove = new ArrayList<Entity>();
			// destination
			Location dest = null;
			// Each argument is classified by its prefix: #from: or #f: names a region, #dest:,
			// #d:, #to: or #t: names a destination, and anything else is taken as a player name. A
			// later valid destination replaces an earlier one.
			for(final String arg : tpCmd.getArgs()){
				if(arg.startsWith("#from:") || arg.startsWith("#f:")){
					// The text after the first colon is turned back into tag form, so
					// "#from:spawn" resolves the region "#spawn". Unresolvable regions are dropped
					// without a message.
					String origin = arg.substring(arg.indexOf(":")+1,arg.length());
					if(!origin.startsWith("#"))
						origin = "#"+origin;
					UniversalRegion region = CCExecutor.getRegionFromArg(origin);
					if(region!=null)
						regionSet.add(region);
				}else if(arg.startsWith("#dest:") || arg.startsWith("#d:") || arg.startsWith("#to:") || arg.startsWith("#t:")){
					String destinationS = arg.substring(arg.indexOf(":")+1,arg.length());
					// A tag destination that throws or resolves to null aborts the whole command.
					// Coordinates containing a comma, such as "10,64,-5", or a player name that
					// fails to resolve leave dest unchanged without a message.
					if(destinationS.startsWith("#")){
						Location loc = null;
						try{
							loc = CCExecutor.getLocationFromArg(destinationS);
						}catch(Exception e){
							tpCmd.inform("\2477" + e.getMessage());
							return;
						}
						if(loc!=null)
							dest = loc;
						else{
							tpCmd.inform("\2477Invalid destination tag: "+destinationS);
							return;
						}
					}else{
						if(destinationS.contains(",")){
							Location loc = UCuboidRegion.parseLocation_safe(destinationS);
							if(loc!=null)
								dest = loc;
						}else{
							Player p = Bukkit.getPlayer(destinationS);
							if(p!=null)
								dest = p.getLocation();
						}
					}
				}else{
					// TODO get Entities from argument by single name
					Player p = Bukkit.getPlayer(arg);
					// The contains test keeps a player named twice from being moved twice.
					if(p!=null && !entsToMove.contains(p)){
						entsToMove.add(p);
					}
				}
			}
			if(dest!=null){
				boolean targetP = tpCmd.hasFlag("entity") || tpCmd.hasFlag("player");
				boolean targetM = tpCmd.hasFlag("entity") || tpCmd.hasFlag("mob");
				// With no target flag, only players are taken. "entity" selects both groups,
				// "player" only players, and "mob" only non-players. Players named directly were
				// already added and stay in the list whatever the flags.
				targetP = targetP || (!targetP && !targetM);
				// Get entities from regionSet
				if(targetP)
					for(final Player p : regionSet.getPlayers(false))
						if(!entsToMove.contains(p))
							entsToMove.add(p);
				if(targetM)
					for(final Entity e : regionSet.getNonPlayers())
						if(!entsToMove.contains(e))
							entsToMove.add(e);
				// The reported count is the size of the whole list, including directly named
				// players.
				if(entsToMove.size()>0){
					// Teleport the entities
					for(final Entity e : entsToMove){
						e.teleport(dest);
					}
					if(targetP){
						if(targetM){
							tpCmd.inform("\2477The " + entsToMove.size() + " entities has been teleported.");
						}else{
							tpCmd.inform("\2477The "+entsToMove.size()+" players has been teleported.");
						}
					}else if(targetM)
						tpCmd.inform("\2477The "+entsToMove.size()+" mobs has been teleported.");
				}else{
					tpCmd.inform("\2477No anyone found to teleport from there.");
				}
				if(tpCmd.getSender() instanceof VariableSetter){
					// Names are stored for the "text" flag, or for a mob-only selection without
					// "count". Players appear by name and other entities as "#" plus their type,
					// for example "#ZOMBIE".
					if(tpCmd.hasFlag("text") || (!targetP && targetM && !tpCmd.hasFlag("count"))){
						// Collect names
						List<String> names = new ArrayList<String>();
						for(final Entity e : entsToMove)
							if(e instanceof Player && targetP)
								names.add(((Player)e).getName());
							else if(!(e instanceof Player) && targetM)
								names.add("#"+e.getType().toString());
						VariableManager.innerReturn(tpCmd.getSender(), names, true);
					}else if(tpCmd.hasFlag("uuid")){
						// Collect ids
						List<UUID> ids = new ArrayList<UUID>();
						for(final Entity e : entsToMove)
							if(e instanceof Player)
								ids.add(e.getUniqueId());
						VariableManager.innerReturn(tpCmd.getSender(), ids, true);
					}else if(tpCmd.hasFlag("number")){
						if(!targetP && !targetM)
							VariableManager.innerReturn(tpCmd.getSender(), entsToMove.size(), true);
						else if(targetP && targetM)
							VariableManager.innerReturn(tpCmd.getSender(), entsToMove.size(), true);
						else{
							// counting
							int count = 0;
							// In a single-group selection, only list members of that group are
							// counted.
							if(targetP){
								for(final Entity e : entsToMove)
									if(e instanceof Player)
										count++;
							}else{
								for(final Entity e : entsToMove)
									if(!(e instanceof Player))
										count++;
							}
							VariableManager.innerReturn(tpCmd.getSender(), count, true);
						}
					}
					// DEBUG
					Bukkit.getConsoleSender().sendMessage("\247bDEBUG /cc tp INNER "+((VariableSetter)tpCmd.getSender()).getVariable().getValue());
				}
			}else{
				tpCmd.inform("\2477No valid destination found.");
			}
		}else{
			// no arguments: show usage
			if(tpCmd.doReport()){
				tpCmd.inform("\2478--- \247fcccmd\2477:\247fteleport \2478---");
				tpCmd.inform("\2477  Normal teleport\2478: \247f/cc tp");
				tpCmd.inform("\2477  Silent teleport\2478: \247f/cc* tp");
				tpCmd.inform("\2477  Must-have additions\2478:");
				tpCmd.inform("\2477    [\247f#to\2477:\247f\247olocationtag\247r\2477]");
				tpCmd.inform("\2477  Optional additions\2478:");
				tpCmd.inform("\2477    [\247f#from\2477:\247f\247oregiontag\247r\2477]");
				tpCmd.inform("\2477    [\247fplayername\2477]");
				tpCmd.inform("\2477  Aliases: \247fteleport\2477,\247ftp\2477,\247fgoto");
				tpCmd.inform("\2478------------------------------------");
			}
		}
	}
	/**
	 * <code>switch $g1:$a1 $g2:$a2</code>
	 * @return false if fails else true
	 */
	public boolean switchEntities(CCCArgs cmd) {
		if(cmd.getArgCount()>=2){
			// Arguments 0 and 1 are region tags. When both fail to parse, only the first is named
			// in the message.
			UniversalRegion region1 = CCExecutor.getRegionFromArg(cmd.getArg(0));
			UniversalRegion region2 = CCExecutor.getRegionFromArg(cmd.getArg(1));
			if(region1==null || region2==null){
				cmd.inform("\2477Unparseable region flag: \247f"+(region1==null?cmd.getArg(0):cmd.getArg(1)));
				return false;
			}
			EntitySet group = EntityGroup.ALL;
			// Search for group flags
			for(int i=2; i<cmd.getArgs().size(); i++){
				// Optional "type:" or "mobtype:" arguments, with an optional leading "-" and
				// ignoring case, narrow the entity group from index 2 on. The last valid one wins,
				// and an invalid one aborts.
				Matcher m = Pattern.compile("(?i)-?(?:(?:mob)?type):(.*)").matcher(cmd.getArg(i));
				if(m.matches()){
					group = EntitySets.parseSet(m.group(1));
					if(group==null){
						cmd.inform("\2477Invalid mob type group: \247f"+m.group(1));
						return false;
					}
				}
			}
			
			ArrayList<Entity> ents1 = CCC_Entity.getEntities(region1, group);
			ArrayList<Entity> ents2 = CCC_Entity.getEntities(region2, group);
			if(ents1.size()>0 && ents2.size()>0){
				Location lastLoc = null;
				for(int i=0; i<Math.min(ents1.size(), ents2.size()); i++){
					// The first entity's location is saved before it moves, because its partner
					// needs that old spot.
					lastLoc = ents1.get(i).getLocation();
					ents1.get(i).teleport(ents2.get(i).getLocation());
					ents2.get(i).teleport(lastLoc);
				}
				// Move the remaining entities of the bigger
				boolean bigger = ents1.size()>ents2.size();
				// Surplus entities join the last swapped pair on the other side. With 3 against 2,
				// ents1[2] goes to ents1[1]'s new spot, the old place of ents2[1]. With 2 against
				// 3, ents2[2] goes to lastLoc, the old place of ents1[1].
				for(int i=bigger?ents2.size():ents1.size(); i<(bigger?ents1.size():ents2.size()); i++)
					(bigger?ents1:ents2).get(i).teleport(bigger?ents1.get(ents2.size()-1).getLocation():lastLoc);
			}else{
				// The message names whichever region, or both, had no matching entities.
				cmd.inform("\2477No "+group.getName(true)+" found to teleport on the "+(ents1.size()==0&&ents2.size()==0?"regions.":(ents1.size()==0?"first region.":"second region.")));
				return false;
			}
		}else if(cmd.getArgCount()==0){
			cmd.inform("\2478--- \247fccmd\2477:\247fswitch \2478---");
			cmd.inform("  \2477Use: /\247fcc switch <region> <region>");
			cmd.inform("  \2477Works only if both region have entites.");
			cmd.inform("\2478------------------------------");
		}
		return true;
	}
}
