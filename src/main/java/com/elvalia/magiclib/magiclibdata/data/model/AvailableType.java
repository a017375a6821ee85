package com.elvalia.magiclib.magiclibdata.data.model;

import n8.c_2;

/**
 * Access tier of an item. Each constant carries the lower-case string given in its annotation.
 */
public enum AvailableType {
	@c_2("free")
	FREE, @c_2("rewarded")
	REWARDED, @c_2("pro")
	PRO
}
