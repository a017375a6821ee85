/*
 * Describes one look-up filter as a Gson-mapped data class: JSON keys such as id, name, metadata
 * and pro fill the inherited BaseFilterModel properties, and lutUrl fills filterLutPath, while
 * filterLutFilePath has no annotation and so is matched under its own name.
 */
package com.elvalia.filterdatalib.japper.model

import com.google.gson.annotations.SerializedName
import loading.LoadingState

/**
 * Because this is a data class, equals, hashCode and copy cover every constructor property,
 * including the mutable vars, so changing one later also changes equality.
 */
data class LookUpFilterModel(
    @SerializedName("id")
    override val filterId: String,
    @SerializedName("dataType")
    override val filterDataType: String,
    @SerializedName("name")
    override var filterName: String,
    @SerializedName("metadata")
    override var filterMetaData: FilterMetaDataModel,
    override var filterLoadingState: LoadingState? = LoadingState.Idle,
    override var filterTypeContainer: FilterTypeContainer?,
    @SerializedName("iconUrl")
    override var filterPreviewUrl: String? = null,
    @SerializedName("pro")
    override var availableType: AvailableType,
    @SerializedName("bgHex")
    override var filterBackgroundHex: String? = null,
    @SerializedName("fgHex")
    override var filterForegroundHex: String? = null,
    override var origin: Origin,

    @SerializedName("lutUrl")
    var filterLutPath : String,
    var filterLutFilePath : String?
) : BaseFilterModel()
