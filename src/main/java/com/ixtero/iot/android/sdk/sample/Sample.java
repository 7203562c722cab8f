/*
 * Prints a single greeting line and does nothing else.
 */
package com.ixtero.iot.android.sdk.sample;

public class Sample {
    public static void main(String[] args) {
        System.out.println("hello");
    }

}
