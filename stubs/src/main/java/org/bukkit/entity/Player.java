// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Achievement;
import org.bukkit.Effect;
import org.bukkit.EntityEffect;
import org.bukkit.GameMode;
import org.bukkit.Instrument;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Note;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.WeatherType;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.conversations.Conversation;
import org.bukkit.conversations.ConversationAbandonedEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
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
 * A player. What the stand-in server's own player does not need is declared with a plain default,
 * so that only the players the plugin makes (VirtualPlayer) spell out the whole interface.
 */
public interface Player extends HumanEntity, CommandSender, OfflinePlayer, InventoryHolder {
	/**
	 * Messages are dropped here, while Bukkit's player shows them in the client's chat.
	 */
	default void sendMessage(String line) {  }
	default void sendMessage(String[] strings) {  }
	default boolean hasPlayedBefore() { return false; }
	default boolean isBanned() { return false; }
	/**
	 * Gives false even for a player on the server, where Bukkit gives true while connected.
	 */
	default boolean isOnline() { return false; }
	default boolean isWhitelisted() { return false; }
	default void setBanned(boolean banned) {  }
	default void setWhitelisted(boolean whitelisted) {  }
	/**
	 * Gives null, though a player in Bukkit always has a name.
	 */
	default String getName() { return null; }
	default void closeInventory() {  }
	default Inventory getEnderChest() { return null; }
	default int getExpToLevel() { return 0; }
	default GameMode getGameMode() { return null; }
	/**
	 * Gives null, though a player in Bukkit always has an inventory.
	 */
	default PlayerInventory getInventory() { return null; }
	default ItemStack getItemInHand() { return null; }
	default ItemStack getItemOnCursor() { return null; }
	default InventoryView getOpenInventory() { return null; }
	default int getSleepTicks() { return 0; }
	default boolean isBlocking() { return false; }
	default boolean isSleeping() { return false; }
	default InventoryView openEnchanting(Location location, boolean force) { return null; }
	default InventoryView openInventory(Inventory inventory) { return null; }
	default void openInventory(InventoryView inventory) {  }
	default InventoryView openWorkbench(Location location, boolean force) { return null; }
	default void setGameMode(GameMode mode) {  }
	default void setItemInHand(ItemStack item) {  }
	default void setItemOnCursor(ItemStack item) {  }
	default boolean setWindowProperty(InventoryView.Property prop, int value) { return false; }
	default boolean addPotionEffect(PotionEffect effect) { return false; }
	default boolean addPotionEffect(PotionEffect effect, boolean force) { return false; }
	default boolean addPotionEffects(Collection<PotionEffect> effects) { return false; }
	default Collection<PotionEffect> getActivePotionEffects() { return null; }
	default boolean getCanPickupItems() { return false; }
	default String getCustomName() { return null; }
	default EntityEquipment getEquipment() { return null; }
	default double getEyeHeight() { return 0; }
	default double getEyeHeight(boolean ignoreSneaking) { return 0; }
	default Location getEyeLocation() { return null; }
	default Player getKiller() { return null; }
	default double getLastDamage() { return 0; }
	default List<Block> getLastTwoTargetBlocks(HashSet<Byte> btRange, int iUntil) { return null; }
	default Entity getLeashHolder() throws IllegalStateException { return null; }
	default List<Block> getLineOfSight(HashSet<Byte> btRange, int iUntil) { return null; }
	default int getMaximumAir() { return 0; }
	default int getMaximumNoDamageTicks() { return 0; }
	default int getNoDamageTicks() { return 0; }
	default int getRemainingAir() { return 0; }
	default boolean getRemoveWhenFarAway() { return false; }
	default Block getTargetBlock(HashSet<Byte> btRange, int iUntil) { return null; }
	default boolean hasLineOfSight(Entity other) { return false; }
	default boolean hasPotionEffect(PotionEffectType type) { return false; }
	default boolean isCustomNameVisible() { return false; }
	default boolean isLeashed() { return false; }
	default void removePotionEffect(PotionEffectType type) {  }
	default void setCanPickupItems(boolean pickup) {  }
	default void setCustomName(String name) {  }
	default void setCustomNameVisible(boolean flag) {  }
	default void setLastDamage(double damage) {  }
	default boolean setLeashHolder(Entity holder) { return false; }
	default void setMaximumAir(int ticks) {  }
	default void setMaximumNoDamageTicks(int ticks) {  }
	default void setNoDamageTicks(int ticks) {  }
	default void setRemainingAir(int ticks) {  }
	default void setRemoveWhenFarAway(boolean remove) {  }
	default Arrow shootArrow() { return null; }
	default Egg throwEgg() { return null; }
	default Snowball throwSnowball() { return null; }
	default boolean eject() { return false; }
	/**
	 * Gives 0 for every player, where Bukkit gives each entity its own id.
	 */
	default int getEntityId() { return 0; }
	default float getFallDistance() { return 0; }
	default int getFireTicks() { return 0; }
	default EntityDamageEvent getLastDamageCause() { return null; }
	/**
	 * Gives null, where Bukkit gives the player's current position.
	 */
	default Location getLocation() { return null; }
	/**
	 * Leaves the given location untouched and gives null, where Bukkit copies the position into it
	 * and returns it.
	 */
	default Location getLocation(Location loc) { return null; }
	default int getMaxFireTicks() { return 0; }
	default List<Entity> getNearbyEntities(double x, double y, double z) { return null; }
	default Entity getPassenger() { return null; }
	/**
	 * Gives null, where Bukkit gives the running server.
	 */
	default Server getServer() { return null; }
	default int getTicksLived() { return 0; }
	/**
	 * Gives null, where Bukkit gives EntityType.PLAYER.
	 */
	default EntityType getType() { return null; }
	/**
	 * Gives null, though every entity in Bukkit has a unique id.
	 */
	default UUID getUniqueId() { return null; }
	default Entity getVehicle() { return null; }
	default Vector getVelocity() { return null; }
	default World getWorld() { return null; }
	default boolean isDead() { return false; }
	default boolean isEmpty() { return false; }
	default boolean isInsideVehicle() { return false; }
	/**
	 * Gives false, where Bukkit gives true while the player is alive and online.
	 */
	default boolean isValid() { return false; }
	default boolean leaveVehicle() { return false; }
	default void playEffect(EntityEffect effect) {  }
	default void remove() {  }
	default void setFallDistance(float distance) {  }
	default void setFireTicks(int ticks) {  }
	default void setLastDamageCause(EntityDamageEvent event) {  }
	default boolean setPassenger(Entity passenger) { return false; }
	default void setTicksLived(int value) {  }
	default void setVelocity(Vector velocity) {  }
	/**
	 * Moves nothing and gives false, where Bukkit moves the player and gives true on success.
	 */
	default boolean teleport(Location location) { return false; }
	default boolean teleport(Entity destination) { return false; }
	default boolean teleport(Location location, PlayerTeleportEvent.TeleportCause cause) { return false; }
	default boolean teleport(Entity destination, PlayerTeleportEvent.TeleportCause cause) { return false; }
	default List<MetadataValue> getMetadata(String metadataKey) { return null; }
	default boolean hasMetadata(String metadataKey) { return false; }
	default void removeMetadata(String metadataKey, Plugin owningPlugin) {  }
	default void setMetadata(String metadataKey, MetadataValue newMetadataValue) {  }
	default void damage(double amount) {  }
	default void damage(double amount, Entity source) {  }
	default double getHealth() { return 0; }
	default double getMaxHealth() { return 0; }
	default void resetMaxHealth() {  }
	default void setHealth(double health) {  }
	default void setMaxHealth(double health) {  }
	default <T extends Projectile> T launchProjectile(Class<? extends T> projectile) { return null; }
	default <T extends Projectile> T launchProjectile(Class<? extends T> projectile, Vector velocity) { return null; }
	default PermissionAttachment addAttachment(Plugin plugin) { return null; }
	default PermissionAttachment addAttachment(Plugin plugin, int ticks) { return null; }
	default PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) { return null; }
	default PermissionAttachment addAttachment(Plugin plugin, String name, boolean value, int ticks) { return null; }
	default Set<PermissionAttachmentInfo> getEffectivePermissions() { return null; }
	/**
	 * Gives false for every node, ignoring op state and the permission's default, which Bukkit
	 * takes into account.
	 */
	default boolean hasPermission(String name) { return false; }
	default boolean hasPermission(Permission perm) { return false; }
	default boolean isPermissionSet(String name) { return false; }
	default boolean isPermissionSet(Permission perm) { return false; }
	default void recalculatePermissions() {  }
	default void removeAttachment(PermissionAttachment attachment) {  }
	/**
	 * Gives false and setOp stores nothing, so every player counts as not op here.
	 */
	default boolean isOp() { return false; }
	default void setOp(boolean value) {  }
	default void abandonConversation(Conversation conversation) {  }
	default void abandonConversation(Conversation conversation, ConversationAbandonedEvent details) {  }
	default void acceptConversationInput(String input) {  }
	default boolean beginConversation(Conversation conversation) { return false; }
	default boolean isConversing() { return false; }
	default long getFirstPlayed() { return 0; }
	default long getLastPlayed() { return 0; }
	default Map<String, Object> serialize() { return null; }
	default Set<String> getListeningPluginChannels() { return null; }
	default void sendPluginMessage(Plugin source, String channel, byte[] message) {  }
	default void awardAchievement(Achievement achievement) {  }
	/**
	 * Gives false, where in Bukkit players see each other unless one was hidden.
	 */
	default boolean canSee(Player player) { return false; }
	default void chat(String msg) {  }
	default void decrementStatistic(Statistic statistic) throws IllegalArgumentException {  }
	default void decrementStatistic(Statistic statistic, int amount) throws IllegalArgumentException {  }
	default void decrementStatistic(Statistic statistic, Material material) throws IllegalArgumentException {  }
	default void decrementStatistic(Statistic statistic, EntityType entityType) throws IllegalArgumentException {  }
	default void decrementStatistic(Statistic statistic, Material material, int amount) throws IllegalArgumentException {  }
	default void decrementStatistic(Statistic statistic, EntityType entityType, int amount) {  }
	default InetSocketAddress getAddress() { return null; }
	default boolean getAllowFlight() { return false; }
	default Location getBedSpawnLocation() { return null; }
	default Location getCompassTarget() { return null; }
	default String getDisplayName() { return null; }
	default float getExhaustion() { return 0; }
	default float getExp() { return 0; }
	default float getFlySpeed() { return 0; }
	default int getFoodLevel() { return 0; }
	default double getHealthScale() { return 0; }
	default int getLevel() { return 0; }
	default String getPlayerListName() { return null; }
	default long getPlayerTime() { return 0; }
	default long getPlayerTimeOffset() { return 0; }
	default WeatherType getPlayerWeather() { return null; }
	default float getSaturation() { return 0; }
	default Scoreboard getScoreboard() { return null; }
	default int getStatistic(Statistic statistic) throws IllegalArgumentException { return 0; }
	default int getStatistic(Statistic statistic, Material material) throws IllegalArgumentException { return 0; }
	default int getStatistic(Statistic statistic, EntityType entityType) throws IllegalArgumentException { return 0; }
	default int getTotalExperience() { return 0; }
	default float getWalkSpeed() { return 0; }
	default void giveExp(int amount) {  }
	default void giveExpLevels(int amount) {  }
	default boolean hasAchievement(Achievement achievement) { return false; }
	default void hidePlayer(Player player) {  }
	default void incrementStatistic(Statistic statistic) throws IllegalArgumentException {  }
	default void incrementStatistic(Statistic statistic, int amount) throws IllegalArgumentException {  }
	default void incrementStatistic(Statistic statistic, Material material) throws IllegalArgumentException {  }
	default void incrementStatistic(Statistic statistic, EntityType entityType) throws IllegalArgumentException {  }
	default void incrementStatistic(Statistic statistic, Material material, int amount) throws IllegalArgumentException {  }
	default void incrementStatistic(Statistic statistic, EntityType entityType, int amount) throws IllegalArgumentException {  }
	default boolean isFlying() { return false; }
	default boolean isHealthScaled() { return false; }
	default boolean isOnGround() { return false; }
	default boolean isPlayerTimeRelative() { return false; }
	default boolean isSleepingIgnored() { return false; }
	default boolean isSneaking() { return false; }
	default boolean isSprinting() { return false; }
	default void kickPlayer(String message) {  }
	default void loadData() {  }
	/**
	 * Runs no command and gives false, where Bukkit dispatches the command as this player.
	 */
	default boolean performCommand(String command) { return false; }
	default void playEffect(Location loc, Effect effect, int data) {  }
	default <T> void playEffect(Location loc, Effect effect, T data) {  }
	default void playNote(Location loc, byte instrument, byte note) {  }
	default void playNote(Location loc, Instrument instrument, Note note) {  }
	default void playSound(Location location, Sound sound, float volume, float pitch) {  }
	default void playSound(Location location, String sound, float volume, float pitch) {  }
	default void removeAchievement(Achievement achievement) {  }
	default void resetPlayerTime() {  }
	default void resetPlayerWeather() {  }
	default void saveData() {  }
	default void sendBlockChange(Location loc, Material material, byte data) {  }
	default void sendBlockChange(Location loc, int material, byte data) {  }
	default boolean sendChunkChange(Location loc, int sx, int sy, int sz, byte[] data) { return false; }
	default void sendMap(MapView map) {  }
	default void sendRawMessage(String message) {  }
	default void sendSignChange(Location loc, String[] lines) throws IllegalArgumentException {  }
	default void setAllowFlight(boolean flight) {  }
	default void setBedSpawnLocation(Location location) {  }
	default void setBedSpawnLocation(Location location, boolean force) {  }
	default void setCompassTarget(Location loc) {  }
	default void setDisplayName(String name) {  }
	default void setExhaustion(float value) {  }
	default void setExp(float exp) {  }
	default void setFlySpeed(float value) throws IllegalArgumentException {  }
	default void setFlying(boolean value) {  }
	default void setFoodLevel(int value) {  }
	default void setHealthScale(double value) throws IllegalArgumentException {  }
	default void setHealthScaled(boolean scale) {  }
	default void setLevel(int level) {  }
	default void setPlayerListName(String name) {  }
	default void setPlayerTime(long time, boolean relative) {  }
	default void setPlayerWeather(WeatherType type) {  }
	default void setResourcePack(String url) {  }
	default void setSaturation(float value) {  }
	default void setScoreboard(Scoreboard scoreboard) throws IllegalArgumentException, IllegalStateException {  }
	default void setSleepingIgnored(boolean isSleeping) {  }
	default void setSneaking(boolean sneak) {  }
	default void setSprinting(boolean sprinting) {  }
	default void setStatistic(Statistic statistic, int newValue) throws IllegalArgumentException {  }
	default void setStatistic(Statistic statistic, Material material, int newValue) throws IllegalArgumentException {  }
	default void setStatistic(Statistic statistic, EntityType entityType, int newValue) {  }
	default void setTexturePack(String url) {  }
	default void setTotalExperience(int exp) {  }
	default void setWalkSpeed(float value) throws IllegalArgumentException {  }
	default void showPlayer(Player player) {  }
	default void updateInventory() {  }
}
