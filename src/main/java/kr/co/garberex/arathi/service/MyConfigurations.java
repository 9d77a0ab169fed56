package kr.co.garberex.arathi.service;

public class MyConfigurations 
{
	public static final int DEFAULT_REVISION = 0;
	
	public static final String HOST_NAME = "https://service-host.example/";
	
	// 만약 로컬서버를 사용할 경우 DocumentRoot를 확인하고 그 아래의 경로 중 아라시 서비스가 있는 디렉토리를 입력하면 됨
	public static final String SERVICE_MAIN_PATH = "vvip/service/main.php";
	
	
	// Full URL of the main service entry point.
	public static String getServiceUrl()
	{
		// HOST_NAME ends with a slash and SERVICE_MAIN_PATH starts without one, so the joined URL
		// has exactly one separator.
		return onHost(HOST_NAME + SERVICE_MAIN_PATH); 
	}
	
	// The system property arathi.server (e.g. http://127.0.0.1:8080/), when set, takes the place of
	// the scheme and host of the given URL; the path is kept. Unset, the URL stays as it is.
	public static String onHost(String url)
	{
		String server = System.getProperty("arathi.server");
		if (server == null || server.length() == 0) return url;
		
		int path = url.indexOf('/', url.indexOf("//") + 2);
		return server + url.substring(path + 1);
	}
}
