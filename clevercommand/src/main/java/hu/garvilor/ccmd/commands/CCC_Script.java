/*
 * Handles the script subcommand, either "script" or "scripts" in any letter case, by printing a
 * fixed help listing of the planned script commands to the caller's messager; any other word
 * returns false so that other command handlers can try it.
 */
package hu.garvilor.ccmd.commands;

import hu.garvilor.ccmd.command.CCCArgs;
import hu.garvilor.ccmd.command.ICCCommand;
import hu.garvilor.ccmd.logging.CCMessager;

/**
 * cc script commands
 */
public final class CCC_Script
implements ICCCommand {


   @Override
   public boolean run(CCCArgs cmd, String arg0) {
       // The (?i) flag makes "Script" or "SCRIPTS" match as well, and matches() needs the whole
       // word to fit, so "scripting" is not accepted.
       if( arg0.matches("(?i)scripts?") ) {
           showScriptMenu(cmd.getMessager());
           return true;
       }
       return false;
   }

   /**
    * Shows the script menu
    * @param channel The receiver
    */
   protected void showScriptMenu(CCMessager channel) {
       channel.send("§8--- §fcccmds§7:§fscripts §8--- ");
       channel.send("§7  Commands coming§8:");
       channel.send("§7    /§fcc script create §7<§f§oname§7>");
       channel.send("§7    /§fcc script remove §7<§f§oname§7>");
       channel.send("§7    /§fcc script call §7<§f§oname§7>");
       channel.send("§7    /§fcc script view §7<§f§oname§7>");
       channel.send("§7    /§fcc script info §7<§f§oname§7>");
       channel.send("§7    /§fcc script clone §7<§f§oname§7> <§f§oname§7>");
       channel.send("§7    /§fcc script save §7<§f§oname§7> <§f§ofile§7>");
       channel.send("§7    /§fcc script load §7<§f§oname§7> <§f§ofile§7>");
       channel.send("§8------------------------------------");
   }

}
