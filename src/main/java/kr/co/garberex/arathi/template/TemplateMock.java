/*
 * Declares an empty class with no fields or methods.
 */
package kr.co.garberex.arathi.template;

public class TemplateMock {
	
}
