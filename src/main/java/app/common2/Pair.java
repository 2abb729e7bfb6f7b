/*
 * Immutable, serializable pair of two values with value equality. equals compares both components
 * using null-aware equality, hashCode combines the component hashes, and toString prints both
 * values in parentheses.
 */
package app.common2;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Pair<A, B> implements Serializable {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public final A getFirst() {
        return this.first;
    }

    public final B getSecond() {
        return this.second;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof Pair)) {
            return false;
        } else {
            // Any Pair can match, whatever its type arguments, because only the component values
            // are compared.
            Pair other = (Pair) object;
            if (!Intrinsics.areEqual(this.first, other.first)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.second, other.second);
            }
        }
    }

    @Override
    public final int hashCode() {
        Object value = this.first;
        int secondHash = 0;
        int firstHash;
        if (value == null) {
            firstHash = 0;
        } else {
            firstHash = value.hashCode();
        }

        value = this.second;
        if (value != null) {
            secondHash = value.hashCode();
        }

        // The hashes are mixed the same way as for a two-element list. For example, a first hash
        // of 1 and a second hash of 2 give 1*31+2 = 33, and a null component counts as 0.
        return firstHash * 31 + secondHash;
    }

    @Override
    public final String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }
}
