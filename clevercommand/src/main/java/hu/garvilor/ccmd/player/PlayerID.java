package hu.garvilor.ccmd.player;

import hu.garvilor.ccmd.CCShell;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import com.google.common.annotations.Beta;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Wraps a player identifier held in the form chosen by the static storage mode. Instances are
 * shared through a weak-reference cache, so equal identifiers normally map to one object.
 */
public class PlayerID
{
    public static enum ID_STORAGE_MODES
    {
        PlayerName {
            @Override
            protected String convertNonValid (Object obj) {
                // A string that parses as a UUID is resolved to a name. Any other string is taken
                // to be a name already and returned as is.
                if (obj instanceof String) {
                    try {
                        UUID uuid = java.util.UUID.fromString((String) obj);
                        return convert(uuid);
                    }catch (IllegalArgumentException iae) {
                        return (String) obj;
                    }
                }else if (obj instanceof OfflinePlayer) {
                    return convert ((OfflinePlayer) obj);
                }else if (obj instanceof UUID) {
                    return convert ((UUID) obj);
                }
                return null;
            }
            public String convert (UUID uuid) {
                if (uuid == null) return null;
                OfflinePlayer offp = Bukkit.getOfflinePlayer (uuid);
                // Returns null for players who never joined, so an unknown UUID is not turned into
                // a placeholder name; a player online on the first join has a name already.
                return offp.hasPlayedBefore() || offp.isOnline() ? offp.getName() : null;
            }
            public String convert (OfflinePlayer offp) {
                return offp != null ? offp.getName() : null;
            }
            @Override
            public boolean isValid (Object id) {
                // Only strings are valid here, and only when they are not in UUID format.
                if (id instanceof String) {
                    try {
                        java.util.UUID.fromString((String) id);
                        return false;
                    }catch (IllegalArgumentException iae) {
                        return true;
                    }
                }
                return false;
            }
        },
        UUID {
            @Override
            public boolean isValid (Object id) {
                return id instanceof UUID;
            }
            @Override
            protected UUID convertNonValid (Object id) {
                if (id instanceof String) {
                    try {
                        return java.util.UUID.fromString((String) id);
                    }catch (IllegalArgumentException iae) {
                        // A non-UUID string is treated as a player name. It resolves only if that
                        // player has played before or is online; otherwise the result is null.
                        OfflinePlayer offp = Bukkit.getOfflinePlayer((String) id);
                        return offp.hasPlayedBefore() || offp.isOnline() ? offp.getUniqueId() : null;
                    }
                }else if (id instanceof OfflinePlayer) {
                    return ((OfflinePlayer)id).getUniqueId();
                }
                return null;

            }
        },
        UUIDString {

            @Override
            public boolean isValid (Object id) {
                if (id instanceof String) {
                    try {
                        java.util.UUID.fromString((String)id);
                        return true;
                    }catch (IllegalArgumentException iae) {
                        return false;
                    }
                }
                return false;
            }

            @Override
            protected String convertNonValid (Object id) {
                if (id instanceof UUID) {
                    return ((UUID) id).toString();
                }else if (id instanceof String) {
                    OfflinePlayer offp = Bukkit.getOfflinePlayer((String) id);
                    return offp.hasPlayedBefore() || offp.isOnline() ? offp.getUniqueId().toString() : null;
                }else if (id instanceof OfflinePlayer) {
                    return ((OfflinePlayer) id).getUniqueId().toString();
                }
                return null;
            }
        },
        OfflineObject {
            @Override
            public boolean isValid(Object id)
            {
                // online players are converted to their offline counterpart
                return id instanceof OfflinePlayer && !(id instanceof Player);
            }

            @Override
            protected OfflinePlayer convertNonValid (Object id)
            {
                if (id instanceof String) {
                    try{
                        UUID uuid = java.util.UUID.fromString((String) id);
                        return Bukkit.getOfflinePlayer (uuid);
                    }catch (IllegalArgumentException iae){
                        return Bukkit.getOfflinePlayer ((String) id);
                    }
                }else if (id instanceof UUID) {
                    return Bukkit.getOfflinePlayer ((UUID) id);
                }else if (id instanceof Player) {
                    return Bukkit.getOfflinePlayer(((Player) id).getUniqueId());
                }
                return null;
            }
        },
        OnlineObject {
          @Override
          public boolean isValid (Object id)
          {
              return id instanceof Player;
          }

          @Override
          protected Object convertNonValid (Object id)
          {
              if (id instanceof String) {
                  OfflinePlayer offp;
                  try {
                      UUID uuid = java.util.UUID.fromString((String) id);
                      offp = Bukkit.getOfflinePlayer(uuid);
                  }catch (IllegalArgumentException iae) {
                      offp = Bukkit.getOfflinePlayer((String) id);
                  }
                  // Returns a Player only while that player is online, so the result goes null
                  // after logout.
                  return offp != null && offp.isOnline() ? offp.getPlayer() : null;
              }else if (id instanceof OfflinePlayer) {
                  return ((OfflinePlayer)id).isOnline() ? ((OfflinePlayer)id).getPlayer() : null;
              }else if (id instanceof UUID) {
                  OfflinePlayer offp = Bukkit.getOfflinePlayer((UUID) id);
                  return offp != null && offp.isOnline() ? offp.getPlayer() : null;
              }
              return null;
          }
        };

        /**
         * Tells whether the given object (eg a player name, not a PlayerID)
         * is a reliable identifier in this storage mode.
         */
        public abstract boolean isValid(Object id);

        /**
         * @param id ... NOT VALID id
         * @return the id converted to this storage mode, or null if it can't be converted
         */
        protected abstract Object convertNonValid (Object id);
        public Object getValidID (Object id) {
            if (id == null) return null;
            return isValid(id) ? id : convertNonValid(id);
        }
        /**
         * Converts to an explicit mode, ignoring the global one. For example, convert(uuid,
         * OfflineObject) yields Bukkit.getOfflinePlayer(uuid).
         */
        public static Object convert (Object id, ID_STORAGE_MODES mode) {
            return mode.getValidID(id);
        }
        public static Object actualize (Object id) {
            return mode.getValidID(id);
        }
        /**
         * @return new object if not valid identifier for a player
         */
        public static Object actualizeIfNeeded (Object id) {
            if (id == null) return null;
            return mode.getValidID(id);
        }
    }
    private PlayerID () {}
    public static PlayerID get (Object obj) {
        CCShell.getShell().getLogger().debug("§7[§bPlayerID4§7] get: " + obj);
        return getPlayer(obj, true);
    }

    /**
     * @param obj the Player, its name or its uuid
     * @param create if not exists, should we create a new instance?
     * @return the PlayerID instance (null if none, and create == false)
     */
    public static PlayerID getPlayer (Object obj, boolean create) {
        // Unlike getValidID, this does not skip conversion for null. Every mode returns null for a
        // null input, so the lookup then runs with a null id.
        Object id;
        if (mode.isValid(obj)) id = obj;
        else id = mode.convertNonValid (obj);

        return get (id, create);
    }
    /**
     * Does a linear scan that also drops cleared weak references as it goes. The id is compared
     * against getIdentifier(), which may re-convert a stale id before the comparison. A null
     * actualID matches no instance; with create true, it yields an instance whose identifier is
     * null.
     */
    private static PlayerID get (Object actualID, boolean create) {
        for (Iterator<WeakReference<PlayerID>> ite = Cache.instanceList.iterator() ; ite.hasNext();) {
            PlayerID id = ite.next().get();
            if (id!= null) {
                if (actualID != null && actualID.equals (id.getIdentifier())) return id;
            }else {
                ite.remove();
            }
        }

        if (create) {
            PlayerID id = new PlayerID();
            id.id = actualID;
            // Calling getIdentifier here converts the stored id to the current mode right away, if
            // it is not already valid.
            id.getIdentifier();
            Cache.instanceList.add(new WeakReference<PlayerID>(id));
            return id;
        }

        return null;
    }
    private Object id;

    /**
     * @return the registered Identifier for the PlayerID, it can be
     * String UUID, UUID or the Playername, as specified in the Storage mode
     */
    public Object getIdentifier()
    {
        if (id == null) return null;
        updateIfRequired();
        return id;
    }
    public boolean isActual () {
        return mode.isValid(id);
    }

    /**
     *
     * @return false if actualization failed
     */
    public boolean actualize () {
        CCShell.getShell().getLogger().debug("§aactualize - " + this + " - " + id + " - " + getPlayerName());
        // When the conversion returns null, for example a name that never played under UUID mode,
        // the old id is kept and false is returned. Callers of getIdentifier can therefore still
        // get an id in the previous mode.
        Object id = mode.getValidID (this.id);
        if (id != null) {
            this.id = id;
            return true;
        }
        return false;
    }

    /**
     *
     * @return true if updated was required
     */
    private boolean updateIfRequired () {
        return !mode.isValid(id) ? actualize() : false;
    }
    public static final class Cache {
        public static int getInstanceCount () {
            return instanceList.size();
        }
        public static Iterator<WeakReference<PlayerID>> getInstanceBuffer () {
            return instanceList.iterator();
        }
        private static ArrayList<WeakReference<PlayerID>> instanceList = new ArrayList<WeakReference<PlayerID>>();
    }
    public static ID_STORAGE_MODES getStorageMode () {
        return mode;
    }
    public static void setStorageMode (ID_STORAGE_MODES mode, boolean refreshAll) {
        PlayerID.mode = mode;
        if (refreshAll) refreshAllIDs();
    }
    /**
     * Re-converts every live instance to the current mode. Instances that fail conversion keep
     * their old id.
     */
    private static void refreshAllIDs () {

        for (Iterator<WeakReference<PlayerID>> ite = Cache.instanceList.iterator() ; ite.hasNext();) {
            PlayerID id = ite.next().get();
            if (id!= null) {
                id.actualize();
            }else {
                ite.remove();
                continue;
            }
        }
    }
    @Override
    public boolean equals (Object obj) {
        return obj != null && obj instanceof PlayerID ? equals((PlayerID) obj) : false;
    }
    public boolean equals (PlayerID id) {
        Object myID = getIdentifier ();
        // The other instance's id is actualized too, so both are compared in the current mode.
        return myID != null ? myID.equals(id.getIdentifier()) : false;
    }
    @Override
    @Beta
    public int hashCode () {
        // The hash depends on the position in the cache list. It changes when earlier cleared
        // references are removed, so it is not stable while the object sits in a hash-based
        // collection.
        return (PlayerID.class.hashCode() * 31 + Cache.instanceList.indexOf(this));
    }
    public OfflinePlayer getOfflinePlayer () {
        return (OfflinePlayer) ID_STORAGE_MODES.convert(id, ID_STORAGE_MODES.OfflineObject);
    }
    public Player getPlayer() {
        return (Player) ID_STORAGE_MODES.convert(id, ID_STORAGE_MODES.OnlineObject);
    }
    /**
     *
     * @return the playername, also works with uuid-s
     */
    public String getPlayerName () {
        String name = (String) ID_STORAGE_MODES.convert(id, ID_STORAGE_MODES.PlayerName);
        CCShell.getShell().getLogger().debug("§7[§bPlayerID4§7] getPName: §b" + name + "§7 " + " (" + id + ")");
        return name;
    }
    /**
     * @return the local version of this class
     */
    public static String getClassVersion () {
        return "4.0";
    }

    /**
     * The default mode is chosen once, when the class loads: UUID on online-mode servers and
     * PlayerName otherwise. This needs Bukkit.getServer() to be ready when the class is first
     * touched.
     */
    private static ID_STORAGE_MODES  mode = Bukkit.getServer().getOnlineMode() ? ID_STORAGE_MODES.UUID : ID_STORAGE_MODES.PlayerName;


}
