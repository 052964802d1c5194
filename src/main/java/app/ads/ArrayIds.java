/*
 * Holds one array resource id as a literal int that any code can reassign.
 */
package app.ads;

public abstract class ArrayIds {
    public static int arrayA = 2130968581;
}
