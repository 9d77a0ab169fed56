/*
 * Declares the operations every facade offers: checking service state, plus logging in and
 * resetting with a password and regID, each of which reports failure as ServiceFailureException.
 */
package kr.co.garberex.arathi.service;

import kr.co.garberex.arathi.data.ServiceStateConfig;

public abstract class BaseServiceFacade 
{
	abstract public ServiceStateConfig checkServiceState() throws ServiceFailureException;
	abstract public boolean login( String password, String regID ) throws ServiceFailureException;
	abstract public void reset( String password, String regID ) throws ServiceFailureException;
}
