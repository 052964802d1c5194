/*
 * Moves oldIndex toward index by less than one step, to a value congruent to index modulo delta.
 */
package app.math;

@SuppressWarnings("unused")
public  abstract  class ModularMath {
    private static int floorMod(int dividend, int divisor){
        // In Java, -7 % 3 is -1, so the divisor is added to give 2; the divisor must be positive.
        int result = dividend % divisor;
        return (result >= 0) ? result : result + divisor;
    }
    private static int modDistance(int a, int b, int modulus){
        return floorMod(floorMod(a, modulus) - floorMod(b, modulus), modulus);
    }

    /**
     * For delta 4, oldIndex 10 and index 3, the result is 7; an index at or beyond oldIndex in the
     * step's direction returns oldIndex, and a zero delta throws.
     */
    public static int clampToStep(int index, int oldIndex, int delta) {
        if (delta > 0) {
            if (index >= oldIndex) {
                return oldIndex;
            }

            return oldIndex - modDistance(oldIndex, index, delta);
        } else if (delta < 0) {
            if (index <= oldIndex) {
                return oldIndex;
            }
            return oldIndex + modDistance(index, oldIndex, -delta);
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }
}
