/*
 * Holds one gallery image path and whether the user selected it.
 */
package kr.co.garberex.arathi.view.adapter;

class ImageInfo
{
	public String filePath = "";
	public boolean selected = false;
}
