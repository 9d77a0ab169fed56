package kr.co.garberex.arathi.common.exception;

/**
 * 잘못된 형태의 인스턴스를 생성하려 시도했을 경우 이 예외를 발생시켜서 호출자에게 알릴 수 있다.
 * 
 */
public class BuildException extends RuntimeException{
	
	private static final long serialVersionUID = -4949961802881833991L;

	public BuildException(String message) {
		super(message);
	}	
}
