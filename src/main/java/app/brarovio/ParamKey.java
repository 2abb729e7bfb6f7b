/*
 * Five-string key for hash maps and sets: two keys are equal when every field matches, with null
 * matching null.
 */
package app.brarovio;

import java.util.Objects;

/**
 * Key of one scene parameter: scene, level, target, animator and parameter name.
 */
public final class ParamKey {
    public String scene;

    public String level;

    public String target;

    public String animator;

    public String parameter;

    public ParamKey() {
    }

    public ParamKey(String scene, String level, String target, String animator, String parameter) {
        this.scene = scene;
        this.level = level;
        this.target = target;
        this.animator = animator;
        this.parameter = parameter;
    }

    @Override
    public boolean equals(Object other) {
        // A null or non-ParamKey argument is never equal.
        if (!(other instanceof ParamKey)) {
            return false;
        }
        ParamKey key = (ParamKey) other;
        return Objects.equals(scene, key.scene) && Objects.equals(level, key.level)
                && Objects.equals(target, key.target) && Objects.equals(animator, key.animator)
                && Objects.equals(parameter, key.parameter);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal keys hash alike; changing a
        // public field while the key is in a hash map leaves it under its old hash.
        return Objects.hash(scene, level, target, animator, parameter);
    }
}
