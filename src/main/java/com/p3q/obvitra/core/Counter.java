/*
 * Holds shared static counters; setValue stores an int and mirrors it into the float field scaled.
 */
package com.p3q.obvitra.core;

public final class Counter {
	
	public static int value;
	public static int first;
	public static float scaled;
	public static int countA;
	public static int countB;
	
	public static void setValue(int newValue){
		value = newValue;
		scaled = value;
	}
}
