package hu.garvilor.ccmd.command;

import hu.garvilor.ccmd.variables.VariableManager;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;

/**
 * Base for commands. Registration goes through CCExecutor.Commands, where equal commands count as
 * duplicates.
 */
public abstract class RawCCC implements ICCCommand
{
	/**
	 * Returns all commands which were registered.
	 */
	public static final ArrayList<ICCCommand> getRegisteredCommands(){
		// Changing the returned list registers or removes nothing.
		return CCExecutor.Commands.get();
	}

	/*
	 * INSTANCE METHODS
	 */
	
	/**
	 * Registers current object as ICCC
	 * 
	 * @return check hu.garvilor.ccmd.command.CCExecutor.Commands#register(ICCCommand)
	 */
	public boolean register(){
		return CCExecutor.Commands.register(this);
	}
	
	/**
	 * Unregisters current object as ICCC
	 * 
	 * @return check hu.garvilor.ccmd.command.CCExecutor.Commands#unregister(ICCCommand)
	 */
	public boolean unregister(){
		return CCExecutor.Commands.unregister(this);
	}
	
	/*
	 * STATIC METHODS
	 */
	
	protected static void innerReturn(CommandSender sender, Object value){
		VariableManager.innerReturn(sender, value, true);
	}

	/*
	 * 1, 	if sender is op
	 * 2, 	if sender has perm
	 */
	/**
	 * Returns true if sender is:<br>
	 * 		op (isClevercommandOP(sender))<br>
	 * 	-OR-<br>
	 * 		has permission perm<br>
	 * 
	 *  @param sender person who sent command
	 *  @param perm checked permission example (ccommand.help)
	 */
	public static final boolean hasCCPerm(CommandSender sender, String perm){
		return hasCCPerm(sender, perm, false);
	}
	/**
	 * Returns true if sender is:<br>
	 * 		op (isClevercommandOP(sender))<br>
	 * 	-OR-<br>
	 * 		has permission perm<br>
	 * 	-OR-<br>
	 * 		if checkFullParentTree is true, perm is granted through its parents.
	 * 				 
	 *  @param sender person who sent command
	 *  @param perm checked permission example (ccommand.help)
	 *  @param checkFullParentTree if true and perm is invalid, it checks all sub.perm.trees DOWN TO perm
	 */
	public static final boolean hasCCPerm(CommandSender sender, String perm, boolean checkFullParentTree){
		// A direct grant or a wildcard grant is tried first. The parent tree is only walked for
		// permissions that contain a dot.
		if(sender.hasPermission(perm) || isClevercommandOP(sender))
		{
			return true;
		}
		else if(checkFullParentTree && perm.contains("."))
		{
			return CCPermission.hasUpwards(sender, perm);
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Returns true if has clevercommand.* or ccommand.* permission.
	 * 
	 * @param sender check for OP
	 */
	public static boolean isClevercommandOP(CommandSender sender)
	{
		return sender.hasPermission("clevercommand.*") || sender.hasPermission("ccommand.*") ?
				true : false;
	}
	
	
	/*
	 * HOMELESS STATICS
	 */
	
	// MARKERS A RETURNER CAN GIVE BACK FROM runCmd
	protected static final Object SKIP_ME, ALREADY_SET;
	static{
		// Registered once when the class loads, and granted to operators by default.
		Permission p = new Permission("clevercommmand.*");
		p.setDefault(PermissionDefault.OP);
		p.setDescription("Default cc admin for operators.");
		Bukkit.getPluginManager().addPermission(p);

		// These are plain objects, so a returned value matches a marker only by identity.
		SKIP_ME = new Object();
		ALREADY_SET = new Object();
	}
	
	protected static class CCPermission extends Permission{
		private CCPermission(String name) {
			super(name);
		}
		
		/**
		 * Builds both the "ccommand" and the "clevercommand" form of the permission, where 8 and
		 * 13 are the lengths of those prefixes. Each form gets every shorter prefix as a parent.
		 * For example, "ccommand.a.b" gets "ccommand.a" and "ccommand", and "clevercommand.a.b"
		 * gets "clevercommand.a" and "clevercommand".
		 */
		public static boolean hasUpwards(CommandSender sender, String ccPerm){
			boolean shortBase = ccPerm.toLowerCase().startsWith("ccommand");
			String longPermString = shortBase ?
					"clevercommand"+ccPerm.substring(8) : ccPerm;
			CCPermission longPerm = new CCPermission(longPermString);
			String shortPermString = (shortBase ?
					ccPerm :
					"ccommand"+ccPerm.substring(13));
			CCPermission shortPerm = new CCPermission(shortPermString);
			// Starts at -1 so the loop below runs once per dot. With no dot it does not run and no
			// parents are added.
			int dotCount = -1;
			for (char c : ccPerm.toCharArray())
				if(c == '.') dotCount++;
			for (int i = dotCount; i >= 0; i--) {
				longPermString = longPermString.substring(0,
						longPermString.lastIndexOf("."));
				shortPermString = shortPermString.substring(0,
						shortPermString.lastIndexOf("."));
				longPerm.addParent(longPermString, true);
				shortPerm.addParent(shortPermString, true);
			}
			// Holding either form, directly or through a parent, is enough.
			return (sender.hasPermission(longPerm) || sender.hasPermission(shortPerm))? true : false;
		}
	}
}
