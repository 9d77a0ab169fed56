/*
 * Takes four customers through a shop's membership. All four start with a request, and one is set
 * to accepted ahead of time so it can be deleted. The shop then accepts, rejects and deletes, and
 * an unknown number fails with an error code. After that the test reads the customer and candidate
 * lists and the check-ins, loads CustomerDB through CustomerDBUpdater, and shows those rows in
 * CustomerDBAdapter's normal and checkable forms.
 */
package kr.co.garberex.arathi.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import kr.co.garberex.arathi.R;
import kr.co.garberex.arathi.StandInTest;
import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.data.CustomerCheckInStateList;
import kr.co.garberex.arathi.data.UserEmailList;
import kr.co.garberex.arathi.database.CustomerDB;
import kr.co.garberex.arathi.database.CustomerDBUpdater;
import kr.co.garberex.arathi.service.CustomerServiceFacade;
import kr.co.garberex.arathi.service.ServiceErrorCode;
import kr.co.garberex.arathi.service.ServiceFailureException;
import kr.co.garberex.arathi.service.ShopServiceFacade;
import kr.co.garberex.arathi.view.adapter.CustomerDBAdapter;
import kr.co.garberex.arathi.view.adapter.UserDBAdapter;

/** J33: shop customer membership, check-ins, CustomerDB and its adapters. */
public class ShopMembershipTest extends StandInTest {
	
	@Test
	public void acceptedAndCandidateCustomersReachTheCustomerList() throws ServiceFailureException {
		Context context = RuntimeEnvironment.getApplication();
		state.addShop("shop@x.kr", "가게", 34);
		// Only the first customer gets a reg id, which is read back from CustomerDB below.
		state.addUser("customer", "01011112222", "홍길동", "abcdef").regId = "reg-a";
		state.addUser("customer", "01033334444", "김철수", "abcdef");
		state.addUser("customer", "01055556666", "이영희", "abcdef");
		state.addUser("customer", "01077778888", "박민수", "abcdef");
		for (String customer : new String[] { "01011112222", "01033334444", "01055556666", "01077778888" })
			state.setMembership("shop@x.kr", customer, "REQ");
		// Overrides the fourth customer's REQ to ACC, so deleteMyCustomer acts on an existing
		// customer.
		state.setMembership("shop@x.kr", "01077778888", "ACC");
		ShopServiceFacade service = new ShopServiceFacade("shop@x.kr");
		
		assertTrue(service.acceptMyCustomerRequest("01011112222"));
		assertTrue(service.rejectMyCustomerRequest("01033334444"));
		assertTrue(service.deleteMyCustomer("01077778888"));
		try {
			// A number with no membership row fails with FAILURE_REQUIRE_INFO_NOT_EXIST.
			service.acceptMyCustomerRequest("01099999999");
			fail();
		} catch (ServiceFailureException e) {
			assertEquals(ServiceErrorCode.FAILURE_REQUIRE_INFO_NOT_EXIST, e.getErrorCode());
		}
		// After the rejection and the deletion, only the first customer is accepted and only the
		// third is still a candidate.
		assertEquals(new UserEmailList("01011112222"), service.getMyCustomerList());
		assertEquals(new UserEmailList("01055556666"), service.getMyCustomerCandidateList());
		assertEquals("REJ", state.membership("shop@x.kr", "01033334444").state);
		assertEquals("홍길동", service.getCustomerUserName("01011112222"));
		
		new CustomerServiceFacade("01011112222").checkIn();
		new CustomerServiceFacade("01055556666").checkIn();
		// Both customers checked in, but only the accepted one appears in the shop's check-in
		// states.
		CustomerCheckInStateList checkIns = service.getMyCustomerCheckInStates();
		assertEquals(1, checkIns.size());
		assertTrue(checkIns.get("01011112222").isLoggedOn());
		
		CustomerDB customerDB = CustomerDB.getInstance(context);
		new CustomerDBUpdater(customerDB, "shop@x.kr");
		// The store holds the accepted customer at VIP level and the candidate at candidate level,
		// two rows in all.
		assertEquals(2, customerDB.getSize());
		assertEquals(UserGlobal.UserLevel.VIP, customerDB.getRecord("01011112222").level);
		assertEquals("reg-a", customerDB.getRecord("01011112222").regId);
		assertEquals(UserGlobal.UserLevel.candidate, customerDB.getRecord("01055556666").level);
		
		CustomerDBAdapter rows = new CustomerDBAdapter(context);
		assertEquals(2, rows.getCount());
		// The row for a customer is found through dbIds, the local row ids, rather than by a fixed
		// position.
		View row = rows.getView(rows.dbIds.indexOf(customerDB.getId(CustomerDB.Column.email, "01055556666")), null, null);
		assertEquals("이영희", ((TextView) row.findViewById(R.id.customerlist_row_customerName)).getText().toString());
		
		// The checkable form takes the emails to show as checked; here it shows one row.
		CustomerDBAdapter checkable = new CustomerDBAdapter(context, UserDBAdapter.RowType.Checkable, new ArrayList<String>(Arrays.asList("01011112222")));
		assertEquals(1, checkable.getCount());
		View checkRow = checkable.getView(0, null, null);
		// The stored number is shown with dashes.
		assertEquals("010-1111-2222", ((TextView) checkRow.findViewById(R.id.customerlist_row_checkable_phoneNumber)).getText().toString());
		assertTrue(checkRow.findViewById(R.id.customerlist_row_checkable_checkbox).isSelected());
		// Clicking a checked row unchecks it and returns false, which leaves no checked positions.
		assertFalse(checkable.clicked(checkRow, 0));
		assertEquals(0, checkable.getCheckedPositions().size());
	}
}
