/*
 * Base response holding an integer status code and message, which the typed responses here extend
 * to add a payload. An exception is mapped to a code by its type, with a ServiceFailureException
 * supplying its own code. Any code equal to REQUEST_SUCCESS counts as success, and every other
 * value counts as failure. Fields are protected and setResponse is public, so subclasses and
 * callers may overwrite the status after construction.
 */
package kr.co.garberex.arathi.response;

import java.io.IOException;
import java.text.ParseException;

import javax.xml.parsers.ParserConfigurationException;

import kr.co.garberex.arathi.service.ServiceErrorCode;
import kr.co.garberex.arathi.service.ServiceFailureException;

import org.xml.sax.SAXException;

public class ServiceResponse implements BasicResponseInterface {

    protected int code;
    protected String message;

    public ServiceResponse() {
        // Integer.MIN_VALUE marks a response whose status has not been set; the exception
        // constructor reuses it for unrecognised exception types.
        this.code = Integer.MIN_VALUE;
        this.message = "";
    }

    public ServiceResponse(int code, String message) {
        setResponse(code, message);
    }

    /**
     * The first matching instanceof branch wins; the message keeps the exception's own text,
     * prefixed with its type name except for ServiceFailureException.
     */
    public ServiceResponse(Exception e) {
        if (e instanceof ServiceFailureException) {
            setResponse(((ServiceFailureException) e).getErrorCode(), e.getMessage());
        } else if (e instanceof SAXException) {
            setResponse(ServiceErrorCode.SAX_PARSE_ERROR, "SAXException: " + e.getMessage());
        } else if (e instanceof IOException) {
            setResponse(ServiceErrorCode.IO_ERROR, "IOException: " + e.getMessage());
        } else if (e instanceof ParserConfigurationException) {
            setResponse(ServiceErrorCode.SERIOUS_ERROR, "ParserConfigurationException: " + e.getMessage());
        } else if (e instanceof NumberFormatException) {
            setResponse(ServiceErrorCode.NUMBER_FORMAT_ERROR, "NumberFormatException: " + e.getMessage());
        } else if (e instanceof ParseException) {
            setResponse(ServiceErrorCode.PARSE_ERROR, "ParseException: " + e.getMessage());
        } else {
            setResponse(Integer.MIN_VALUE, "Unexpected Exception (" + e.getClass().toString() + "): " + e.getMessage());
        }
    }

    public void setResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public int getCode() {
        return this.code;
    }

    @Override
    public String getMessage() {
        return this.message;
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
