package com.elvalia.magiclib.ui.magic

// Which of the magic screen's offers show: the pro button and the remove-ads button.
data class MagicAdsConfig(val proButtonVisible: Boolean, val removeAdsButtonVisible: Boolean)
