/*
 * Answers the help command: run acts only when args.doReport() is true and the command word is
 * help, h or ?, drops that word with makeSubArgs(1), then showHelp sends the sender a list of
 * command aliases filtered by their permissions through a new CCMessager; any other input returns
 * false.
 */
package hu.garvilor.ccmd.commands;

import hu.garvilor.ccmd.command.CCCArgs;
import hu.garvilor.ccmd.command.ICCCommand;
import hu.garvilor.ccmd.logging.CCMessager;

import java.util.ArrayList;

import org.bukkit.command.CommandSender;

public final class CCC_Help implements ICCCommand {
	@Override
	public boolean run(CCCArgs args, String arg0) {
		// Because of short-circuit evaluation, doReport is checked first, so a false report flag
		// yields false even for a help word.
		if(args.doReport() && (arg0.equalsIgnoreCase("help") || arg0.equalsIgnoreCase("h") || arg0.equalsIgnoreCase("?"))) {
			args.makeSubArgs(1);
			showHelp(args.getSender(),args.getArgs());
			return true;
		}
		return false;
	}
	
	/**
	 * Shows help
	 * @param target - the receiver of the help
	 */
	public void showHelp(CommandSender target,ArrayList<String> args) {
		// The channel is built per call with the requester as its only target.
		CCMessager channel = new CCMessager();
		channel.addTarget(target);
		// Without ccommand.basic no further permission is checked and a single refusal line is
		// sent.
		if(target.hasPermission("ccommand.basic")) {
			channel.send("§8---- §fCommands §8----");
			
			if(target.hasPermission("ccommand.broadcast"))
				channel.send("§7 /cc §fbroadcast§7|§fbc§7|§ftell§7|§fmessage§7|§fmsg");
			if(target.hasPermission("ccommand.teleport"))
				channel.send("§7 /cc §fteleport§7|§ftp§7|§fgoto");
			// The kill entry needs no permission beyond ccommand.basic.
			channel.send("§7 /cc §fkillall§7|§fkill");
			if(target.hasPermission("ccommand.worldedit"))
				channel.send("§7 /cc §fworldedit§7|§fwe");
			if(target.hasPermission("ccommand.text"))
				channel.send("§7 /cc §ftest");
			if(target.hasPermission("ccommand.variable.set.own"))
				channel.send("§7 /cc §fsetvariable§7|§fsetvar§7|§fvar");
			if(target.hasPermission("ccommand.variable.read.own"))
				channel.send("§7 /cc §freadvariable§7|§freadvar§7|§fread");
			if(target.hasPermission("ccommand.variable.list.own"))
				channel.send("§7 /cc §flistvariable§7|§flistvars§7|§fvars");
			
			// Every line after this heading is sent to all basic users regardless of other
			// permissions.
			channel.send("§7Coming:");
			
			channel.send("§7 /cc §fadditem§7|§fadd§7|§fgive");
			channel.send("§7 /cc §fgetid§7|§fid");
			channel.send("§7 /cc §fgetitemid§7|§fitemid§7|§fiid");
			channel.send("§7 /cc §fgetblockid§7|§fblockid§7|§fbid");
			channel.send("§7 /cc §fcommandbank§7|§fcbank§7|§fbank");

			channel.send("§8---------------------");
		}
		else
			channel.send("You have no permission to see the help.");
		
		
	}
}
