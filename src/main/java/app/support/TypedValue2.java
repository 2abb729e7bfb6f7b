package app.support;

import app.connection.pool.RemoteClient;

import app.time.TimeDefaults;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;

public final class TypedValue2 {
    public int kind;
    public final Object value;

    /**
     * Kind 2 holds a RemoteClient in minutes, kind 3 a LinkedHashSet, any other kind a HashSet.
     */
    public TypedValue2(int kind) {
        this.kind = kind;
        if (kind != 2) {
            if (kind != 3) {
                this.value = new HashSet<>();
            } else {
                this.value = new LinkedHashSet<>();
            }
        } else {
            this.value = new RemoteClient(TimeDefaults.DEFAULT_POLICY, TimeUnit.MINUTES);
        }
    }

    /**
     * Kind 1 wraps a String; toString prints it in angle brackets.
     */
    public TypedValue2(java.lang.String value) {
        this.value = value;
        this.kind = 1;
    }

    public TypedValue2(RemoteClient value) {
        super();
        this.kind = 2;
        this.value = value;
    }

        @Override
        public final java.lang.String toString() {
            switch (this.kind) {
                case 1: return "<" + (String) this.value + ">";
            }
            return super.toString();
        }

    /**
     * Like kind 2 from the int constructor, but with the given time unit.
     */
    public TypedValue2(TimeUnit timeUnit) {
        j4.i_2.f(timeUnit, "timeUnit");
        this.kind = 2;
        this.value = new RemoteClient(TimeDefaults.DEFAULT_POLICY, timeUnit);

    }

    }
