/*
 * Declares an empty public class with no fields or methods.
 */
package com.smart.voice;

public class KmHelper {
}
