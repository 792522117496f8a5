/*
 * Computes the difference between two sampled long values, where -999 marks a missing value, and
 * optionally scales it to a rate.
 */
package Utility.ValueCalculator;

//**************************************************************************
// CLASS: CalcDelta
//

public class CalcDelta extends ValueCalculator {

    /**
     * calcValue
     * Compute the label value.
     *
     * @param   label   - inputed label value
     */
    protected Object calcValue(String label) {
        return null;
    }

    public CalcDelta() {
        size = 0;
        isMandatory = 16;
    }

    // -999 marks a nonexistent value
    public double calcLabel(long value1, long value2, int sampleTime) {
        // If either value is -999, the result is -999.0.
        if(value1 == -999L && value2 != -999L)
            return(-999.0);
        if(value1 != -999L && value2 == -999L)
            return(-999.0);
        if(value1 == -999L && value2 == -999L)
            return(-999.0);
        long delta = value1 - value2;
        double standardDelta;
        // With size set, the delta is multiplied by size and divided by sampleTime, so 1500 minus
        // 1000 with size 1000 and sampleTime 500 gives 1000.0.
        if(size != 0)
            standardDelta = (double)(((double)(delta * ((long)size))))/sampleTime;
        else standardDelta = delta;
        return(standardDelta);
    }
}
