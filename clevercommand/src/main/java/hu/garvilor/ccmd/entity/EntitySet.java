/*
 * Defines entity predicates that also carry display names, and ways to combine them.
 * SpecificEntitySet holds other sets in a list that keeps insertion order and rejects duplicates,
 * and it exposes that list through the Set methods. All, Either and Neither combine their members'
 * answers as AND, OR and NOR. TypeSet matches a single EntityType. Composite sets can nest, so a
 * contains call walks the whole tree of members.
 */
package hu.garvilor.ccmd.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.WordUtils;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public interface EntitySet {
	public boolean contains(Entity e);

	public String getName(boolean plural);
	

	/**
	 * Subclasses only decide how the members' answers combine in contains(Entity); storage and the
	 * Set operations are shared.
	 */
	public static abstract class SpecificEntitySet implements EntitySet, Set<EntitySet>, Iterable<EntitySet> {
		protected ArrayList<EntitySet> sets = new ArrayList<EntitySet>();
		
		public EntitySet[] getSets() {
			return sets.toArray(new EntitySet[sets.size()]);
		}
		@Override
		public void clear() {
			sets.clear();
		}
		@Override
		public int size() {
			return sets.size();
		}
		@Override
		public boolean add(EntitySet set) {
			// A set equal to one already held is rejected and reported as false.
			return !sets.contains(set) ? sets.add(set) : false;
		}
		public boolean remove(EntitySet set) {
			return sets.remove(set);
		}
		@Override
		public abstract boolean contains(Entity e);
		@Override
		public String getName(boolean plural) {
			return "SpecificEntit" + (plural ? "ies" : "y");
		}
		@Override
		public boolean addAll(Collection<? extends EntitySet> c) {
			// Returns true only if every element was newly added, not if any was; every element is
			// still tried because add runs before the &&.
			boolean result = true;
			for(EntitySet set : c)
				result = add(set) && result;
			return result;
		}
		@Override
		public boolean contains(Object o) {
			return sets.contains(o);
		}
		@Override
		public boolean containsAll(Collection<?> c) {
			return sets.containsAll(c);
		}
		@Override
		public boolean isEmpty() {
			return sets.isEmpty();
		}
		@Override
		public Iterator<EntitySet> iterator() {
			return sets.iterator();
		}
		@Override
		public boolean remove(Object o) {
			return sets.remove(o);
		}
		@Override
		public boolean removeAll(Collection<?> c) {
			return sets.removeAll(c);
		}
		@Override
		public boolean retainAll(Collection<?> c) {
			return sets.retainAll(c);
		}
		@Override
		public Object[] toArray() {
			return sets.toArray(new EntitySet[sets.size()]);
		}
		@Override
		public <T> T[] toArray(T[] a) {
			try {
				// A shorter array is grown to the list size, while a longer one keeps its slots
				// past the size unchanged; any exception, such as an element that does not fit T,
				// yields null.
				if(a.length < sets.size())
					a = Arrays.copyOf(a, sets.size());
				for(int i = 0; i < Math.min(a.length, sets.size()); i++) 
					a[i] = (T) sets.get(i);
				return a;
			} catch(Exception e) {
				return null;
			}
		}
		
	}
	
	

    public static class All extends SpecificEntitySet {
		@Override
		public boolean contains(Entity e) {
			// Logical AND: an empty All contains every entity.
			for(EntitySet set : sets)
				if(!set.contains(e))
					return false;
			return true;
		}
    }

    public static class Either extends SpecificEntitySet {
		@Override
		public boolean contains(Entity e) {
			// Logical OR: an empty Either contains no entity.
			for(EntitySet set : sets)
				if(set.contains(e))
					return true;
			return false;
		}
    }
	
	public static class Neither extends SpecificEntitySet {
		@Override
		public boolean contains(Entity e) {
			// Matches when no member does, so an empty Neither contains every entity.
			for(EntitySet set : sets)
				if(set.contains(e))
					return false;
			return true;
		}
    }
	
	class TypeSet implements EntitySet {
		private EntityType type;
		public EntityType getType() {
			return type;
		}
		public TypeSet(EntityType type) {
			this.type = type;
		}
		@Override
		public boolean contains(Entity e) {
			if(e.getType() == type)
				return true;
			return false;
		}
		@Override
		public String getName(boolean plural) {
			// CAVE_SPIDER becomes "Cave_spider", since capitalizeFully splits only on whitespace;
			// plural adds an s.
			return WordUtils.capitalizeFully(type.name()) + (plural ? "s" : "");
		}
	}
}
