/*
 * Holds the item id that TemplateDB matches against the intItemId column.
 */
package kr.co.garberex.arathi.template;

public class TemplateRecord {
	public int itemId;
}
