/*
 * Declares a lookup from an item id to a list of image URLs.
 */
package kr.co.garberex.arathi.database;

import java.util.List;

import kr.co.garberex.arathi.service.ServiceFailureException;

interface ImageData {
	List<String> getImageUrls(int itemId) throws ServiceFailureException;
}
