/*
 * Static helpers used across the app for string, date, list, file and enum conversions, plus two
 * routines that set up the registered user record in MyDB. Date values are rendered and parsed
 * through the shared formatters declared at the top. Conversions between Calendar and DateTime
 * pass through the "yyyy-MM-dd HH:mm:ss" string form, so anything finer than a second is dropped.
 * The two createMyDB overloads pick the device phone number as the login email, create a random
 * password, reset the account on the server through a service facade, and then store the record
 * with MyDB.register.
 */
package kr.co.garberex.arathi.common;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.garberex.arathi.R;
import kr.co.garberex.arathi.data.ShopItemId;
import kr.co.garberex.arathi.data.UserEmailList;
import kr.co.garberex.arathi.database.CustomerDB;
import kr.co.garberex.arathi.database.CustomerRecord;
import kr.co.garberex.arathi.database.MyDB;
import kr.co.garberex.arathi.database.MyRecord;
import kr.co.garberex.arathi.database.ShopDB;
import kr.co.garberex.arathi.service.CustomerServiceFacade;
import kr.co.garberex.arathi.service.ServiceErrorCode;
import kr.co.garberex.arathi.service.ServiceFailureException;
import kr.co.garberex.arathi.service.ShopServiceFacade;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class UserUtils {
	
	/**
	 * Shared SecureRandom used only by getRandomPassword; getRandomDateTime creates its own plain
	 * Random instead.
	 */
	private static Random random = new SecureRandom();  
	private static final String dateFormat = "yyyy-MM-dd HH:mm:ss"; 
    /**
     * Uses the same pattern as fullFormat, so toStr(Calendar) output can be parsed by
     * toDateTime(String), and toStr(DateTime) output can be parsed by toCal(String).
     */
    public static final SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
    public static final DateTimeFormatter fullFormat = DateTimeFormat.forPattern(dateFormat);
    public static final DateTimeFormatter simpleFormat = DateTimeFormat.forPattern("yyyy-MM-dd");
    public static final DateTimeFormatter recommFormat = DateTimeFormat.forPattern("MM월 dd일");
    public static final DateTimeFormatter auctionLogFormat = DateTimeFormat.forPattern("MM-dd HH:mm");
    public static final DateTimeFormatter auctionFormat = DateTimeFormat.forPattern("yyyy년 MM월 dd일 HH시");
    public static final DateTimeFormatter nospaceFormat = DateTimeFormat.forPattern("yyyyMMdd_HHmmss"); 
	
	// formats a number starting with "0" as xxx-xxx(x)-xxxx, other values are returned as given
	public static String toPhoneFormat(String str) {
		String result = str;
		
		if (Empty.isEmpty(str)) {
			result = "";
		} else {
			// Only numbers starting with "0" are split. A 10-character value such as "0212345678"
			// becomes "021-234-5678", and an 11-character value such as "01012345678" becomes
			// "010-1234-5678".
			if (str.substring(0, 1).equals("0")) {
				if (str.length() <= 10) {
					result = String.format("%s-%s-%s",
							str.substring(0, 3),
							str.substring(3, 6),
							str.substring(6, str.length()));
				} else {
					result = String.format("%s-%s-%s",
							str.substring(0, 3),
							str.substring(3, 7),
							str.substring(7, str.length()));
				}
			}
		}
		
		return result;
	}		

public static MyDB createMyDB(Context context, ShopDB shopDB) {
	MyDB myDB = MyDB.getInstance(context);
	// The service is built with the email stored before this method runs, so the reset targets the
	// old account even though the record then gets the phone number as its email.
	ShopServiceFacade service = new ShopServiceFacade(myDB.getEmail());
	MyRecord myRec = MyDB.getInstance(context).getRegRecord();
	
	if (UserDevice.hasPhoneNumber(context)) {
		myRec.email = UserDevice.getMyPhoneNumber(context);
		myRec.password = getRandomPassword(6, myRec.email);
		myRec.regId = UserDevice.getRegId(context);

		// A failed reset is only printed, and the stored record keeps the old email and password.
		try {
			service.reset(myRec.password, myRec.regId);
		} catch (ServiceFailureException ex) {
			ex.printStackTrace();
			return myDB;
		}
		
		// Reached only after a successful reset, so the new phone-number email and password are
		// stored only once the server has accepted them.
		myDB.showing = true;
		myDB.register(myRec);		
	}
	
	return myDB;
}

public static MyDB createMyDB(Context context, CustomerDB customerDB) {
	MyDB myDB = MyDB.getInstance(context);

	try {
		MyRecord myRec = myDB.getRegRecord();
		
		myRec.regId = UserDevice.getRegId(context);
		
		// Migration step: the first CustomerDB record's name, email and password are copied into
		// MyDB, and the whole CustomerDB is then deleted so the copy is not repeated on a later
		// call.
		if (customerDB.getSize() >= 1) {
			Log.i("DEBUG_JS", String.format("[%s.createMyDB] create MyDB from ShopDB",
					context.getClass().getSimpleName()));
			 
			CustomerRecord customerRec = customerDB.getRecord(1);
			myRec.name = customerRec.name;
			myRec.email = customerRec.email;
			myRec.password = customerRec.password;			
			myDB.register(myRec);
			
			customerDB.deleteDB();			
		}

		// re-register with the device phone number as email and a new random password
		if (UserDevice.hasPhoneNumber(context) && myDB.registered()) {
			String phoneNum = UserDevice.getMyPhoneNumber(context);			
			// Skips the server reset when the stored email already equals the phone number, so
			// repeated calls do not keep changing the password.
			if (!myRec.email.equals(phoneNum)) {
				myRec.email = UserDevice.getMyPhoneNumber(context);
				myRec.password = getRandomPassword(6, phoneNum);

				// Unlike the ShopDB overload, this service uses the new phone-number email. If
				// reset throws, register is skipped and the catch shows the error as a toast.
				CustomerServiceFacade service = new CustomerServiceFacade(myRec.email);
				service.reset(myRec.password, myRec.regId);
				
				myDB.register(myRec);				
			}
		}
	} catch (ServiceFailureException ex) {
		ServiceErrorCode.toastErrorInThread(context, ex);        
    }	
	
	return myDB;
}

private static final String alphabetLower = "abcdefghijklmnopqrstuvwxyz";  

public static String getRandomPassword(int pw_len, String phone) {
	String key = "";
	
	// Two specific numbers always get the fixed password "1234". Every other number gets pw_len
	// random lowercase letters, so pw_len 6 gives one of 26^6 strings.
	if (!phone.equals("01000000001") && !phone.equals("01000000002")) {
		StringBuilder pwStr = new StringBuilder(pw_len);  
	    int i = 0;  
	    while (i < pw_len) {	// does not contain space character 
	        pwStr.append(alphabetLower.charAt(random.nextInt(alphabetLower.length())));  
	        i++;  
	    }  
	    key = pwStr.toString().trim();		
	} else {
		key = "1234";		
	}
    
    return key;  
}  

	/**
	 * Compares calendar fields in each DateTime's own zone, so two instants on the same day in
	 * different zones may still differ.
	 */
	public static boolean isSameDay(DateTime date1, DateTime date2) {
		return 
			(date1.getYear() == date2.getYear())
			&& (date1.getMonthOfYear() == date2.getMonthOfYear())
			&& (date1.getDayOfMonth() == date2.getDayOfMonth());
	}
	
//
//	visible 상태 설정하는 함수
//	
	public static void setVisibility(View view, boolean isVisible) {
		if (isVisible) {
			view.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE hides the view but keeps its layout space, unlike GONE.
			view.setVisibility(View.INVISIBLE);
		}
	}
	
	// convert int to four digital number string
	public static String to4DStr(int num) {
		String re = Integer.toString(num);  
	     // Pads to at least four digits: 7 becomes "0007" and 42 becomes "0042". Values of 1000 or
	     // more pass through unchanged (12345 stays "12345"), and any negative value becomes
	     // "0000".
	     if(num < 0) {  
	       re = "0000";  
	     }
	     else if(num < 10) {  
	   re = "000" + re;  
	     }
	     else if(num < 100) {  
	   re = "00"+ re;  
	     }
	     else if(num < 1000) {  
	   re = "0"+ re;  
	     }
	     
	     return re;
	}
	
	// 내림차순 정렬 함수
	public static ArrayList<Integer> reverse(ArrayList<Integer> array) {
		// Sorts the caller's list in place and returns that same list, so the argument is left in
		// descending order.
		Collections.sort(array);
		Collections.reverse(array);
		
		return array;
	}
	
	public static ArrayList<Integer> toArrayList(int[] ints) {
		ArrayList<Integer> re = new ArrayList<Integer>(0);
		
		for (int elem: ints) {
			re.add(elem);
		}
		
		return re;
	}

	public static ArrayList<String> toArrayList(String[] strs) {
		ArrayList<String> re = new ArrayList<String>(0);
		
		for (String elem: strs) {
			re.add(elem);
		}
		
		return re;
	}

	public static ArrayList<String> toArrayList(String str) {
		return toArrayList(new String[]{ str });
	}
	
	public static int[] toInts(ArrayList<Integer> array) {
		int[] result = new int[array.size()];
		
		int index = 0;
		// Each Integer is unboxed, so a null element throws NullPointerException.
		for (int elem: array) {
			result[index] = elem;
			index++;
		}
		
		return result;
	}
	
	public static ArrayList<String> toStrArray(UserEmailList array) {
		ArrayList<String> result = new ArrayList<String>(0);
		
		for (String value: array) {
			result.add(value);
		}
		
		return result;		
	}
	
	public static String toSubStr(String str, int len) {
		// Truncates to the first len characters: ("abcdef", 3) gives "abc", and shorter strings
		// are returned whole.
		if (str.length() > len) {
			return str.substring(0, len);
		} else {
			return str;
		}
	}	
	
//
//	DateTime 타입을 "yyyy-MM-dd HH:mm:ss" 형식의 문자열로 변환하는 함수
//	
	public static String toStr(DateTime date) {
		// A null date is replaced with Empty.dateTime instead of failing. The other toStr* date
		// formatters below do the same.
		if (date == null) {
			date = Empty.dateTime;
		}
		
		return fullFormat.print(date);
	}
		
	public static String toStrAuction(DateTime date) {
		if (date == null) {
			date = Empty.dateTime;
		}
		
		return auctionFormat.print(date);
	}
	
	public static String toStrAuctionLog(DateTime date) {
		if (date == null) {
			date = Empty.dateTime;
		}
		
		return auctionLogFormat.print(date);
	}
	
	public static String toStrSimple(DateTime date) {
		if (date == null) {
			date = Empty.dateTime;
		}
			
		return simpleFormat.print(date);
	}
	
	public static String toStrRecomm(DateTime date) {
		if (date == null) {
			date = Empty.dateTime;
		}
		
		return recommFormat.print(date);
	}

	public static String getAutoEmail(String prefix) {
		// The current time in "yyyyMMdd_HHmmss" form becomes the part before "@", and prefix
		// becomes the part after it.
		return String.format("%s@%s", nospaceFormat.print(new DateTime()), prefix);
	}
		
	public static String toHowLongRemainingInAuction(DateTime dateTime) {
		String result = "";
		
		if (dateTime == null) {
			dateTime = Empty.dateTime;
		}
		
		DateTime currentDateTime = new DateTime();
		// Once the end time has passed, the result is "종료" whatever the gap.
		if (currentDateTime.isAfter(dateTime)) {
			result = "종료";
		} else {
			DateTime today = new DateTime();
			// Whole days are counted from noon today, not from now. At 09:00 with an end tomorrow
			// at 18:00, the gap from noon is 30 hours, giving "1일후 종료".
			today = new DateTime(today.getYear(), today.getMonthOfYear(), today.getDayOfMonth(), 12, 0);
			Duration duration = new Duration(today, dateTime);
				
			if (duration.getStandardDays() >= 30) {
				result = String.format("1달 이상후 종료");
			} else if (duration.getStandardDays() >= 1) {
				result = String.format("%d일후 종료", duration.getStandardDays());
			} else if (duration.getStandardDays() == 0) {
				// Within the same day the hours are counted from now. With 6.5 hours left,
				// getStandardHours gives 6 and the text shows 7 hours. With only 1 hour or less
				// left, the text is "종료 임박".
				Duration druAlmost = new Duration(currentDateTime, dateTime);
				
				if (druAlmost.getStandardHours() > 1) {
					return String.format("%d시간이내 종료", druAlmost.getStandardHours() + 1);
				} else if (druAlmost.getStandardHours() >= 0) {
					return String.format("종료 임박");
				} else {
					result = "날짜계산 오류";
				}
			} else {
				result = "날짜계산 오류";
			}
		}
		
		return result;
	}
	
	public static String toHowLongAgo(DateTime date) {
		String result = "";
		
		if (date == null) {
			date = Empty.dateTime;
		}
				
		// Elapsed time from date to now. The largest whole unit reached is shown, truncated: 90
		// minutes gives "1시간전", and 45 seconds gives "45초전".
		Duration duration = new Duration(date, new DateTime());
		
		if (duration.getStandardDays() >= 30) {
			result = String.format("1달 이상");
		} else if (duration.getStandardDays() >= 1) {
			result = String.format("%d일전", duration.getStandardDays());
		} else if (duration.getStandardHours() >= 1) {
			result = String.format("%d시간전", duration.getStandardHours());
		} else if (duration.getStandardMinutes() >= 1) {
			result = String.format("%d분전", duration.getStandardMinutes());
		} else {
			result = String.format("%d초전", duration.getStandardSeconds());
		}
		
		return result;
	}
	
	public static DateTime toDateTime(String str) {
		if (str == null) {
			str = toStr(Empty.dateTime);
			Log.w("DEBUG_JS", String.format("[UserUtils.toDataTime] string = null"));
		}
		
		// Null and Empty.string both fall back to the formatted Empty.dateTime. Any other string
		// must match fullFormat exactly, or Joda's parseDateTime throws IllegalArgumentException.
		if (str.equals(Empty.string)) {
			str = toStr(Empty.dateTime);
			Log.w("DEBUG_JS", String.format("[UserUtils.toDataTime] string = empty"));
		}
		
		return fullFormat.parseDateTime(str);
	}
	
	public static DateTime trim(DateTime dateTime) {
		// Midnight at the start of the same day in the default zone. Hours, minutes, seconds and
		// milliseconds are dropped.
		return new DateTime(dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth(), 0, 0);
	}

	public static DateTime toDateTime(Calendar cal) {
		if (cal == null) {
			cal = Empty.calendar();
		}
		
		// Round-trips through the second-precision string, so milliseconds in the Calendar are
		// lost.
		return toDateTime(toStr(cal));
	}	
	
	public static Calendar toCal(DateTime dateTime) {
		if (dateTime == null) {
			dateTime = Empty.dateTime;
		}

		return toCal(toStr(dateTime));
	}
	
	public static String toStr(Calendar cal) {
		if (cal == null) {
			cal = Empty.calendar();
		}
		
		return formatter.format(cal.getTime());
	}
	
	public static Calendar toCal(String str) {
		// Starts at the current time, so an unparsable string logs an error and returns now
		// instead of throwing.
		Calendar cal = Calendar.getInstance();
		
		try {
			cal.setTime(formatter.parse(str));
		} catch (ParseException ex) {
			Log.e("DEBUG_JS", String.format("[UserUtils.toCal] invalid calendar string %s",
					str));
		}
		
		return cal;
	}

	public static String toStrItemId(ArrayList<ShopItemId> array) {
		// Output looks like "size = 2 :[0] 3,[1] 5," for item ids 3 and 5, and is Empty.string for
		// an empty list.
		return toStr(getInts(array));
	}
	
	public static int[] getInts(ArrayList<ShopItemId> array) {
		int[] results = new int[array.size()];
		
		int index = 0;
		for (ShopItemId elem: array) {
			results[index] = elem.getItemId();
			index++;
		}
		
		return results;
	}
	
	public static ArrayList<Integer> toIntList(ArrayList<ShopItemId> array) {
		ArrayList<Integer> results = new ArrayList<Integer>(0);
		
		for (ShopItemId elem: array) {
			results.add(elem.getItemId());
		}
		
		return results;
	}	

//
//	어떤 문자열이 숫자형인지 아닌지를 판별하는 함수
//	
	public static boolean isNumeric(String text) {
		// Optional sign followed by one or more digits: "-12" and "+7" match, while "1.5", "" and
		// " 3" do not. Length is not limited, so a match may still be too large for an int.
		Pattern p = Pattern.compile("[+-]?\\d+");
		Matcher m = p.matcher(text);
		return m.matches();
	}	
	
	public static boolean isNull(Object reference) {
		return (reference == null);
	}
	
	public static void checkNotNull(Context context, Object reference, String message) {
		if (reference == null) {
		  // The message is passed as the format argument of the error_config string resource.
		  throw new NullPointerException(context.getString(R.string.error_config, message));
		}
	}
	
	public static String toStr(String[] data) {
		String result = "";
		
		if (data.length > 0) {
			for (int i=0; i<data.length; i++) {
				// Each element is followed by a space, so {"a", "b"} gives "a b " with a trailing
				// space.
				result = result + data[i] + " ";
			}
		} else {
			result = Empty.string;
		}
		
		return result;
	}

	public static int toIndex(int size) throws IllegalArgumentException {
		if (size < 0) {
			throw new IllegalArgumentException(
					String.format("[toIndex] invalid size %d", size));
		}
		
		// Last valid index for a list of this size. Size 0 is accepted and gives -1.
		return size - 1;
	}

//	Method to check for a valid email
	public static boolean isEmail(String editText) {
		if(editText == null) {
			return false;			
		}

		String regex = "[\\w\\~\\-\\.]+@[\\w\\~\\-]+(\\.[\\w\\~\\-]+)+";

		return Pattern.matches(regex, editText.trim());
	}

	public static boolean toBoolean(int number) throws IllegalArgumentException {
		boolean result = true;
		// Only 0 and 1 are accepted. Any other value throws instead of being treated as true.
		if ((number != 0) && (number != 1)) {
			throw new IllegalArgumentException(
					String.format("[toBoolean] %d is not boolean", number));
		} 
		
		if (number == 1) {
			result = true;
		} else {
			result = false;
		}
			
		return result;
	}

	public static int toInt(boolean value) {
		int result = 0;
		
		if (value == true) {
			result = 1;
		} else {
			result = 0;
		}
		
		return result;
	}

	public static boolean hasError(int number) {
		boolean result = false;
		
		// Only -1 counts as an error, so other negative values return false.
		if (number == -1) {
			result = true;
		} else {
			result = false;
		}
		
		return result;
	}

	public static String toMessage(boolean isTrue, String msgTrue, String msgFalse) {
		String message = "";
		
		if (isTrue) {
			message = msgTrue;
		} else {
			message = msgFalse;
		}
		
		return message;
	}
	
	public static String toLine(String oneLine) {
		return oneLine + "\n";
	}
	
	public static String toStr(boolean value) {
		String result = "";
		
		if (value == true) {
			result = "True";
		} else {
			result = "False";
		}
		
		return result;
	}
 
	public static String toStr(Intent intent) {
		if (intent == null) {
			// Reports only whether the intent is null, for log messages.
			return "null";
		} else {
			return "not null";
		}
	}
	
	public static boolean isExist(String path) {
		File file = new File(path);
		return file.exists();
	}
	
	public static void toFile(Context context, String text, String path) {
		File file = new File(path);		

		UserDevice.createFileIfNotExist(file);
		
		try {
			// FileOutputStream without append truncates, so any earlier content at path is
			// replaced. The writer uses the platform default charset.
			FileOutputStream  fos = new FileOutputStream(file);
			BufferedWriter bufw = new BufferedWriter(new OutputStreamWriter(fos));
			bufw.write(text);
			bufw.close();
			fos.close();

			// Runs only after a successful write and close, so a failed write is not announced to
			// the media store.
			UserDevice.updateMedia(context, file);
		} catch (FileNotFoundException  ex) {
			ex.printStackTrace();			
		} catch (IOException  ex) {
			ex.printStackTrace();				
		}		
	}
	
	public static String toStr(String path) {
		File file = new File(path);
		String text = "";

		if (!file.exists()) {
			return Empty.string;
		}
		
		try (BufferedReader bufr = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
		    String readLine = null;
		    
		    while ((readLine = bufr.readLine()) != null ){
		    	// readLine strips line terminators, so a file holding "a", a newline and "b" comes
		    	// back as "ab". A read error returns whatever was joined so far.
		    	text = text + readLine;
		    }
		} catch (FileNotFoundException  ex) {
			ex.printStackTrace();			
		} catch (IOException  ex) {
			ex.printStackTrace();				
		}
		
		return text;
	}
	
	public static DateTime getRandomDateTime() {
		Random random = new Random();
		// Day is limited to 1–28 so every month gives a valid date. Every other field is drawn
		// from its full range.
		return new DateTime(random.nextInt(5) + 2010, random.nextInt(12) + 1, random.nextInt(28) + 1, random.nextInt(24), random.nextInt(60), random.nextInt(60));
	}
	
	// lists the files ending in "." + ext in the directory, null on failure
	public static String[] getFileNameList(String path, final String ext) {
		String[] fileList = null;	
		
		try {
			FilenameFilter fileFilter = new FilenameFilter() {

				@Override
				public boolean accept(File dir, String filename) {
					// Matches on the dot plus ext, so ext "txt" accepts "a.txt" but not "atxt".
					return filename.endsWith("." + ext);
				}
			};

			File dir = new File(path);
			File[] list = dir.listFiles(fileFilter);
			
			// listFiles returns null when path is not a readable directory. The resulting
			// NullPointerException is caught below and turned into a null result.
			fileList = new String[list.length];
			for(int i = 0; i < list.length; i++) {
				fileList[i] = list[i].getName();
			}
		} catch (Exception ex) {
			fileList = null;
		}		
		
		return fileList;
	}
	
	public static UserGlobal.NotificationCode toEnum(String key) {
		UserGlobal.NotificationCode result = UserGlobal.NotificationCode.noCode;
		
		for(UserGlobal.NotificationCode item : UserGlobal.NotificationCode.values()) {
			// Compares key with each constant's toString exactly. With no match, noCode is
			// returned.
			if (key.equals(item.toString())) {
				result = item;
				break;
			}
		}
		
		return result;
	}
	
	public static <T extends Enum<T>> T toEnum(Class<T> clazz, String str) {
		if (clazz != null && str != null) {
			try {
				// Input is trimmed and upper-cased, so " red " finds a constant named RED. Names
				// that are not all upper case, or unknown names, return null.
				return Enum.valueOf(clazz, str.trim().toUpperCase());
			} catch(IllegalArgumentException ex) {
			}
		}
		
		return null;
	}
	
	public static String toStr(int[] data) {
		String result = Empty.string;
		
		if (data.length >= 1) {
			result = String.format("size = %d :", data.length);
			for (int i = 0; i < data.length; i++) {
				result = result + String.format("[%d] %d,", i, data[i]); 
			}			
		}
		
		return result;
	}
	
	public static String toStr(ArrayList<?> data) {
		String result = Empty.string;
		
		if (data.size() > 0) {			
			// The output format is chosen by the type of the first element. Strings and Integers
			// print "[i] value, ", DateTimes print one fullFormat line each, and any other type
			// yields Empty.string.
			if (data.get(0) instanceof String) {		
				for (int i=0; i<data.size(); i++) {
					result = result + String.format("[%d] %s, ", i, data.get(i));
				}			
			} else if (data.get(0) instanceof Integer) {
				for (int i=0; i<data.size(); i++) {
					result = result + String.format("[%d] %d, ", i, data.get(i));
				}			
			} else if (data.get(0) instanceof DateTime) {
				for (int i=0; i<data.size(); i++) {
					result = result + String.format("[%d] %s\n", i, fullFormat.print((DateTime) data.get(i)) );
				}				
			}
		} 
		
		return result;
	}
	
}
