/*
 * Three direction constants; getAll returns them in a new array per call.
 */
package com.obsavex.core.common.views.slide_to_unlock.sliders;

public enum Direction {
	FORWARD, INVERSE, BOTH;

	public static Direction[] getAll() {
		return new Direction[] { FORWARD, INVERSE, BOTH };
	}
}
