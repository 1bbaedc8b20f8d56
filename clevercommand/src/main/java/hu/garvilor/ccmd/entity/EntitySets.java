package hu.garvilor.ccmd.entity;

import hu.garvilor.ccmd.logging.CCMessager;

import org.bukkit.entity.EntityType;

public class EntitySets {
	/**
	 * Group names take precedence over entity type names with the same spelling.
	 */
	public static EntitySet parseSet(String string) {
		EntityGroup group = EntityGroup.parseGroup(string);
		if(group != null) return group;
		for(EntityType type : EntityType.values()) {
			string = string.replace(" ", "_");
			if(type.name().equalsIgnoreCase(string))
				return new EntitySet.TypeSet(type);
		}
		return null;
	}
	
	/**
	 * Informs the channel of an invalid tag and lists all the appropriate ones.
	 * @param channel the channel to inform
	 * @param tag the invalid tag
	 */
	public static void informInvalidTag(CCMessager channel, String tag) {
		channel.send("§7Invalid type flag: " + tag);
		listValidValues(channel);
	}

	
	/**
	 * List all the possible tags to the given channel.
	 * @param channel the channel that will receive the message
	 */
	public static void listValidValues(CCMessager channel) {
		String valids = "§7Valid type flags: ";
		for(EntityGroup type_ : EntityGroup.values()) {
			// Lists only group names; individual entity types are shown as a placeholder.
			valids += "§2" + type_.name().toLowerCase() + "§7, ";
		}
		channel.send(valids + "§8<§7§oentityType§8>");
	}
}
