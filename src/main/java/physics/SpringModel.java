/*
 * Computes displacement and velocity at time t in closed form from startDisplacement and
 * startVelocity. solve chooses the underdamped, critical or overdamped solution from the damping
 * ratio. isAtEquilibrium needs both values under their thresholds, and getEstimatedDuration steps
 * forward until it holds. Until setInitialState is called the start values are 0, so every query
 * returns 0.
 */
package physics;

/**
 * A damped spring of unit mass pulling a displacement back to 0. Times are in seconds.
 */
public class SpringModel {
    public final float stiffness;
    public final float damping;
    public float velocityThreshold;
    public float valueThreshold = 0.001f;
    public float startDisplacement;
    public float startVelocity;

    public SpringModel(float stiffness, float damping, float velocityThreshold) {
        this.stiffness = stiffness;
        this.damping = damping;
        this.velocityThreshold = velocityThreshold;
    }

    public void setValueThreshold(float valueThreshold) {
        this.valueThreshold = valueThreshold;
    }

    public void reset() {
        this.startDisplacement = 0.0f;
        this.startVelocity = 0.0f;
    }

    public void setInitialState(float displacement, float velocity) {
        this.startDisplacement = displacement;
        this.startVelocity = velocity;
    }

    public float getDisplacement(float t) {
        return (float) solve(t, false);
    }

    public float getVelocity(float t) {
        return (float) solve(t, true);
    }

    public boolean isAtEquilibrium(float t) {
        // Velocity is tested against the larger of the two thresholds, so a velocityThreshold
        // below valueThreshold has no effect.
        return Math.abs(getDisplacement(t)) < this.valueThreshold
                && Math.abs(getVelocity(t)) < Math.max(this.velocityThreshold, this.valueThreshold);
    }

    /**
     * Time until the spring comes to rest, found in 1 ms steps and capped at 10 s.
     */
    public float getEstimatedDuration() {
        float t = 0.0f;
        while (t < 10.0f && !isAtEquilibrium(t)) {
            // Runs up to about 10000 iterations, each evaluating the spring once or twice.
            t += 0.001f;
        }
        return t;
    }

    private double solve(double t, boolean velocity) {
        double x0 = this.startDisplacement;
        double v0 = this.startVelocity;
        double w0 = Math.sqrt(this.stiffness);
        // Damping ratio for unit mass. For example, stiffness 100 and damping 10 give w0 = 10 and
        // zeta = 0.5, which takes the underdamped branch.
        double zeta = this.damping / (2.0 * w0);
        if (zeta < 1.0) {
            double wd = w0 * Math.sqrt(1.0 - zeta * zeta);
            double a = x0;
            // b makes the velocity at t = 0 equal v0.
            double b = (v0 + zeta * w0 * x0) / wd;
            double decay = Math.exp(-zeta * w0 * t);
            double cos = Math.cos(wd * t);
            double sin = Math.sin(wd * t);
            if (!velocity) {
                return decay * (a * cos + b * sin);
            }
            return decay * ((b * wd - zeta * w0 * a) * cos - (a * wd + zeta * w0 * b) * sin);
        }
        // Exact equality: this branch runs only when damping is exactly 2 * sqrt(stiffness) in
        // floating point.
        if (zeta == 1.0) {
            double a = x0;
            double b = v0 + w0 * x0;
            double decay = Math.exp(-w0 * t);
            if (!velocity) {
                return (a + b * t) * decay;
            }
            return (b - w0 * (a + b * t)) * decay;
        }
        double root = w0 * Math.sqrt(zeta * zeta - 1.0);
        double r1 = -zeta * w0 + root;
        double r2 = -zeta * w0 - root;
        // Chosen so that c1 + c2 = x0 and c1 * r1 + c2 * r2 = v0.
        double c1 = (v0 - r2 * x0) / (r1 - r2);
        double c2 = x0 - c1;
        if (!velocity) {
            return c1 * Math.exp(r1 * t) + c2 * Math.exp(r2 * t);
        }
        return c1 * r1 * Math.exp(r1 * t) + c2 * r2 * Math.exp(r2 * t);
    }
}
