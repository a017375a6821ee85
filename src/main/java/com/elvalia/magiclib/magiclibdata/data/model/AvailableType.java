/*
 * Gson maps the JSON values free, rewarded and pro onto these three constants.
 */
package com.elvalia.magiclib.magiclibdata.data.model;

import com.google.gson.annotations.SerializedName;

public enum AvailableType {
	@SerializedName("free")
	FREE, @SerializedName("rewarded")
	REWARDED, @SerializedName("pro")
	PRO
}
