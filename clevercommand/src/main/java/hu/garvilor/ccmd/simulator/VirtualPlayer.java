/*
 * Lets plugin code treat a command source that has no game client as a Bukkit Player. Text sent
 * through sendMessage goes to an optional CCMessager channel. A few account queries are passed to
 * an optional wrapped Player. Almost every other Player method returns a fixed default or does
 * nothing. The instance keeps only a channel, a wrapped player, a name, a location and a UUID, all
 * set through plain setters. Because the location field is filled from the server's first loaded
 * world when the object is built, creating one needs a running server with at least one world.
 */
package hu.garvilor.ccmd.simulator;

import com.google.common.collect.Lists;

import hu.garvilor.ccmd.logging.CCMessager;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Achievement;
import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.EntityEffect;
import org.bukkit.GameMode;
import org.bukkit.Instrument;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Note;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.WeatherType;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.conversations.Conversation;
import org.bukkit.conversations.ConversationAbandonedEvent;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.map.MapView;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.Vector;

/**
 * Every method outside the channel, name, location, UUID and wrapped-player fields answers from
 * constants, so state changes made through the Player interface are not remembered. For example,
 * setHealth, setGameMode and setCustomName are ignored, and the matching getters keep returning
 * their fixed values. Permission and operator checks are answered with true for any input. Chat
 * output is produced only by the two sendMessage overloads.
 */
public class VirtualPlayer implements Player {

    /**
     * Null by default. While it is null, both sendMessage overloads drop their text without
     * raising an error. Because it is protected, subclasses can read or replace it directly.
     */
    protected CCMessager channel = null;

    /**
     * Replaces any earlier channel, so only the latest one receives later messages. Passing null
     * silences the instance again.
     */
    public void setChannel(CCMessager channel) {
        this.channel = channel;
    }

    public CCMessager getChannel() {
        return this.channel;
    }

    // Factory functions

    public static VirtualPlayer create() {
        // The new instance has the name "#Remote", a null channel, no wrapped player, a null UUID
        // and a location at the origin of the first loaded world.
        return new VirtualPlayer();
    }

    public static RemotePlayer create(Player player) {
        // Unlike the no-argument factory, this one hands the given player to the RemotePlayer
        // constructor and returns that type.
        return new RemotePlayer(player);
    }

    @Override
    public void sendMessage(String line) {
        // The channel is read once per call. With no channel the line is discarded and the caller
        // gets no sign that nothing was delivered.
        if (this.channel != null) {
            this.channel.send(line);
        }
    }

    @Override
    public void sendMessage(String[] strings) {
        // The channel check comes first, so a null array is harmless when no channel is set. When
        // a channel is set, a null array throws from the for-each loop. An empty array sends
        // nothing, and lines are sent one at a time in array order.
        if (this.channel != null) {
            for (String line : strings) {
                this.channel.send(line);
            }
        }
    }

    /**
     * The optional backing player used by the account methods below. Null, the default, makes them
     * return fixed answers instead of delegating.
     */
    private Player p = null;

    public Player getPlayer() {
        return this.p;
    }

    public void setPlayer(Player player) {
        this.p = player;
    }

    @Override
    public boolean hasPlayedBefore() {
        // With no backing player the answer is false, which matches a source that has never
        // joined.
        return (this.p != null) ? this.p.hasPlayedBefore() : false;
    }

    @Override
    public boolean isBanned() {
        // Falls back to false when no player is wrapped, so an unwrapped instance never reports
        // itself as banned.
        return (this.p != null) ? this.p.isBanned() : false;
    }

    @Override
    public boolean isOnline() {
        // The fallbacks here and in isWhitelisted are true, while hasPlayedBefore and isBanned
        // fall back to false. An unwrapped instance therefore looks online, permitted and not
        // banned.
        return (this.p != null) ? this.p.isOnline() : true; //if system, return true
    }

    @Override
    public boolean isWhitelisted() {
        return (this.p != null) ? this.p.isWhitelisted() : true; //if system, return true
    }

    @Override
    @Deprecated
    public void setBanned(boolean banned) {
        // The setter acts only through the wrapped player. Without one the call has no effect, and
        // isBanned keeps returning false afterwards.
        if (this.p != null) {
            this.p.setBanned(banned);
        }
    }

    @Override
    public void setWhitelisted(boolean whitelisted) {
        // Same rule as setBanned: with no wrapped player nothing is recorded, and isWhitelisted
        // keeps reporting true.
        if (this.p != null) {
            this.p.setWhitelisted(whitelisted);
        }
    }

    /**
     * The one name value for the whole instance. getName, getCustomName and getDisplayName all
     * return it, and getPlayerListName builds from it. Only setName changes it; setCustomName and
     * setDisplayName ignore their argument.
     */
    private String name = "#Remote";

    @Override
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    @Deprecated
    public void closeInventory() {
    }

    @Override
    @Deprecated
    public Inventory getEnderChest() {
        // A new inventory is created on each call, so items put into one result are not seen by
        // the next call.
        return Bukkit.createInventory(this, InventoryType.ENDER_CHEST, "Virtual Enderchest");
    }

    @Override
    @Deprecated
    public int getExpToLevel() {
        return 0;
    }

    @Override
    @Deprecated
    public GameMode getGameMode() {
        return GameMode.SURVIVAL;
    }

    @Override
    @Deprecated
    public PlayerInventory getInventory() {
        try {
            // If createInventory throws, or its result is not a PlayerInventory, the resulting
            // exception is caught by the Exception handler. In either case a console message is
            // printed and the method returns null, so callers must check the result before using
            // it.
            return (PlayerInventory) Bukkit.getServer().createInventory(this, InventoryType.PLAYER);
        } catch (Exception e) {
            Bukkit.getConsoleSender().sendMessage("§cFailed to create a false inventory.");
        }
        return null;
    }

    @Override
    @Deprecated
    public ItemStack getItemInHand() {
        //default system item
        return new ItemStack(Material.COMMAND);
    }

    @Override
    @Deprecated
    public ItemStack getItemOnCursor() {
        // Also a new command-block stack on each call; setItemOnCursor does not affect it.
        return new ItemStack(Material.COMMAND);
    }

    @Override
    @Deprecated
    public InventoryView getOpenInventory() {
        // summon a false inventoryview
        return new InventoryView() {
            @Override
            public Inventory getBottomInventory() {
                return null;
            }

            @Override
            public HumanEntity getPlayer() {
                return null;
            }

            @Override
            public Inventory getTopInventory() {
                return null;
            }

            @Override
            public InventoryType getType() {
                return InventoryType.CHEST;
            }
        };
    }

    @Override
    @Deprecated
    public int getSleepTicks() {
        return 0;
    }

    @Override
    @Deprecated
    public boolean isBlocking() {
        return false;
    }

    @Override
    @Deprecated
    public boolean isSleeping() {
        return false;
    }

    @Override
    @Deprecated
    public InventoryView openEnchanting(Location location, boolean force) {
        // The location and force arguments are ignored. The result is the same kind of empty
        // chest-typed view that getOpenInventory builds.
        return this.getOpenInventory();
    }

    @Override
    @Deprecated
    public InventoryView openInventory(Inventory inventory) {
        // The given inventory is not opened or stored. A fresh empty view is returned instead.
        return this.getOpenInventory();
    }

    @Override
    @Deprecated
    public void openInventory(InventoryView inventory) {
    }

    @Override
    @Deprecated
    public InventoryView openWorkbench(Location location, boolean force) {
        // Like openEnchanting, the arguments have no effect and a new empty view is returned.
        return this.getOpenInventory();
    }

    @Override
    @Deprecated
    public void setGameMode(GameMode mode) {
    }

    @Override
    @Deprecated
    public void setItemInHand(ItemStack item) {
    }

    @Override
    @Deprecated
    public void setItemOnCursor(ItemStack item) {
    }

    @Override
    @Deprecated
    public boolean setWindowProperty(InventoryView.Property prop, int value) {
        return false;
    }

    @Override
    @Deprecated
    public boolean addPotionEffect(PotionEffect effect) {
        return false;
    }

    @Override
    @Deprecated
    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        return false;
    }

    @Override
    @Deprecated
    public boolean addPotionEffects(Collection<PotionEffect> effects) {
        return false;
    }

    @Override
    @Deprecated
    public Collection<PotionEffect> getActivePotionEffects() {
        // Returns a new empty mutable list on each call. Adding to it does not change later
        // results, and hasPotionEffect stays false.
        return Lists.newArrayList();
    }

    @Override
    @Deprecated
    public boolean getCanPickupItems() {
        return false;
    }

    @Override
    @Deprecated
    public String getCustomName() {
        // Returns the same name field as getName. setCustomName below does not change it.
        return this.name;
    }

    @Override
    @Deprecated
    public EntityEquipment getEquipment() {
        // A new equipment object is built on each call. All of its setters discard their input,
        // and the armor and hand getters each return a new command-block stack. Drop chances are
        // zero and the holder is null, not this player.
        return new EntityEquipment() {
            @Override
            @Deprecated
            public void setLeggingsDropChance(float chance) {
            }

            @Override
            @Deprecated
            public void setLeggings(ItemStack leggings) {
            }

            @Override
            @Deprecated
            public void setItemInHandDropChance(float chance) {
            }

            @Override
            @Deprecated
            public void setItemInHand(ItemStack stack) {
            }

            @Override
            @Deprecated
            public void setHelmetDropChance(float chance) {
            }

            @Override
            @Deprecated
            public void setHelmet(ItemStack helmet) {
            }

            @Override
            @Deprecated
            public void setChestplateDropChance(float chance) {
            }

            @Override
            @Deprecated
            public void setChestplate(ItemStack chestplate) {
            }

            @Override
            @Deprecated
            public void setBootsDropChance(float chance) {
            }

            @Override
            @Deprecated
            public void setBoots(ItemStack boots) {
            }

            @Override
            @Deprecated
            public void setArmorContents(ItemStack[] items) {
            }

            @Override
            @Deprecated
            public float getLeggingsDropChance() {
                return 0;
            }

            @Override
            @Deprecated
            public ItemStack getLeggings() {
                return new ItemStack(Material.COMMAND);
            }

            @Override
            @Deprecated
            public float getItemInHandDropChance() {
                return 0;
            }

            @Override
            @Deprecated
            public ItemStack getItemInHand() {
                return new ItemStack(Material.COMMAND);
            }

            @Override
            @Deprecated
            public Entity getHolder() {
                return null;
            }

            @Override
            @Deprecated
            public float getHelmetDropChance() {
                return 0;
            }

            @Override
            @Deprecated
            public ItemStack getHelmet() {
                return new ItemStack(Material.COMMAND);
            }

            @Override
            @Deprecated
            public float getChestplateDropChance() {
                return 0;
            }

            @Override
            @Deprecated
            public ItemStack getChestplate() {
                return new ItemStack(Material.COMMAND);
            }

            @Override
            @Deprecated
            public float getBootsDropChance() {
                return 0;
            }

            @Override
            @Deprecated
            public ItemStack getBoots() {
                return new ItemStack(Material.COMMAND);
            }

            @Override
            @Deprecated
            public ItemStack[] getArmorContents() {
                // Returns a zero-length array, even though the individual armor getters above each
                // report a command block. Code that iterates armor contents therefore sees no
                // items.
                return new ItemStack[0];
            }

            @Override
            @Deprecated
            public void clear() {
            }
        };
    }

    @Override
    @Deprecated
    public double getEyeHeight() {
        return 0;
    }

    @Override
    @Deprecated
    public double getEyeHeight(boolean ignoreSneaking) {
        return 0;
    }

    @Override
    @Deprecated
    public Location getEyeLocation() {
        // Returns the location field itself, the same object getLocation gives back. Mutating the
        // result moves the stored position of this instance.
        return this.getLocation();
    }

    @Override
    @Deprecated
    public Player getKiller() {
        return null;
    }

    @Override
    @Deprecated
    public double getLastDamage() {
        return 0;
    }

    @Override
    @Deprecated
    public List<Block> getLastTwoTargetBlocks(HashSet<Byte> btRange, int iUntil) {
        return new ArrayList<Block>();
    }

    @Override
    @Deprecated
    public Entity getLeashHolder() throws IllegalStateException {
        return null;
    }

    @Override
    @Deprecated
    public List<Block> getLineOfSight(HashSet<Byte> btRange, int iUntil) {
        return new ArrayList<Block>();
    }

    @Override
    @Deprecated
    public int getMaximumAir() {
        return 0;
    }

    @Override
    @Deprecated
    public int getMaximumNoDamageTicks() {
        return 0;
    }

    @Override
    @Deprecated
    public int getNoDamageTicks() {
        return 0;
    }

    @Override
    @Deprecated
    public int getRemainingAir() {
        return 0;
    }

    @Override
    @Deprecated
    public boolean getRemoveWhenFarAway() {
        return false;
    }

    @Override
    @Deprecated
    public Block getTargetBlock(HashSet<Byte> btRange, int iUntil) {
        return null;
    }

    @Override
    @Deprecated
    public boolean hasLineOfSight(Entity other) {
        return false;
    }

    @Override
    @Deprecated
    public boolean hasPotionEffect(PotionEffectType type) {
        return false;
    }

    @Override
    @Deprecated
    public boolean isCustomNameVisible() {
        return false;
    }

    @Override
    @Deprecated
    public boolean isLeashed() {
        return false;
    }

    @Override
    @Deprecated
    public void removePotionEffect(PotionEffectType type) {
    }

    @Override
    @Deprecated
    public void setCanPickupItems(boolean pickup) {
    }

    @Override
    @Deprecated
    public void setCustomName(String name) {
    }

    @Override
    @Deprecated
    public void setCustomNameVisible(boolean flag) {
    }

    @Override
    @Deprecated
    public void setLastDamage(double damage) {
    }

    @Override
    @Deprecated
    public boolean setLeashHolder(Entity holder) {
        return false;
    }

    @Override
    @Deprecated
    public void setMaximumAir(int ticks) {
    }

    @Override
    @Deprecated
    public void setMaximumNoDamageTicks(int ticks) {
    }

    @Override
    @Deprecated
    public void setNoDamageTicks(int ticks) {
    }

    @Override
    @Deprecated
    public void setRemainingAir(int ticks) {
    }

    @Override
    @Deprecated
    public void setRemoveWhenFarAway(boolean remove) {
    }

    @Override
    @Deprecated
    public Arrow shootArrow() {
        return null;
    }

    @Override
    @Deprecated
    public Egg throwEgg() {
        return null;
    }

    @Override
    @Deprecated
    public Snowball throwSnowball() {
        return null;
    }

    @Override
    @Deprecated
    public boolean eject() {
        return false;
    }

    @Override
    @Deprecated
    public int getEntityId() {
        // A fixed -1, which no real entity uses. Every instance reports this same value.
        return -1;
    }

    @Override
    @Deprecated
    public float getFallDistance() {
        return 0;
    }

    @Override
    @Deprecated
    public int getFireTicks() {
        return 0;
    }

    @Override
    @Deprecated
    public EntityDamageEvent getLastDamageCause() {
        return null;
    }

    /**
     * Evaluated when each instance is built. Bukkit.getWorlds().get(0) throws if no world is
     * loaded yet, so construction fails before worlds exist. The field is public and is the only
     * way to move the instance, because every teleport overload returns false without touching it.
     */
    public Location location = new Location(Bukkit.getWorlds().get(0), 0, 0, 0);

    @Override
    @Deprecated
    public Location getLocation() {
        // Returns the stored object itself rather than a copy, so changes a caller makes to the
        // result change this player's position.
        return this.location;
    }

    /**
     * Fills the passed Location with the stored position and returns it; a null one is returned
     * as it is.
     */
    @Override
    @Deprecated
    public Location getLocation(Location loc) {
        if (loc != null) {
            // Each component is copied separately, so the caller's object is updated in place and
            // the stored location is never handed out. For the default origin, loc ends with the
            // first world, x, y and z of 0, and yaw and pitch of 0. Later edits to loc leave the
            // field unchanged.
            loc.setWorld(this.location.getWorld());
            loc.setX(this.location.getX());
            loc.setY(this.location.getY());
            loc.setZ(this.location.getZ());
            loc.setYaw(this.location.getYaw());
            loc.setPitch(this.location.getPitch());
        }
        return loc;
    }

    @Override
    @Deprecated
    public int getMaxFireTicks() {
        return 0;
    }

    @Override
    @Deprecated
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        return new ArrayList<Entity>();
    }

    @Override
    @Deprecated
    public Entity getPassenger() {
        return null;
    }

    @Override
    @Deprecated
    public Server getServer() {
        // Not stored per instance; it reads the static server each time.
        return Bukkit.getServer();
    }

    @Override
    @Deprecated
    public int getTicksLived() {
        return 0;
    }

    @Override
    @Deprecated
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    /**
     * Null until setUniqueId is called. getUniqueId returns it unchanged, so callers that key maps
     * by UUID must set it first.
     */
    private UUID id = null;

    @Override
    public UUID getUniqueId() {
        return this.id;
    }

    public void setUniqueId(UUID id) {
        this.id = id;
    }

    @Override
    @Deprecated
    public Entity getVehicle() {
        return null;
    }

    @Override
    @Deprecated
    public Vector getVelocity() {
        return new Vector();
    }

    @Override
    @Deprecated
    public World getWorld() {
        // Read through getLocation each call. If the public location field is replaced by one with
        // a null world, this returns null.
        return this.getLocation().getWorld();
    }

    @Override
    @Deprecated
    public boolean isDead() {
        return false;
    }

    @Override
    @Deprecated
    public boolean isEmpty() {
        return true;
    }

    @Override
    @Deprecated
    public boolean isInsideVehicle() {
        return false;
    }

    @Override
    @Deprecated
    public boolean isValid() {
        // Always true, matching isDead's false. Liveness checks treat the instance as a valid
        // entity.
        return true;
    }

    @Override
    @Deprecated
    public boolean leaveVehicle() {
        return false;
    }

    @Override
    @Deprecated
    public void playEffect(EntityEffect effect) {
    }

    @Override
    @Deprecated
    public void remove() {
    }

    @Override
    @Deprecated
    public void setFallDistance(float distance) {
    }

    @Override
    @Deprecated
    public void setFireTicks(int ticks) {
    }

    @Override
    @Deprecated
    public void setLastDamageCause(EntityDamageEvent event) {
    }

    @Override
    @Deprecated
    public boolean setPassenger(Entity passenger) {
        return false;
    }

    @Override
    @Deprecated
    public void setTicksLived(int value) {
    }

    @Override
    @Deprecated
    public void setVelocity(Vector velocity) {
    }

    @Override
    @Deprecated
    public boolean teleport(Location location) {
        // Each of the four teleport overloads reports failure and leaves the location field
        // unchanged.
        return false;
    }

    @Override
    @Deprecated
    public boolean teleport(Entity destination) {
        return false;
    }

    @Override
    @Deprecated
    public boolean teleport(Location location, PlayerTeleportEvent.TeleportCause cause) {
        return false;
    }

    @Override
    @Deprecated
    public boolean teleport(Entity destination, PlayerTeleportEvent.TeleportCause cause) {
        return false;
    }

    @Override
    @Deprecated
    public List<MetadataValue> getMetadata(String metadataKey) {
        // A new empty list per call; setMetadata stores nothing, so hasMetadata stays false for
        // every key.
        return new ArrayList<MetadataValue>();
    }

    @Override
    @Deprecated
    public boolean hasMetadata(String metadataKey) {
        return false;
    }

    @Override
    @Deprecated
    public void removeMetadata(String metadataKey, Plugin owningPlugin) {
    }

    @Override
    @Deprecated
    public void setMetadata(String metadataKey, MetadataValue newMetadataValue) {
    }

    @Override
    @Deprecated
    public void damage(double amount) {
    }

    @Override
    @Deprecated
    public void damage(double amount, Entity source) {
    }

    @Override
    @Deprecated
    public double getHealth() {
        // Health and max health are both zero, and the health setters ignore their arguments, so
        // these values never change.
        return 0;
    }

    @Override
    @Deprecated
    public double getMaxHealth() {
        return 0;
    }

    @Override
    @Deprecated
    public void resetMaxHealth() {
    }

    @Override
    @Deprecated
    public void setHealth(double health) {
    }

    @Override
    @Deprecated
    public void setMaxHealth(double health) {
    }

    @Override
    @Deprecated
    public <T extends Projectile> T launchProjectile(
            Class<? extends T> projectile) {
        return null;
    }

    @Override
    @Deprecated
    public <T extends Projectile> T launchProjectile(
            Class<? extends T> projectile, Vector velocity) {
        return null;
    }

    @Override
    @Deprecated
    public PermissionAttachment addAttachment(Plugin plugin) {
        // All four addAttachment overloads return null rather than an attachment, so callers must
        // not chain calls onto the result.
        return null;
    }

    @Override
    @Deprecated
    public PermissionAttachment addAttachment(Plugin plugin, int ticks) {
        return null;
    }

    @Override
    @Deprecated
    public PermissionAttachment addAttachment(Plugin plugin, String name,
                                              boolean value) {
        return null;
    }

    @Override
    @Deprecated
    public PermissionAttachment addAttachment(Plugin plugin, String name,
                                              boolean value, int ticks) {
        return null;
    }

    @Override
    @Deprecated
    public Set<PermissionAttachmentInfo> getEffectivePermissions() {
        // Returns null rather than an empty set. Iterating the result directly throws.
        return null;
    }

    @Override
    @Deprecated
    public boolean hasPermission(String name) {
        // Returns true for any name, including permissions that were never registered. The
        // Permission overload and both isPermissionSet overloads do the same.
        return true;
    }

    @Override
    @Deprecated
    public boolean hasPermission(Permission perm) {
        return true;
    }

    @Override
    @Deprecated
    public boolean isPermissionSet(String name) {
        return true;
    }

    @Override
    @Deprecated
    public boolean isPermissionSet(Permission perm) {
        return true;
    }

    @Override
    @Deprecated
    public void recalculatePermissions() {
    }

    @Override
    @Deprecated
    public void removeAttachment(PermissionAttachment attachment) {
    }

    @Override
    @Deprecated
    public boolean isOp() {
        // Always true. setOp below ignores its argument, so operator status cannot be removed
        // through this interface.
        return true;
    }

    @Override
    @Deprecated
    public void setOp(boolean value) {
    }

    @Override
    @Deprecated
    public void abandonConversation(Conversation conversation) {
    }

    @Override
    @Deprecated
    public void abandonConversation(Conversation conversation,
                                    ConversationAbandonedEvent details) {
    }

    @Override
    @Deprecated
    public void acceptConversationInput(String input) {
    }

    @Override
    @Deprecated
    public boolean beginConversation(Conversation conversation) {
        // Conversations are refused: beginConversation returns false and isConversing stays false.
        return false;
    }

    @Override
    @Deprecated
    public boolean isConversing() {
        return false;
    }

    @Override
    @Deprecated
    public long getFirstPlayed() {
        return 0;
    }

    @Override
    @Deprecated
    public long getLastPlayed() {
        return 0;
    }

    @Override
    @Deprecated
    public Map<String, Object> serialize() {
        // Only two entries are written, "name" and "location". The location value is the live
        // field object, not a copy. The channel, wrapped player and UUID are not included.
        Map<String, Object> mapAnswer = new HashMap<String, Object>();
        mapAnswer.put("name", this.getName());
        mapAnswer.put("location", this.location);
        return mapAnswer;
    }

    @Override
    @Deprecated
    public Set<String> getListeningPluginChannels() {
        // Returns null rather than an empty set.
        return null;
    }

    @Override
    @Deprecated
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
    }

    @Override
    @Deprecated
    public void awardAchievement(Achievement achievement) {
    }

    @Override
    @Deprecated
    public boolean canSee(Player player) {
        // Reports that no other player is visible. hidePlayer and showPlayer have no effect on
        // this result.
        return false;
    }

    @Override
    @Deprecated
    public void chat(String msg) {
    }

    @Override
    @Deprecated
    public void decrementStatistic(Statistic statistic)
            throws IllegalArgumentException {
    }

    @Override
    @Deprecated
    public void decrementStatistic(Statistic statistic, int amount)
            throws IllegalArgumentException {
    }

    @Override
    @Deprecated
    public void decrementStatistic(Statistic statistic, Material material)
            throws IllegalArgumentException {
    }

    @Override
    @Deprecated
    public void decrementStatistic(Statistic statistic, EntityType entityType)
            throws IllegalArgumentException {
    }

    @Override
    @Deprecated
    public void decrementStatistic(Statistic statistic, Material material,
                                   int amount) throws IllegalArgumentException {
    }

    @Override
    @Deprecated
    public void decrementStatistic(Statistic statistic, EntityType entityType,
                                   int amount) {
    }

    @Override
    @Deprecated
    public InetSocketAddress getAddress() {
        // No network address exists for this source, so this returns null.
        return null;
    }

    @Override
    @Deprecated
    public boolean getAllowFlight() {
        return false;
    }

    @Override
    @Deprecated
    public Location getBedSpawnLocation() {
        return null;
    }

    @Override
    @Deprecated
    public Location getCompassTarget() {
        return null;
    }

    @Override
    @Deprecated
    public String getDisplayName() {
        // Returns the name field, so the display name always equals getName. setDisplayName does
        // not change it.
        return this.name;
    }

    @Override
    @Deprecated
    public float getExhaustion() {
        return 0;
    }

    @Override
    @Deprecated
    public float getExp() {
        return 0;
    }

    @Override
    @Deprecated
    public float getFlySpeed() {
        return 0;
    }

    @Override
    @Deprecated
    public int getFoodLevel() {
        return 0;
    }

    @Override
    @Deprecated
    public double getHealthScale() {
        return 0;
    }

    @Override
    @Deprecated
    public int getLevel() {
        return 0;
    }

    @Override
    @Deprecated
    public String getPlayerListName() {
        // Prefixes the name. The default "#Remote" gives "VirtualPlayer_#Remote", and after
        // setName("Console") the result is "VirtualPlayer_Console".
        return new StringBuilder("VirtualPlayer_").append(this.name).toString();
    }

    @Override
    @Deprecated
    public long getPlayerTime() {
        return 0;
    }

    @Override
    @Deprecated
    public long getPlayerTimeOffset() {
        return 0;
    }

    @Override
    @Deprecated
    public WeatherType getPlayerWeather() {
        return WeatherType.CLEAR;
    }

    @Override
    @Deprecated
    public float getSaturation() {
        return 0;
    }

    @Override
    @Deprecated
    public Scoreboard getScoreboard() {
        // Reads the server's main scoreboard on each call. setScoreboard ignores its argument, so
        // this never changes per instance.
        return Bukkit.getServer().getScoreboardManager().getMainScoreboard();
    }

    @Override
    @Deprecated
    public int getStatistic(Statistic statistic) throws IllegalArgumentException {
        // Every statistic reads as zero. The increment, decrement and set overloads record
        // nothing.
        return 0;
    }

    @Override
    @Deprecated
    public int getStatistic(Statistic statistic, Material material)
            throws IllegalArgumentException {
        return 0;
    }

    @Override
    @Deprecated
    public int getStatistic(Statistic statistic, EntityType entityType)
            throws IllegalArgumentException {
        return 0;
    }

    @Override
    @Deprecated
    public int getTotalExperience() {
        return 0;
    }

    @Override
    @Deprecated
    public float getWalkSpeed() {
        return 0;
    }

    @Override
    @Deprecated
    public void giveExp(int amount) {
    }

    @Override
    @Deprecated
    public void giveExpLevels(int amount) {
    }

    @Override
    @Deprecated
    public boolean hasAchievement(Achievement achievement) {
        // Reports every achievement as earned. awardAchievement and removeAchievement do not
        // change this.
        return true;
    }

    @Override
    @Deprecated
    public void hidePlayer(Player player) {
    }

    @Override
    @Deprecated
    public void incrementStatistic(Statistic statistic)
            throws IllegalArgumentException {
    }

    @Override
    @Deprecated
    public void incrementStatistic(Statistic statistic, int amount)
            throws IllegalArgumentException {
    }

    @Override
    @Deprecated
    public void incrementStatistic(Statistic statistic, Material material)
            throws IllegalArgumentException {
    }

    @Override
    @Deprecated
    public void incrementStatistic(Statistic statistic, EntityType entityType)
            throws IllegalArgumentException {
    }

    @Override
    @Deprecated
    public void incrementStatistic(Statistic statistic, Material material,
                                   int amount) throws IllegalArgumentException {
    }

    @Override
    @Deprecated
    public void incrementStatistic(Statistic statistic, EntityType entityType,
                                   int amount) throws IllegalArgumentException {
    }

    @Override
    @Deprecated
    public boolean isFlying() {
        return false;
    }

    @Override
    @Deprecated
    public boolean isHealthScaled() {
        return false;
    }

    @Override
    @Deprecated
    public boolean isOnGround() {
        return false;
    }

    @Override
    @Deprecated
    public boolean isPlayerTimeRelative() {
        // Reported as relative while getPlayerTime and its offset are both zero. setPlayerTime is
        // ignored, so these stay fixed.
        return true;
    }

    @Override
    @Deprecated
    public boolean isSleepingIgnored() {
        return false;
    }

    @Override
    @Deprecated
    public boolean isSneaking() {
        return false;
    }

    @Override
    @Deprecated
    public boolean isSprinting() {
        return false;
    }

    @Override
    @Deprecated
    public void kickPlayer(String message) {
    }

    @Override
    @Deprecated
    public void loadData() {
    }

    @Override
    @Deprecated
    public boolean performCommand(String command) {
        // Returns false without running the command through any dispatcher.
        return false;
    }

    @Override
    @Deprecated
    public void playEffect(Location loc, Effect effect, int data) {
    }

    @Override
    @Deprecated
    public <T> void playEffect(Location loc, Effect effect, T data) {
    }

    @Override
    @Deprecated
    public void playNote(Location loc, byte instrument, byte note) {
    }

    @Override
    @Deprecated
    public void playNote(Location loc, Instrument instrument, Note note) {
    }

    @Override
    @Deprecated
    public void playSound(Location location, Sound sound, float volume,
                          float pitch) {
    }

    @Override
    @Deprecated
    public void playSound(Location location, String sound, float volume,
                          float pitch) {
    }

    @Override
    @Deprecated
    public void removeAchievement(Achievement achievement) {
    }

    @Override
    @Deprecated
    public void resetPlayerTime() {
    }

    @Override
    @Deprecated
    public void resetPlayerWeather() {
    }

    @Override
    @Deprecated
    public void saveData() {
    }

    @Override
    @Deprecated
    public void sendBlockChange(Location loc, Material material, byte data) {
    }

    @Override
    @Deprecated
    public void sendBlockChange(Location loc, int material, byte data) {
    }

    @Override
    @Deprecated
    public boolean sendChunkChange(Location loc, int sx, int sy, int sz,
                                   byte[] data) {
        return false;
    }

    @Override
    @Deprecated
    public void sendMap(MapView map) {
    }

    /**
     * Unlike sendMessage, this discards the text even when a channel is set. Raw messages never
     * reach the CCMessager.
     */
    @Override
    @Deprecated
    public void sendRawMessage(String message) {
    }

    @Override
    @Deprecated
    public void sendSignChange(Location loc, String[] lines)
            throws IllegalArgumentException {
    }

    @Override
    @Deprecated
    public void setAllowFlight(boolean flight) {
    }

    @Override
    @Deprecated
    public void setBedSpawnLocation(Location location) {
    }

    @Override
    @Deprecated
    public void setBedSpawnLocation(Location location, boolean force) {
    }

    @Override
    @Deprecated
    public void setCompassTarget(Location loc) {
    }

    @Override
    @Deprecated
    public void setDisplayName(String name) {
    }

    @Override
    @Deprecated
    public void setExhaustion(float value) {
    }

    @Override
    @Deprecated
    public void setExp(float exp) {
    }

    @Override
    @Deprecated
    public void setFlySpeed(float value) throws IllegalArgumentException {
    }

    @Override
    @Deprecated
    public void setFlying(boolean value) {
    }

    @Override
    @Deprecated
    public void setFoodLevel(int value) {
    }

    @Override
    @Deprecated
    public void setHealthScale(double value) throws IllegalArgumentException {
    }

    @Override
    @Deprecated
    public void setHealthScaled(boolean scale) {
    }

    @Override
    @Deprecated
    public void setLevel(int level) {
    }

    @Override
    @Deprecated
    public void setPlayerListName(String name) {
    }

    @Override
    @Deprecated
    public void setPlayerTime(long time, boolean relative) {
    }

    @Override
    @Deprecated
    public void setPlayerWeather(WeatherType type) {
    }

    @Override
    @Deprecated
    public void setResourcePack(String url) {
    }

    @Override
    @Deprecated
    public void setSaturation(float value) {
    }

    @Override
    @Deprecated
    public void setScoreboard(Scoreboard scoreboard)
            throws IllegalArgumentException, IllegalStateException {
    }

    @Override
    @Deprecated
    public void setSleepingIgnored(boolean isSleeping) {
    }

    @Override
    @Deprecated
    public void setSneaking(boolean sneak) {
    }

    @Override
    @Deprecated
    public void setSprinting(boolean sprinting) {
    }

    @Override
    @Deprecated
    public void setStatistic(Statistic statistic, int newValue)
            throws IllegalArgumentException {
    }

    @Override
    @Deprecated
    public void setStatistic(Statistic statistic, Material material,
                             int newValue) throws IllegalArgumentException {
    }

    @Override
    @Deprecated
    public void setStatistic(Statistic statistic, EntityType entityType,
                             int newValue) {
    }

    @Override
    @Deprecated
    public void setTexturePack(String url) {
    }

    @Override
    @Deprecated
    public void setTotalExperience(int exp) {
    }

    @Override
    @Deprecated
    public void setWalkSpeed(float value) throws IllegalArgumentException {
    }

    @Override
    @Deprecated
    public void showPlayer(Player player) {
    }

    @Override
    @Deprecated
    public void updateInventory() {
    }

    /**
     * Static and constant. It does not depend on any instance and needs no server.
     */
    public static final String getVirtualPlayerVersion() {
        return "1.1";
    }

    /**
     * These int-typed members sit beside the double-based health and damage methods and are not
     * marked as overrides. Each getter returns 0 and each setter or damage call ignores its
     * arguments.
     */
    public int _INVALID_getLastDamage() {
        return 0;
    }

    public void _INVALID_setLastDamage(int dmg) {
    }

    public void _INVALID_damage(int dmg) {
    }

    public void _INVALID_damage(int dmg, Entity source) {
    }

    /**
     * Same zero result as the double-based getHealth.
     */
    public int _INVALID_getHealth() {
        return 0;
    }

    public int _INVALID_getMaxHealth() {
        return 0;
    }

    /**
     * Ignores the given value, like the double-based setter.
     */
    public void _INVALID_setHealth(int health) {
    }

    public void _INVALID_setMaxHealth(int health) {
    }
}
