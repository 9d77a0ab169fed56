/*
 * Its constructor records a sales log through a service facade. If the call throws
 * ServiceFailureException, it logs the error code and message and shows the error to the user
 * through ServiceErrorCode.
 */
package kr.co.garberex.arathi.template;

import android.content.Context;
import android.util.Log;

import kr.co.garberex.arathi.service.ServiceErrorCode;
import kr.co.garberex.arathi.service.ServiceFailureException;
import kr.co.garberex.arathi.service.ShopServiceFacade;

public class TemplateServiceError {

	public TemplateServiceError(Context context) {
		
		try {
			ShopServiceFacade shopServiceFacade = new ShopServiceFacade("");
			shopServiceFacade.recordSalesLog(0, "", false, true);
			
		}
		catch(ServiceFailureException e) {
			Log.e("DEBUG_JS", String.format("[%s] error[%d] %s", 
							getClass().getSimpleName().trim(), e.getErrorCode(), e.getMessage()));
			// The context passed to the constructor is used only here, to show the error.
			ServiceErrorCode.toastErrorInThread(context, e);
		}
	}
}
