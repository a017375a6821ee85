/*
 * Wraps the item list; ItemCombineMapper maps each of its BaseItems to an ItemDataModel.
 */
package com.elvalia.duotonelib.japper

data class ResponseData(
    val items: List<BaseItem>
)
