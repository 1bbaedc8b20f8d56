/*
 * Holds one value with an owner UUID and a public flag, and decides who may use it and which chat
 * color tags its type. hasAccess admits any sender while the variable is public; otherwise it
 * admits only the console or the player whose UUID equals owner. getTypeColor picks a color by the
 * value class's simple name, using a separate palette for public and private variables.
 */
package hu.garvilor.clevercommand.variables;

import hu.garvilor.clevercommand.data.UniversalRegion;

import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class Variable {
	/**
	 * Read only by hasAccess, and only when _public is false.
	 */
	protected UUID owner;
	/**
	 * Gets the value of this variable.
	 * Integer, Float, String, Location and UniversalRegion only!
	 */
	public Object getValue() { return value; }
	/**
	 * Starts null, so getTypeColor() must not be called before setValue stores a non-null value,
	 * because it calls value.getClass().
	 */
	protected Object value = null;
	public void setValue(Object value) { this.value = value; }
	
	protected boolean _public = true;
	public boolean isPublic() { return _public; }
	public void setIsPublic(boolean value) {_public = value; }
	
	/**
	 * Gets if a command sender can use this variable.
	 */
	public boolean hasAccess(CommandSender sender) {
		// A public variable admits every sender, whatever its kind.
		if(_public) return true;
		if(sender instanceof Player) {
			Player p = (Player)sender;
			if(p.getUniqueId().equals(owner)) return true;
		}
		else if(sender instanceof ConsoleCommandSender) {
			return true;
		}
		return false;
	}
	/**
	 * Gets the color of the value's type.
	 */
	public String getTypeColor() {
		return getTypeColor(value.getClass(), _public);
	}
	
	@SuppressWarnings("rawtypes")
	public static String getTypeColor(Class<? extends Object> _class, boolean isPublic) {
		// Matching uses the simple name only, so it does not depend on the class's package.
		String simpleName = _class.getSimpleName();
		if(isPublic) {
			if(simpleName.equals("Integer")) return "§f";
			if(simpleName.equals("Float")) return "§3";
			if(simpleName.equals("Location")) return "§5";
			if(simpleName.equals("String")) return "§6";
			if(simpleName.equals(UniversalRegion.class.getSimpleName())) return "§4";
			// Any other type is reported on standard output and gets the same fallback code in
			// both palettes.
			System.out.println("Unknown variable type: " + simpleName);
			return "§8";
		}
		else {
			if(simpleName.equals("Integer")) return "§7";
			if(simpleName.equals("Float")) return "§b";
			if(simpleName.equals("Location")) return "§d";
			if(simpleName.equals("String")) return "§e";
			if(simpleName.equals(UniversalRegion.class.getSimpleName())) return "§c";
			System.out.println("Unknown variable type: " + simpleName);
			return "§8";
		}
	}
}
