/*
 * Common contract for the selectable category enums: a numeric id, a name per language, an icon
 * int and a removal flag.
 */
package com.cydero.avikokatalog.model;

import java.io.Serializable;

public interface ChoosableCategory extends Serializable {
	public long getId();
	public String getName(String lang);
	public int getIcon();
    public String name();
	public boolean isFakeCategoryForRemoval();
}
