package hu.garvilor.ccmd.variables;

import hu.garvilor.ccmd.region.UCuboidRegion;

import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class Variable {
	protected UUID owner;
	protected Object value = null;
	public Object getValue(){
		return value;
	}
	
	public boolean setValue(Object value, boolean forceClassChange){
		Class _class = getType();
		// Forcing skips the type check, so the variable may change type.
		if(forceClassChange){
			this.value = value;
		}else{
			// Null is always accepted, and while value is null getType gives Object.class, so the
			// first non-null value fixes the type that later values must match or extend.
			if(value == null || value.getClass().equals(_class) ||
					_class.isAssignableFrom(value.getClass())){
				this.value = value;
			}else{
				return false;
			}	
		}
		return true;		
	}
	
	protected boolean _public = true;
	

	/**Returns the object's class. If value is null, it will return {@code Object.class}
	 * @return the object's class.*/
	public Class<?> getType(){
		if(value != null){
			return value.getClass();
		}
		return Object.class;
	}
	
	/**Determines that the variable can be accessed publicly or not.
	 * @return <b>true</b> if the variable is read <b>public</b>,
	 * otherwise <b>false</b>.*/
	public boolean isPublic(){
		return _public;
	}
	
	/**Marks the variable easily accessible using public command line.
	 * @param isPublic <b>true</b> if the variable is read <b>public</b>,
	 * otherwise <b>false</b>.*/
	public void setIsPublic(boolean isPublic){
		_public = isPublic;
	}
	
	/**Checks whether the sender has access to read the variable.
	 * @param sender the sender who we ask about.
	 * @return <b>true</b> of sender can have access, otherwise <b>false</b>.*/
	public boolean hasAccess(CommandSender sender){
		if(_public){
			return true;
		}else{
			// When not public, only the owner's UUID or the console passes; with no owner set no
			// player passes, and other senders are refused.
			if(sender instanceof Player){
				if(((Player)sender).getUniqueId().equals(owner)){
					return true;
				}
			}else if(sender instanceof ConsoleCommandSender){
				return true;
			}
			return false;
		}	
	}
	
	/**Returns the ChatColor expression of the variable's data type.
	 * @return variable type color code.*/
	public String getTypeColor(){		
		return getTypeColor(getType(), _public);
	}
	
	public static String getTypeColor(Class<?> _class, boolean isPublic){
		// Matching is by simple name, so any class named Location or String gets these colors.
		// Public variables get the darker shade.
		String className = _class.getSimpleName();
		if(isPublic){
			if(className.equals("Boolean")) return ChatColor.GRAY+"";
			if(className.equals("Integer")) return ChatColor.DARK_AQUA+"";
			if(className.equals("Float")) return ChatColor.DARK_AQUA+"";
			if(className.equals("Location")) return ChatColor.DARK_PURPLE+"";
			if(className.equals("String")) return ChatColor.GOLD+"";
			if(className.equals(UCuboidRegion.class.getSimpleName())) return ChatColor.DARK_RED+"";
		}else{
			if(className.equals("Boolean")) return ChatColor.WHITE+"";
			if(className.equals("Integer")) return ChatColor.AQUA+"";
			if(className.equals("Float")) return ChatColor.AQUA+"";
			if(className.equals("Location")) return ChatColor.LIGHT_PURPLE+"";
			if(className.equals("String")) return ChatColor.YELLOW+"";
			if(className.equals(UCuboidRegion.class.getSimpleName())) return ChatColor.RED+"";
		}
		
		// Unlisted types, including Object for a null value, are logged and shown dark gray.
		System.out.println("Unknown variable type: "+className);
		return ChatColor.DARK_GRAY+"";
	}
	
	/**Determines that the name is a valid variable name for cccmd.
	 * @param name is the name of the variable checking.
	 * @return false if the name is not a valid variable name, otherwise true.*/
	public static final boolean isValidVariableName(String name) {		
		// Only ASCII letters, digits and underscore pass; an empty name also passes, since the
		// loop never runs.
		char[] _name = new char[name.length()];
		name.getChars(0, name.length(), _name, 0);
		for(char _char: _name){
			if((_char >= 'A' && _char <= 'Z') ||
					(_char >= 'a' && _char <= 'z') ||
					(_char >= '0' && _char <= '9') ||
					(_char == '_')){
				continue;
			}else{
				return false;
			}
		}
		return true;
	}
	
	@Override
	public String toString(){
		if(value != null){
			if(value instanceof OfflinePlayer){
				return ((OfflinePlayer)value).getName();
			}else{
				return value.toString();
			}
		}else{
			return "#null";
		}
	}
}
