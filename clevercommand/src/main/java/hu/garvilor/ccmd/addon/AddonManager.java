/*
 * Keeps a list of registered addons in registration order and finds them by case-insensitive name
 * or by class; registering an addon already in the list does nothing.
 */
package hu.garvilor.ccmd.addon;

import java.util.ArrayList;
import java.util.List;

public class AddonManager {
	protected List<CCAddon> addons = new ArrayList<CCAddon>();

	public CCAddon[] getAll() {
		return addons.toArray(new CCAddon[addons.size()]);
	}

	/**
	 * @param name Check that if the expansion is loaded.
	 */
	public boolean isLoaded(String name) {
		for(CCAddon ex : addons) {
			if(ex.getName().equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Prefers an exact-case match: with addons "Map" and "map" registered, asking for "map"
	 * returns the second. Without an exact match, the last case-insensitive match is returned, or
	 * null if there is none.
	 */
	public CCAddon getByName(String name) {
		CCAddon temp = null;
		for(CCAddon ex : addons) {
			if(ex.getName().equalsIgnoreCase(name)) {
				if(ex.getName().equals(name)) {//Exact
					return ex;
				}
				temp = ex;
			}
		}
		return temp;
	}

	public CCAddon getByClass(Class<? extends CCAddon> clazz) {
		for(CCAddon ex : addons) {
			if(clazz.isInstance(ex)) {
				return ex;
			}
		}
		return null;
	}

	/**
	 * Duplicates are found with contains, so by the addon's equals; for them this returns false
	 * and leaves the list unchanged.
	 */
	public boolean register(CCAddon addon) {
		if(!addons.contains(addon)) {
			addons.add(addon);
			return true;
		}
		return false;
	}

	public int size() {
		return addons.size();
	}
}
