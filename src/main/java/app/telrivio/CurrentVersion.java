/*
 * Returns a new KotlinVersion 2.0.0 on every call; INSTANCE holds no state.
 */
package app.telrivio;

import kotlin.KotlinVersion;

public final class CurrentVersion {

    public static final CurrentVersion INSTANCE = new CurrentVersion();

    public static final KotlinVersion getVersion() {
        return new KotlinVersion(2, 0, 0);
    }
}
