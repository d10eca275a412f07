/*
 * Parses a one-letter string in base 16 and prints the int.
 */
package com.smart.java;

public class Main {

	public static void main(String[] args) {
		int aa = Integer.valueOf("d", 16);
		System.out.println(aa);
	}
}
