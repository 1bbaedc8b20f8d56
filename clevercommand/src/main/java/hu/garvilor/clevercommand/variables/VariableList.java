/*
 * A list that accepts only values of the element class fixed at construction. Access checks and
 * type colors follow the same rules as Variable. The color comes from that element class, not from
 * the stored values.
 */
package hu.garvilor.clevercommand.variables;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class VariableList {
	private Class<?> listClass;
	public Class<?> getListClass() { return listClass; }
	protected List<Object> list = new ArrayList<Object>();
	protected boolean _public = true;
	public boolean isPublic() { return _public; }
	private UUID owner;
	public UUID getOwner() { return owner; }
	public void setOwner(UUID id) { this.owner = id; }
	
	public VariableList(Class<?> listClass) {
		this.listClass = listClass;		
	}
	
	public boolean addValue(Object value) {
		// isInstance also accepts subclasses and rejects null, and the return value tells the
		// caller whether the value was stored.
		if(listClass.isInstance(value)) {
			list.add(value);
			return true;
		}
		return false;
	}
	
	/**
	 * Gets if a command sender can use this list.
	 */
	public boolean hasAccess(CommandSender sender) {
		// Same rule as Variable.hasAccess; while owner has not been set through setOwner, a
		// private list admits no player, only the console.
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
	 * Gets the color of the list's element type.
	 */
	@SuppressWarnings("rawtypes")
	public String getTypeColor() {
		// The color is derived from listClass, so even an empty list gets a color.
		return Variable.getTypeColor(listClass, _public);
	}
	
	@SuppressWarnings("rawtypes")
	public final static String getTypeColor(Class<?> _class, boolean isPublic) {
		return Variable.getTypeColor(_class, isPublic);
	}
}
