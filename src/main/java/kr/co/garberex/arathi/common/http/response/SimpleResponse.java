package kr.co.garberex.arathi.common.http.response;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kr.co.garberex.arathi.common.http.ServiceResultCode;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 정해진 xml형태 Response를 파싱하여 데이터를 저장하고 있는 클래스
 */
public class SimpleResponse implements ResponseInterface {
	public SimpleResponse() {
		setSimpleResponseData(DEFAULT_INIT_CODE, "");
	}
	public SimpleResponse(int rcode, String msg) {
		setSimpleResponseData(rcode, msg);
	}
	public SimpleResponse(ServiceResultCode rcode, String msg) {
		setSimpleResponseData(rcode.getCode(), msg);
	}
	
	/**
	 * Marks a response that no setter or parse has filled yet. The no-argument constructor starts
	 * from this value.
	 */
	public final static int DEFAULT_INIT_CODE = Integer.MIN_VALUE;
	
	
	/**
	 * Matches text such as "(key=1203)". The number must start with a digit from 1 to 9, so
	 * "(key=0123)" does not match.
	 */
	private final static String KEY_INFO_PATTERN = "[(]key=[1-9]+[0-9]*[)]"; 
	private final static String KEY_NUMBER_PATTERN = "[1-9]+[0-9]*";
	
	/**
	 * 서버문자를 통해서 로그인하기 위한 KEY값을 보내는 경우 이 KEY값을 메시지에서 알아내기 위한 메소드
	 * @return 메시지에서 찾은 KEY 값
	 * @throws NoValidKeyException 메시지 내에 유효한 KEY 정보가 없을 때 발생되는 에러
	 */
	public int getKeyInfoFromMessage() throws NoValidKeyException {
		try {			// 메시지에 유효한 키가 들어 있는가?			
			Pattern keyInfoPattern = Pattern.compile(KEY_INFO_PATTERN);
			Matcher matcher = keyInfoPattern.matcher(message);
			if (matcher.find() == false)	// 메시지에 유효한 KEY 정보가 없는 경우 
				throw new NoValidKeyException(message);
						
			// 메시지에 숫자로 된 유효한 KEY값이 존재하는가?
			String keyInfoString = matcher.group(0);
			// The first match always contains a run of digits, so this second find succeeds on it.
			// For "(key=1203)" it yields 1203.
			Pattern keyNumberPattern = Pattern.compile(KEY_NUMBER_PATTERN);
			matcher = keyNumberPattern.matcher(keyInfoString);	
			matcher.find();							
			// A key too large for an int throws NumberFormatException from here. It is not turned
			// into NoValidKeyException.
			return Integer.parseInt(matcher.group(0));		
			
		} catch (IllegalStateException e) {
			throw new NoValidKeyException(message);
		}		
	}	

	private int rcode;
	private String message = "";
	
	/**
	 * rcode 정수값 리턴
	 */
	public int getRcode() {
		return rcode;
	}
	
	/**
	 * 메시지 스트링 리턴
	 */
	public String getMessage() {
		return message;			
	}	
	
	/**
	 * 값 설정
	 */
	public void setSimpleResponseData(int rcode, String msg) {
		this.rcode = rcode;
		this.message = msg;
	}			
	
	/**
	 * Input stream으로부터 Parsing하여 데이터를 입력
	 */
	protected DefaultHandler parserHandler;	// 파서 핸들러
	public void setData(InputStream input) {
		SAXParserFactory parserCreator;
		SAXParser parser;
		try {
			parserCreator = SAXParserFactory.newInstance();
			parser = parserCreator.newSAXParser();
							
			// The handler is created on the first call and reused after that. A subclass can
			// assign parserHandler before calling setData to parse a different layout.
			if (parserHandler == null)
				parserHandler = new SimpleResponseXmlParserHandler(this);						
			
			// Parse and IO errors are printed and leave NOT_DEFINED_ERROR with the error's text, so
			// the caller sees the failure; it gets no exception.
			parser.parse(input, parserHandler);				
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			setSimpleResponseData(ServiceResultCode.NOT_DEFINED_ERROR.getCode(), e.toString());
		} catch (SAXException e) {
			e.printStackTrace();
			setSimpleResponseData(ServiceResultCode.NOT_DEFINED_ERROR.getCode(), e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			setSimpleResponseData(ServiceResultCode.NOT_DEFINED_ERROR.getCode(), e.toString());
		}
	}
	

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SimpleResponse)) return false;
		SimpleResponse opposite = (SimpleResponse) o;
		return 	(this.rcode == opposite.rcode && 
				 this.message.equals(opposite.message));
	}
	
	@Override
	public ServiceResultCode getServiceResult() {
		return ServiceResultCode.valueOf(rcode);
	}	
}
