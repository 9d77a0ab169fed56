/*
 * An inert BaseServiceFacade: checkServiceState returns null, login returns false, and reset and
 * doNothing do nothing, so callers can use it where no service should be contacted.
 */
package kr.co.garberex.arathi.service;

import kr.co.garberex.arathi.data.ServiceStateConfig;

public class MockServiceFacade extends BaseServiceFacade 
{
	public void doNothing() throws ServiceFailureException
	{
	
	}

	@Override
	public ServiceStateConfig checkServiceState() throws ServiceFailureException {
		return null;
	}

	@Override
	public void reset(String password, String regId) throws ServiceFailureException {
		
	}

	@Override
	public boolean login(String password, String regId) throws ServiceFailureException {
		return false;
	}
}
