package com.elvalia.dialogslib.promotefeaturefull

/** COUNTING: the dialog cannot be closed yet; SKIPPABLE: it can. */
enum class PromotionShowingState {
    COUNTING,
    SKIPPABLE
}
