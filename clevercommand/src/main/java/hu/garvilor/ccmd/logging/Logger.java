package hu.garvilor.ccmd.logging;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Logger
{
    private String plugin;

    public String getPluginName()
    {
        return plugin;
    }

    public void setPluginName(String name)
    {
        this.plugin = name;
    }

    public Logger(String pluginName)
    {
        this.plugin = pluginName;
    }

    /**
     * The file used for outputting.
     */
    private File outputFile = null;
    /**
     * The object used to send messages into the file.
     */
    private BufferedWriter writer = null;

    /**
     * Log some information.
     *
     * @param msg The message to be logged.
     * @return True if logged into file.
     */
    public boolean logGeneral(String msg)
    {
        // send information to console
        Bukkit.getConsoleSender().sendMessage("[" + this.plugin + "] " + msg);
        // send it to the debug listeners
        for (CommandSender sender : this.debugListeners)
        {
            // Debug listeners get coloured copies in addition to the console line, whatever the
            // file settings are.
            sender.sendMessage("§8[§7" + this.plugin + "§8]§7 " + msg);
        }
        // log this
        return this.loggingSettings[0] ? logIntoFile("INFO", msg) : false;
    }

    /**
     * Log some information, also sending it to the given sender if it would
     * not receive it otherwise.
     *
     * @param msg The message to be logged.
     */
    public void logGeneral(String msg, CommandSender stranger)
    {
        this.logGeneral(msg);
        if (stranger != null)
        {
            // The extra copy is skipped for the console and for debug listeners, since both
            // already got the message above.
            if (!this.debugListeners.contains(stranger)
                    && stranger != Bukkit.getConsoleSender())
            {
                stranger.sendMessage("§7[" + this.plugin + "] " + msg);
            }
        }
    }

    /**
     * Log some error information.
     *
     * @param errorMsg The message to be logged.
     * @return True if logged into file.
     */
    public boolean logError(String errorMsg)
    {
        // The "§4~" marker shows in light red on the console but in dark red for listeners.
        Bukkit.getConsoleSender().sendMessage("[§4" + this.plugin + "§r] §c" + errorMsg.replaceAll("§4~", "§c"));
        for (CommandSender sender : this.debugListeners)
        {
            sender.sendMessage("§8[§4" + this.plugin + "§8]§c " + errorMsg.replaceAll("§4~", "§4"));
        }

        // log this - prefix in the method itself
        return this.loggingSettings[1] ? logIntoFile("WARN", errorMsg) : false;


    }

    public void logError(String errorMsg, CommandSender stranger)
    {
        this.logError(errorMsg);
        if (stranger != null)
        {
            if (!this.debugListeners.contains(stranger)
                    && stranger != Bukkit.getConsoleSender())
            {
                stranger.sendMessage("§8[§4" + this.plugin + "§8] " + errorMsg.replace("§4~", "§4"));
            }
        }
    }

    /**
     * Debug methods for plugin-related debugging.
     *
     * @param debugMsg The message to be added to the debug message.
     * @return True if logged into file.
     */
    public boolean debug(String debugMsg)
    {
        // Debug messages go to the console only when consoleDebug is set, but always go to the
        // listeners.
        if (this.consoleDebug)
        {
            Bukkit.getConsoleSender().sendMessage("[§3" + this.plugin + "§r] §3" + debugMsg.replaceAll("§3~", "§b"));
        }
        for (CommandSender sender : this.debugListeners)
        {
            sender.sendMessage("§8[§b" + this.plugin + "§8]§7 " + debugMsg);
        }
        return this.loggingSettings[2] ? logIntoFile("TEST", debugMsg) : false;
    }

    public ArrayList<CommandSender> getDebugListeners()
    {
        return this.debugListeners;
    }
    /**
     * The listener console senders.
     */
    private ArrayList<CommandSender> debugListeners = new ArrayList<>();
    /**
     * Should the console receive debug messages
     */
    private boolean consoleDebug = false;
    /**
     * Which states are being logged
     */
    private boolean[] loggingSettings = new boolean[]
    {
        true,
        true,
        false
    };

    /**
     * Returns if the console is listening to debug informations.
     *
     * @return True if the console is listening, false if not
     */
    public boolean isConsoleListeningDebug()
    {
        return consoleDebug;
    }

    /**
     * Sets whether the console should listen to debugs
     */
    public void setConsoleDebug(boolean listens)
    {
        this.consoleDebug = listens;
    }

    /**
     * @param prefix If null, then nothing will be added.
     */
    public boolean logIntoFile(String prefix, String msg)
    {
        if (writer != null)
        {
            try
            {
                // Colour codes are stripped so the file holds plain text. For example, "§cBad" is
                // written as "[12:05:09 WARN]: Bad".
                writer.write("" + (prefix != null ? "[" + time() + " " + prefix + "]: " : "") + msg.replaceAll("§[0-9a-frlmo]", "") + "\n");
                // Each line is flushed at once, so entries survive a crash at the cost of one
                // write per message.
                writer.flush();
                return true;
            }
            catch (IOException ex)
            {
                return false;
            }
        }
        return false;
    }

    /**
     * Opens the writer for the current output file, creating the file and its
     * folder if needed. The file is always written as UTF-8.
     */
    protected boolean initializeOutput(Charset encoding) throws IOException
    {
        if (this.outputFile != null)
        {
            // this the parent
            File folder = this.outputFile.getParentFile();
            // file doesn't exist
            if (!this.outputFile.exists())
            {
                // folder doesn't exist, create it!
                if (folder != null && !folder.exists())
                {
                    // Creating the folder first keeps createNewFile from failing on a missing
                    // folder.
                    folder.mkdirs();
                }
                // the file has to be created as well
                this.outputFile.createNewFile();
            }
            else
            {
                this.outputFile.setWritable(true);
            }
            // initialize writer
            this.writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(this.outputFile, true), Charset.forName("UTF-8").newEncoder()));
            this.debug("[Output] File changed: " + (folder != null ? folder.getName() : "") + "\\" + this.outputFile.getName());
            return true;
        }
        return false;
    }

    /**
     * Closes the file writer to allow changing the output.
     */
    protected void closeOutput()
    {
        // The file is cleared before the close, so a failing close still leaves no output set. The
        // writer field keeps the closed writer until a new one is made.
        this.outputFile = null;
        if (this.writer != null)
        {
            try
            {
                this.writer.close();
            }
            catch (IOException ex)
            {
            }
        }
    }

    /**
     * Sets the output to a file identified by the given (absolute) file path.
     */
    public boolean setOutput(String path)
    {
        path = toRealLogPath(path);
        return this.setOutput(new File(path));
    }

    /**
     * Placeholders use today's date, and ".log" is added when missing. For example,
     * "logs/<year>-<month>" becomes "logs/2024-3.log", because month and day have no leading zero.
     */
    public static String toRealLogPath(String path)
    {
        if (path.contains("<date>"))
        {
            path = path.replace("<date>", new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()));
        }
        if (path.contains("<year>"))
        {
            path = path.replace("<year>", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        }
        if (path.contains("<month>"))
        {
            path = path.replace("<month>", String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1));
        }
        if (path.contains("<day>"))
        {
            path = path.replace("<day>", String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
        }
        if (!path.endsWith(".log"))
        {
            path += ".log";
        }
        return path;
    }

    /**
     * Sets the output file.
     *
     * @param output The file to output to.
     */
    public boolean setOutput(File output)
    {
        this.closeOutput();
        this.outputFile = output;
        try
        {
            // If this throws, both fields are reset so logIntoFile writes nothing.
            this.initializeOutput(Charset.defaultCharset());
            return true;
        }
        catch (IOException ioe)
        {
            this.outputFile = null;
            this.writer = null;
            return false;
        }
    }

    public File getOuputFile()
    {
        return this.outputFile;
    }

    protected String time()
    {
        Date now = new Date(System.currentTimeMillis());
        // hour
        String add = String.valueOf(now.getHours());
        // Each part is padded to two digits, so 7:05:09 becomes "07:05:09".
        String result = "" + (add.length() == 2 ? add : "0" + add) + ":";
        // min
        add = String.valueOf(now.getMinutes());
        result += (add.length() == 2 ? add : "0" + add) + ":";
        // sec
        add = String.valueOf(now.getSeconds());
        result += (add.length() == 2 ? add : "0" + add);
        return result;
    }

    public boolean logsGeneral()
    {
        return this.loggingSettings[0];
    }

    public boolean setLogGeneral(boolean state)
    {
        this.loggingSettings[0] = state;
        return state;
    }

    public boolean logsErrors()
    {
        return this.loggingSettings[1];
    }

    public boolean setLogErrors(boolean state)
    {
        this.loggingSettings[1] = state;
        return state;
    }

    public boolean logsDebug()
    {
        return this.loggingSettings[2];
    }

    public boolean setLogDebug(boolean state)
    {
        this.loggingSettings[2] = state;
        return state;
    }

    public void printStackTrace(IOException e)
    {
        // The PrintWriter is only flushed: closing it would close the file writer too.
        PrintWriter pw = new PrintWriter(this.writer);
        e.printStackTrace(pw);
        pw.flush();
    }
}
