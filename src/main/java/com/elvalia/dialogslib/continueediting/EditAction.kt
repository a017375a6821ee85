package com.elvalia.dialogslib.continueediting

/** The editors a finished image can be handed on to; callers pass and read them by name or ordinal. */
enum class EditAction {
    MAKEUP,
    FILTER,
    STICKER,
    PATTERN
}
