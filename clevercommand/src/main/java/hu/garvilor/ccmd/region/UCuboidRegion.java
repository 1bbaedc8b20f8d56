/*
 * Describes an axis-aligned box in a single world, kept by world name, and turns boxes and
 * locations into text and back. Both constructors go through setCorners, which sorts each axis so
 * that locLow holds the minimums and locHigh the maximums; both contains checks depend on that
 * order. parseRegion splits a "loc-loc" text and passes each half to parseLocation, which reads
 * the world-prefixed, comma-separated form that locToString writes.
 */
package hu.garvilor.ccmd.region;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

public class UCuboidRegion extends UniversalRegion {

    protected Vector locLow;
    protected Vector locHigh;
    /**
     * The world is stored by name and looked up on each getWorld call, so a box can be built for a
     * world that is not loaded.
     */
    protected String wName;

    public UCuboidRegion(World w, Vector loc1, Vector loc2) {
        wName = w != null ? w.getName() : null;
        setCorners(loc1, loc2);
    }

    public UCuboidRegion(String w, Vector loc1, Vector loc2) {
        wName = w;
        setCorners(loc1, loc2);
    }

    /**
     * The corners may be given in any order; for example (5,10,3) and (2,4,8) become low (2,4,3)
     * and high (5,10,8).
     */
    public void setCorners(Vector loc1, Vector loc2) {
        // Clones keep the swaps below from changing the vectors the caller passed in.
        locLow = loc1.clone();
        locHigh = loc2.clone();
        if (locLow.getX() > locHigh.getX()) {
            double greater = locLow.getX();
            locLow.setX(locHigh.getX());
            locHigh.setX(greater);
        }
        if (locLow.getY() > locHigh.getY()) {
            double greater = locLow.getY();
            locLow.setY(locHigh.getY());
            locHigh.setY(greater);
        }
        if (locLow.getZ() > locHigh.getZ()) {
            double greater = locLow.getZ();
            locLow.setZ(locHigh.getZ());
            locHigh.setZ(greater);
        }
    }

    @Override
    public boolean contains(Entity e) {
        Location loc = e.getLocation();
        // The +1 on the high side makes the corner blocks inclusive. With a low x of 5 and a high
        // x of 7, positions 5.0 through 8.0 match. This entity check does not match
        // contains(x,y,z), which has no +1.
        if (isInWorld(loc.getWorld()) && loc.getX() >= locLow.getX() && loc.getX() <= locHigh.getX() + 1
                && loc.getY() >= locLow.getY() && loc.getY() <= locHigh.getY() + 1
                && loc.getZ() >= locLow.getZ() && loc.getZ() <= locHigh.getZ() + 1) {
            return true;
        } else {
            return false;
        }
    }

    public static final Location parseLocation_safe(String string) {
        try {
            return parseLocation(string);
        } catch (NumberFormatException e) {
            return null;
        }
    }
    
    public static final Location parseLocation(String string) throws NumberFormatException {
    	// The world stays null unless the text has a world prefix.
    	Location result = new Location (null, 0, 0, 0);
        int count, index;
        count = StringUtils.countMatches (string, ",");
        // The comma count sets the fields: 2 gives x,y,z; 3 adds pitch; 4 adds pitch and yaw. Any
        // other count returns null without throwing.
        if (count < 2 || count > 4) return null;
        
        
        // Taking the larger index lets either ';' or ':' act as the separator; "world;1,2,3" gives
        // world name "world" and leaves "1,2,3". An unknown name leaves the world null.
        if ((index = Math.max(string.indexOf (";"), 
        						string.indexOf (":"))) > -1) {
        	result.setWorld(Bukkit.getWorld(string.substring (0, index)));
        	string = string.substring(index + 1, string.length()); // skip world separator
        }
        
        index = string.indexOf (",");
        result.setX (Double.parseDouble(string.substring (0, index)));
        string = string.substring(index + 1, string.length()); // skip ,
        
        index = string.indexOf (",");
        result.setY (Double.parseDouble(string.substring (0, index)));
        string = string.substring(index + 1, string.length()); // skip ,
        
        
        
        // For "1,2,3,45,90" this sets z 3, pitch 45 and yaw 90; for "1,2,3,45" the last value is
        // the pitch.
        if (count > 2) {
        	index = string.indexOf (",");
        	result.setZ (Double.parseDouble(string.substring (0, index)));
        	string = string.substring(index + 1, string.length()); // skip ,
        	if (count == 4) {
        		index = string.indexOf (",");
        		result.setPitch (Float.parseFloat(string.substring (0, index)));
        		string = string.substring(index + 1, string.length()); // skip ,
        		result.setYaw (Float.parseFloat(string));
        	}
        	else result.setPitch (Float.parseFloat(string));
        }
        else result.setZ (Double.parseDouble(string));
        
        
        return result;
    }

    public static UCuboidRegion parseRegion(String string) {
        int index;
        // The text is split at the first '-' that follows a digit; a '-' that begins a number is
        // a negative coordinate.
        index = string.indexOf("-");
        // For "-1,2,3--4,5,6" the dash at index 0 is skipped and the one after '3' is used, giving
        // "-1,2,3" and "-4,5,6".
        while (index > -1 && (index == 0 || !Character.isDigit(string.charAt(index - 1))))
            index = string.indexOf("-", index + 1);
        if (index > -1) {
        	Location loc1, loc2;
        	try {
        		loc1 = parseLocation(string.substring(0, index));
        		loc2 = parseLocation(string.substring(index + 1, string.length()));
        	}
        	catch (NumberFormatException nfe) { return null;}
        	
            if (loc1 != null && loc2 != null) {
            	World w;
            	// The world comes from the first corner, or else the second; if neither names a
            	// loaded world, the result is null. Both corners are placed in that one world.
            	if ((w = loc1.getWorld() != null ? loc1.getWorld() : 
            													loc2.getWorld()) != null)
            		return new UCuboidRegion(w, loc1.toVector(), loc2.toVector());
            }
        }
        return null;
    }

    public static UCuboidRegion parseRegion_safe(String string) {
        try {
            return parseRegion(string);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Only block coordinates are written, so fractions are dropped. Pitch is written when pitch or
     * yaw is nonzero, and yaw only when nonzero, in the order parseLocation reads them; pitch 0
     * and yaw 90 give "w;1,2,3,0.0,90.0".
     */
    public static String locToString(Location loc) {
        if (loc != null) {
            String result = "";
            if (loc.getWorld() != null ) result = loc.getWorld().getName() + ";";
            result += loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ();
            if (loc.getPitch() != 0 || loc.getYaw() != 0)
            {
            	result += "," + loc.getPitch();
            	if (loc.getYaw() != 0)
            	result += "," + loc.getYaw();
            }
            return result;
        } else {
            return null;
        }
    }
    
    /**
     * The same text as the Location form but without pitch or yaw, used by toString for the stored
     * corners.
     */
    public static String locToString(String wName, Vector loc) {
        if (loc != null) {
            String result = "";
            if (wName != null ) result = wName + ";";
            result += loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ();
            return result;
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        return "[" + locToString(wName, locLow) + "->" + locToString(wName, locHigh) + "]";
    }

    @Override
    public boolean contains(double x, double y, double z) {
        if (locLow.getX() <= x && locHigh.getX() >= x
                && locLow.getY() <= y && locHigh.getY() >= y
                && locLow.getZ() <= z && locHigh.getZ() >= z) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isInWorld(World w) {
        // Names are matched case-insensitively; a null world never matches.
        return w != null ? w.getName().equalsIgnoreCase(wName) : false;
    }

    @Override
    public World getWorld() {
        return Bukkit.getWorld(wName);
    }

    @Override
    public String getWorldName() {
        return wName;
    }
}
