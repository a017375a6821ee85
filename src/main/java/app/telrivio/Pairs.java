/*
 * pairOf wraps two values in a new kotlin Pair, keeping first and second in order.
 */
package app.telrivio;

import kotlin.Pair;

public final class Pairs {

    public static final <A, B> Pair<A, B> pairOf(final A first,
                                                 final B second) {
        return new Pair<A, B>(first, second);
    }
}
