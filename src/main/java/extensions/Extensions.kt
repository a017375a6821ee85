package extensions

/** Runs [block] with the receiver when it is not null. */
inline fun <T> T?.ifNotNull(block: (T) -> Unit) {
    if (this != null) block(this)
}
