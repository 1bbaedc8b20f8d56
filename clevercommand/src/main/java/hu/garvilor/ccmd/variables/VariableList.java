package hu.garvilor.ccmd.variables;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class VariableList {
    private Class<?> listClass;
    protected List<Object> list;
    public Class<?> getListClass() { return listClass; }

    protected boolean _public = true;
    private UUID owner;

    public boolean isPublic() { return _public; }
    public UUID getOwner() { return owner; }
    public void setOwner(UUID id) { owner = id; }

    public VariableList(Class<?> listClass) { this.listClass = listClass; }
    
    /**
     * Rejects null and any value that is not an instance of the list class, returning false
     * without touching the list; the backing list is made with the first value.
     */
    public boolean addValue(Object value) {
        if (listClass.isInstance(value)) {
            if (list == null) list = new ArrayList<Object>();
            list.add(value);
            return true;
        }
        return false;
    }
    
    /** Check if the sender has rights to get the values of the variable */
    public boolean hasAccess(CommandSender sender) {
        // Public lists are open to every sender; otherwise only the owning player or the console
        // gets through, and with no owner set no player matches.
        if (_public) return true;
        if (sender instanceof Player) {
            if (((Player)sender).getUniqueId().equals(owner)) return true;
        } else if (sender instanceof ConsoleCommandSender) return true;
        return false;
    }
    
    public String getTypeColor() { return Variable.getTypeColor(listClass, _public); }
    public static final String getTypeColor(Class<?> _class, boolean isPublic) {
        return Variable.getTypeColor(_class, isPublic);
    }
    
    /**
     * Gives -1 rather than 0 when no backing list exists, so callers can tell that apart from an
     * empty list.
     */
    public int size() { return list != null ? list.size() : -1; }
}
