/*
 * Checks the motion, box-collision and integer-text helpers against fixed inputs and their
 * hand-worked results.
 */
package com.belroro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

/** The helpers that the game's callers use. */
public class HelpersTest {
	@Test
	public void physicsOfUniformAcceleration() {
		// With start speed 2, acceleration 3 and time 4: v = 2 + 3·4 = 14 and s = 2·4 + 3·4²/2 =
		// 32, while t = (14 − 2)/3 = 4.
		assertEquals(14, Physics.v(2, 3, 4), 0);
		assertEquals(32, Physics.s(2, 3, 4), 0);
		assertEquals(8, Physics.s(2, 4), 0);
		assertEquals(4, Physics.t(2, 14, 3), 0);
	}

	/**
	 * Each box is given as its top-left and bottom-right corners, with the top y greater than the
	 * bottom y.
	 */
	private static boolean collide(float l1, float t1, float r1, float b1, float l2, float t2, float r2, float b2) {
		return Utils.isCollision(new Vector2(l1, t1), new Vector2(r1, b1), new Vector2(l2, t2), new Vector2(r2, b2));
	}

	@Test
	public void boxesCollideOnlyWhenTheyOverlap() {
		assertTrue(collide(0, 10, 10, 0, 5, 15, 15, 5));
		// Boxes that share only an edge don't collide.
		assertFalse(collide(0, 10, 10, 0, 10, 10, 20, 0));
		assertFalse(collide(0, 10, 10, 0, 0, 20, 10, 10));
	}

	@Test
	public void intTextsAreCachedAndShared() {
		assertEquals("-42", StringUtils.toString(-42));
		// assertSame shows that a second call returns the very same String object, not an equal
		// copy.
		assertSame(StringUtils.toString(1234), StringUtils.toString(1234));
	}
}
