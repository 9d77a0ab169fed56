/*
 * Customer settings for the shared registration screen: a customer background colour, the CUSTOMER
 * user type and a customer service facade built from the phone number. It registers the phone
 * number, password and regId in MyDB. New users are sent to MyShopReg and existing users to
 * Welcome.
 */
package kr.co.garberex.arathi.customer.view;

import android.widget.LinearLayout;

import kr.co.garberex.arathi.customer.R;
import kr.co.garberex.arathi.database.MyDB;
import kr.co.garberex.arathi.database.MyRecord;
import kr.co.garberex.arathi.service.BaseServiceFacade;
import kr.co.garberex.arathi.service.CustomerServiceFacade;
import kr.co.garberex.arathi.service.type.UserType;
import kr.co.garberex.arathi.view.BaseMyReg;

/**
 * 고객용 등록 화면<br>
 * 신규사용자: MyShopReg 로 이동한다<br>
 * 기존사용자: Welcome 으로 이동한다<br> */
public class MyReg extends BaseMyReg {

	@Override
	public void setBackground(LinearLayout linearLayout) {
		linearLayout.setBackgroundColor(getResources().getColor(R.color.background_customer));
	}

	@Override
	public Class<?> getNewCaseActivity() {
		return MyShopReg.class;
	}

	@Override
	public UserType getUserType() {
		return UserType.CUSTOMER;
	}

	@Override
	public Class<?> getExsitingCaseActivity() {
		return Welcome.class;
	}

	@Override
	public BaseServiceFacade getServiceFacade(String phoneNumber) {
		return new CustomerServiceFacade(phoneNumber);
	}

	@Override
	public void registerMyDB(String phoneNumber, String password, String regId, BaseServiceFacade service) {
		// Only the phone number, password, the true flag and regId come from the arguments; the id
		// is fixed at 0 and the other two text fields are empty.
		MyDB.getInstance(this)
			.register(new MyRecord(0, "", phoneNumber, "", password, true, regId));
	}

	@Override
	public String getRecHelpText() {
		return "password를 모르시면 단골 도매샵으로 문의주세요\n\n문자로 새 비밀번호를 보내 드리겠습니다";
	}
}
