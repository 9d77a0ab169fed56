/*
 * Lists bid outcomes: one accepted value and three rejection reasons.
 */
package kr.co.garberex.arathi.service.type;

public enum BidResult {
	Accepted, Rejected_Duplicated, Rejected_Timeover, Rejected_UnderMinimum 
}
