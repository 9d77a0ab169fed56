/*
 * Turns an encoded image string or an exception into a status code, message and Bitmap,
 * implementing BasicResponseInterface directly instead of extending ServiceResponse. Error paths
 * place a 1×1 placeholder bitmap, so getImage is not null there.
 */
package kr.co.garberex.arathi.response;

import android.graphics.Bitmap;

import java.io.IOException;

import kr.co.garberex.arathi.service.ServiceErrorCode;
import kr.co.garberex.arathi.util.BitmapUtil;

public class ItemImageResponse implements BasicResponseInterface {
	
    private int code;
    private String message = "";
    private Bitmap image;

    /**
     * Only IOException gets its own code; any other exception type is reported with
     * Integer.MIN_VALUE and its class name.
     */
    public ItemImageResponse(Exception e) {
    	if (e instanceof IOException) {
        	setResponseWithEmptyImage(ServiceErrorCode.IO_ERROR, "IOException: " + e.getMessage());
        } else {
    		setResponseWithEmptyImage(Integer.MIN_VALUE, "Unexpected Exception (" + e.getClass().toString() + "): " + e.getMessage());
    	}
    }
    
    /**
     * An empty string is an error with an empty message; otherwise the code is set to success and
     * the message stays at its empty default.
     */
    public ItemImageResponse(String imageDataString) {
    	if (imageDataString.length() == 0) {
    		setResponseWithEmptyImage(ServiceErrorCode.EMPTY_DATA_ERROR, "");
    	} else {
    		this.code = ServiceErrorCode.REQUEST_SUCCESS;
    		this.image = BitmapUtil.decode(imageDataString);
    	}
    }
    
    private void setResponseWithEmptyImage(int code, String message) {
    	this.code = code;
    	this.message = message;
    	
    	this.image = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);	// for null pointer
    }
    
	@Override
	public int getCode() {
		return this.code;
	}

	@Override
	public String getMessage() {
		return this.message;
	}
	
	public Bitmap getImage() {
		return this.image;
	}

	@Override
	public boolean isSuccess() {
		return this.code == ServiceErrorCode.REQUEST_SUCCESS;
	}
	
	@Override
    public boolean isFailure() {
        return this.code != ServiceErrorCode.REQUEST_SUCCESS;
    }

}
