/*
 * A CommandSender that stands in for a real sender when a command's result must be captured
 * instead of shown. VariableManager.innerReturn writes results into its Variable, and messages
 * sent to it are discarded. Permission and operator checks delegate to the source sender, and pass
 * when there is no source. Its name marks it as a capture target and, when built from an existing
 * Variable, carries the held value's type.
 */
package hu.garvilor.ccmd.variables;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.plugin.Plugin;

public class VariableSetter implements CommandSender {
	
	private Variable var;
	private String name;
	private CommandSender source;
	
	public Variable getVariable(){
		return var;
	}
	
	public VariableSetter(){
		var = new Variable();
		name = "#####";
	}
	
	/**
	 * setVariable uses this so an "@" command runs with the caller's permissions while its result
	 * lands in a fresh Variable.
	 */
	VariableSetter(CommandSender source){
		this();
		this.source = source;
	}
	
	/**
	 * No source is set here, so every permission check passes; var may be null, in which case
	 * innerReturn stores nothing. A Variable holding an Integer with name "x" gives the name
	 * "#(Integer)x".
	 */
	public VariableSetter(Variable var, String name){
		this.var = var;
		if(var != null && var.getValue() != null){
			this.name = "#("+var.getValue().getClass().getSimpleName()+")"+name;
		}else{
			this.name = "#(null)"+name;
		}
	}
	
	@Deprecated
	@Override
	public PermissionAttachment addAttachment(Plugin plugin) {
		return null;
	}

	@Deprecated
	@Override
	public PermissionAttachment addAttachment(Plugin plugin, int ticks) {
		return null;
	}

	@Deprecated
	@Override
	public PermissionAttachment addAttachment(Plugin plugin, String name,
			boolean value) {
		return null;
	}

	@Deprecated
	@Override
	public PermissionAttachment addAttachment(Plugin plugin, String name,
			boolean value, int ticks) {
		return null;
	}

	@Deprecated
	@Override
	public Set<PermissionAttachmentInfo> getEffectivePermissions() {
		// Gives null rather than an empty set when there is no source.
		return source == null ? null : source.getEffectivePermissions();
	}

	@Override
	@Deprecated
	public boolean hasPermission(String name) {
		return source == null || source.hasPermission(name);
	}

	@Override
	@Deprecated
	public boolean hasPermission(Permission perm) {
		return source == null || source.hasPermission(perm);
	}

	@Deprecated
	@Override
	public boolean isPermissionSet(String name) {
		return source == null || source.isPermissionSet(name);
	}

	@Deprecated
	@Override
	public boolean isPermissionSet(Permission perm) {
		return source == null || source.isPermissionSet(perm);
	}

	@Deprecated
	@Override
	public void recalculatePermissions() {		
	}

	@Deprecated
	@Override
	public void removeAttachment(PermissionAttachment attachment) {
	}

	@Deprecated
	@Override
	public boolean isOp() {
		return source == null || source.isOp();
	}

	@Deprecated
	@Override
	public void setOp(boolean value) {
	}
	
	@Override
	public String getName() {
		return name;
	}

	@Deprecated
	@Override
	public Server getServer() {
		return Bukkit.getServer();
	}

	/**
	 * Output is dropped, so commands run through this sender report only through innerReturn.
	 */
	@Deprecated
	@Override
	public void sendMessage(String message) {		
	}

	@Deprecated
	@Override
	public void sendMessage(String[] messages) {
	}
	
	@Override
    public String toString(){
		return "VariableSetter"+name;
	}

}
