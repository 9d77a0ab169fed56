/*
 * Checks that toSubStr cuts text to at most the given length and leaves shorter text whole, and
 * that isNull is true only for null.
 */
package kr.co.garberex.arathi.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UserUtilsTest {

	@Test
	public void toSubStrKeepsThePrefixAndIsNullIsTrueForNullOnly() {
		assertEquals("abc", UserUtils.toSubStr("abcdef", 3));
		assertEquals("ab", UserUtils.toSubStr("ab", 3));
		assertTrue(UserUtils.isNull(null));
		assertFalse(UserUtils.isNull("x"));
	}
}
