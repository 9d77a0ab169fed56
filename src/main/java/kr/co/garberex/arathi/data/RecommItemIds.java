/*
 * Contract for storing item ids grouped by email, offering them either as a per-email map or as a
 * set of id and email pairs.
 */
package kr.co.garberex.arathi.data;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface RecommItemIds {
	public void set(List<String> idList, List<String> emailList);
	public Set<RecommPair> getRecommPairSet();
	public Map<String, ShopItemIds> getEmailIdMap();
	public void append(String email, int...itemIds);
}
