package kr.co.garberex.arathi.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import kr.co.garberex.arathi.StandInTest;

public class MarketVersionTest extends StandInTest {
	
	@Test
	public void getMarketVersionFastReadsTheStoreVersion() throws Exception {
		state.setStoreVersion("kr.co.garberex.arathi.customer", "1.3");
		
		assertEquals("1.3", UserDevice.getMarketVersionFast("kr.co.garberex.arathi.customer"));
	}
}
