/*
 * Named entity categories that decide membership by fixed lists of EntityType values or by simple
 * predicates, and give display names for messages. By default getName lower-cases the constant
 * name and adds an s when plural; ALL and LIVING override it for irregular plurals. parseGroup
 * turns user text into a constant.
 */
package hu.garvilor.ccmd.entity;

import static org.bukkit.entity.EntityType.*;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;

public enum EntityGroup implements EntitySet {
	ALL {
		@Override public boolean contains(Entity e) {return true;}
		// Gives "entity" or "entities".
		@Override public String getName(boolean plural) {return "entit" + (plural ? "ies" : "y");}
	},
	ANIMAL {
		@Override public boolean contains(Entity e) {
			if(e.getType() == BAT
					|| e.getType() == CAVE_SPIDER
					|| e.getType() == CHICKEN
					|| e.getType() == COW
					|| e.getType() == ENDER_DRAGON
					|| e.getType() == HORSE
					|| e.getType() == MUSHROOM_COW
					|| e.getType() == OCELOT
					|| e.getType() == PIG
					|| e.getType() == SHEEP
					|| e.getType() == SILVERFISH
					|| e.getType() == SPIDER
					|| e.getType() == SQUID
					|| e.getType() == WOLF)
				return true;
			return false;
		}
	},
	MOB {
		// Any entity that is not a Player counts, including entities that are not alive.
		@Override public boolean contains(Entity e) {return !(e instanceof Player);}
	},
	HOSTILE {
		@Override public boolean contains(Entity e) {
			// An untamed angry wolf also counts as hostile; the Wolf casts rely on the WOLF type
			// check just before them.
			if((!(e instanceof Player) && e.getType() == BLAZE
					|| e.getType() == CAVE_SPIDER
					|| e.getType() == CREEPER
					|| e.getType() == ENDER_DRAGON
					|| e.getType() == ENDERMAN
					|| e.getType() == GHAST
					|| e.getType() == GIANT
					|| e.getType() == MAGMA_CUBE
					|| e.getType() == PIG_ZOMBIE
					|| e.getType() == SILVERFISH
					|| e.getType() == SKELETON
					|| e.getType() == SLIME
					|| e.getType() == SPIDER
					|| e.getType() == WITCH
					|| e.getType() == WITHER
					|| e.getType() == ZOMBIE))
				return true;
			else if(e.getType() == WOLF && !((Wolf) e).isTamed() && ((Wolf) e).isAngry())
				return true;
			return false;
		}
	},
	HUMANOID {
		@Override public boolean contains(Entity e) {
			if(e.getType() == PLAYER
					|| e.getType() == ENDERMAN
					|| e.getType() == PIG_ZOMBIE
					|| e.getType() == GIANT
					|| e.getType() == IRON_GOLEM
					|| e.getType() == SNOWMAN
					|| e.getType() == VILLAGER
					|| e.getType() == SKELETON
					|| e.getType() == ZOMBIE)
				return true;
			return false;
		}
	},
	LIVING {
		// Relies on EntityType.isAlive rather than a list, so it follows whichever types Bukkit
		// marks as alive.
		@Override public boolean contains(Entity e) {return e.getType().isAlive();}
		@Override public String getName(boolean plural) {return "creature" + (plural ? "s" : "");}
	};
	public String getName(boolean plural) {
		return name().toLowerCase() + (plural ? "s" : "");
	}
	
	public static EntityGroup parseGroup(String string) {
		EntityGroup group;
		try {
			// Case is ignored and spaces become underscores, so "Hostile" gives HOSTILE; an
			// unknown name gives null instead of an exception.
			group = EntityGroup.valueOf(string.toUpperCase().replace(" ", "_"));
		} catch(IllegalArgumentException noEnum) {
			return null;
		}
		return group;
	}
}
