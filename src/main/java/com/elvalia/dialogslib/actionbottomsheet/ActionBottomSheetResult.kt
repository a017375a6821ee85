package com.elvalia.dialogslib.actionbottomsheet

/** The button the user pressed in [ActionBottomSheetDialogFragment]. */
enum class ActionBottomSheetResult {
    PrimaryBtnClick,
    SecondaryBtnClick
}
