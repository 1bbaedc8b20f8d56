package hu.garvilor.ccmd.commands;

import hu.garvilor.ccmd.CCShell;
import hu.garvilor.ccmd.command.CCCArgs;
import hu.garvilor.ccmd.command.ICCCommand;
import hu.garvilor.ccmd.variables.Variable;
import hu.garvilor.ccmd.variables.VariableManager;

import org.bukkit.Material;

public final class CCC_Identify implements ICCCommand {
	@Override
	public boolean run(CCCArgs cmd, String arg0) {
		
		if(arg0.matches("(?i)ispaper(kind)?")) {
			// Only acts with exactly two arguments, the second being a %name% variable. Otherwise
			// nothing is reported.
			if(cmd.getArgCount()==2) {
				String arg1 = cmd.getArg(1);
				// Strips the surrounding percent signs: "%tool%" becomes "tool".
				if(arg1.matches("%.*%")) {
					arg1 = arg1.substring(1,arg1.length()-1);
					Variable v = CCShell.getShell().getVariables().getIngameVariable(arg1);
					if(v!=null) {
						// The variable's text is upper-cased and looked up as a Material name. An
						// unknown name gives null, which counts as not paper.
						boolean is = isPaperKind(Material.getMaterial(v.toString().toUpperCase()));
						VariableManager.innerReturn(cmd.getSender(),is,true);
						cmd.inform("§7"+(is?"Yes, it is.":"No, it is not."));
					} else
						cmd.inform("§7Variable §f"+arg1+" §r§7not found.");
				}
			}
			return true;
		}
		
		return false;
	}
	/**
	 * <p>Checks whether the given material is a paper-kind material, that means it is used in many of the paper items
	 * @param type - the material
	 * @return true if the material is used in (any somewhat) paper item, false otherwise
	 */
	public static boolean isPaperKind(Material type) {
		return type==Material.PAPER || type==Material.BOOK || type==Material.BOOK_AND_QUILL || type==Material.WRITTEN_BOOK
			|| type==Material.ENCHANTED_BOOK ||type==Material.EMPTY_MAP || type==Material.MAP;
	}
}
