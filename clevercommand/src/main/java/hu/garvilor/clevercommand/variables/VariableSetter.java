package hu.garvilor.clevercommand.variables;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.plugin.Plugin;

/**
 * A command sender that exists to receive read results into a variable. It has no player, and
 * anything sent to it is dropped.
 */
public class VariableSetter implements CommandSender {
	private Variable var;
	public Variable getVariable() { return var; }
	
	/**
	 * Creates a sender whose read results are stored in the given variable.
	 */
	public VariableSetter(Variable var, String name) {
		this.var = var;
		// The variable needs a value already set, because its class goes into the name. For
		// example, an Integer value and name "x" give "#(Integer)x".
		this.name = "#(" + var.getValue().getClass().getSimpleName() + ")" + name;
	}
	
	
	/**
	 * @deprecated Not supported
	 */
	@Override
	@Deprecated
	public PermissionAttachment addAttachment(Plugin plugin) {		
		// Callers get null here, so code that attaches permissions to every sender must handle it.
		return null;
	}
	/**
	 * @deprecated Not supported
	 */
	@Override
	@Deprecated
	public PermissionAttachment addAttachment(Plugin plugin, int ticks) {
		return null;
	}
	/**
	 * @deprecated Not supported
	 */
	@Override
	@Deprecated
	public PermissionAttachment addAttachment(Plugin plugin, String permission, boolean value) {
		return null;
	}
	/**
	 * @deprecated Not supported
	 */
	@Override
	@Deprecated
	public PermissionAttachment addAttachment(Plugin plugin, String permission, boolean value, int ticks) {
		return null;
	}
	/**
	 * @deprecated Not supported
	 */
	@Override
	@Deprecated
	public Set<PermissionAttachmentInfo> getEffectivePermissions() {
		// Returns null rather than an empty set.
		return null;
	}
	/**
	 * @deprecated Not supported
	 */
	@Override
	@Deprecated
	public boolean hasPermission(String name) {
		// Every permission check passes and isOp is always true, so commands run through this
		// sender are not limited by permissions.
		return true;
	}
	/**
	 * @deprecated Not supported
	 */
	@Override
	@Deprecated
	public boolean hasPermission(Permission permission) {
		return true;
	}
	/**
	 * @deprecated Not supported
	 */
	@Override
	@Deprecated
	public boolean isPermissionSet(String name) {
		return true;
	}
	/**
	 * @deprecated Not supported
	 */
	@Override
	@Deprecated
	public boolean isPermissionSet(Permission permission) {
		return true;
	}
	/**
	 * @deprecated Not supported
	 */
	@Override
	@Deprecated
	public void recalculatePermissions() {}
	/**
	 * @deprecated Not supported
	 */
	@Override
	@Deprecated
	public void removeAttachment(PermissionAttachment attachment) {}
	/**
	 * @deprecated Not supported
	 */
	@Override
	@Deprecated
	public boolean isOp() { return true; }
	/**
	 * @deprecated Not supported
	 */
	@Override
	@Deprecated
	public void setOp(boolean value) {}
	
	private String name;
	public String getName() {
		return name;
	}
	@Override
	@Deprecated
	public Server getServer() { return Bukkit.getServer(); }
	/**
	 * @deprecated Not supported
	 */
	@Override
	@Deprecated
	public void sendMessage(String message) {}
	/**
	 * @deprecated Not supported
	 */
	@Override
	@Deprecated
	public void sendMessage(String[] messages) {}
	
	@Override
	public String toString() {
		// There is no separator, so a name "x" for an Integer gives "VariableSetter#(Integer)x".
		return "VariableSetter" + name;
	}
}
