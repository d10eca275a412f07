/*
 * Declares an empty class with no fields or methods.
 */
package com.smart.data;

public class TempValueDbHelper {
}
