/*
 * Holds an empty main method, so running it does nothing.
 */
package com.ixtero.dao;

public class Test {
    public static void main(String[] args) {
    }
}
