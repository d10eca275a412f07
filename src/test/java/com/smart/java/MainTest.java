/*
 * Runs Main.main with standard output captured and checks that it prints 13.
 */
package com.smart.java;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MainTest {

	@Test
	public void printsThirteen() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			Main.main(new String[0]);
		} finally {
			// Restored in finally, so later tests print to the real output even if main throws.
			System.setOut(out);
		}
		assertEquals("13", printed.toString().trim());
	}
}
