/*
 * Computes a decaying rate exp(-steepness * ratio * min(input/scale, 1)) for non-negative input
 * and logs each call; with the defaults, an input of 0 gives 1 and any input at or beyond scale
 * gives exp(-1.386), about 0.25.
 */
package app.zenmefen;

import android.util.Log;

public final class ZenmeFen {
    public float scale;
    public float steepness;
    public float ratio;

    public ZenmeFen(float scale) {
        ratio = 0.75f;
        this.scale=scale;
        this.steepness=1.848f;
    }

    public final float getRate(float input){
        float v=1;
        if(Float.compare(input,0)<0){
            throw new IllegalArgumentException("input can not less than zero!!");
        }
        float normInput=input/scale;
        // Float.compare ranks NaN above 1, so a NaN input is clamped to 1 here.
        if(Float.compare(normInput,v)>0){
            normInput=v;
        }
        float ratioInput=normInput*ratio;
        float rate=(float)Math.exp(-steepness*ratioInput);
        Log.i("a", "getRate: x=" + ratioInput + ",rate=" + rate + ",input=" + input);
        return rate;
    }
}
