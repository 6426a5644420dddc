/*
 * Drives the address-book screens under Robolectric against a test server that is started and
 * signed in before each test and stopped after it. The tests walk the company tree and a
 * department's members in AddressListActivity, opened from ContactUserInfoActivity rows, and check
 * the back stack and the breadcrumb while moving down and up. They check that a member's card
 * starts SMS and call intents only when it has a number. They also check the search screen's
 * result, its empty-keyword toast and its empty list.
 */
package com.chinamobile.qt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.qt.entity.AddressListEntity;
import com.chinamobile.qt.standard.view.activity.AddressListActivity;
import com.chinamobile.qt.standard.view.activity.AddressListSearchActivity;
import com.chinamobile.qt.standard.view.activity.ContactDetailActivity;
import com.chinamobile.qt.standard.view.activity.ContactUserInfoActivity;
import com.http.DataManager;
import com.http.StandIn;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.AppHost;
import standin.StandInServer;
import unnamed.CacheManager;

/**
 * The address book of zhaoliu's company c009 (two departments, two members each; sunqi has no mobile number).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {

    private StandInServer server;

    @Before
    public void signIn() throws Exception {
        // Signing in needs the server to be up, so the server is started first.
        server = AppHost.startServer();
        StandIn.signIn("zhaoliu", "123456");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Taps a row of ContactUserInfoActivity and opens the address list it starts. */
    private FragmentActivity openFromRow(String row) throws Exception {
        // setup() runs create, start and resume, so the row views exist before one is tapped.
        Activity info = Robolectric.buildActivity(ContactUserInfoActivity.class).setup().get();
        AppHost.act(info, "tap:" + row);
        // The intent the tap started is passed on unchanged, so AddressListActivity receives the
        // extras the row put in it.
        Intent next = shadowOf(info).getNextStartedActivity();
        FragmentActivity list = Robolectric.buildActivity(AddressListActivity.class, next).setup().get();
        // The list is returned only after AppHost.settle, so every test starts from a screen whose
        // pending work has run.
        AppHost.settle(list);
        return list;
    }

    /** The texts of the rows' views of that id in a shown list (the deepest level shown comes first in the layout). */
    private static List<String> texts(Activity activity, int listId, int textId) {
        List<String> texts = new ArrayList<>();
        EasyRecyclerView list = activity.findViewById(listId);
        // A list that is not shown yields an empty result, so a hidden level can never satisfy an
        // assertion meant for the visible one.
        if (list.getRecyclerView().isShown()) {
            // Only the rows laid out as children of the RecyclerView are read, so rows scrolled
            // off screen are not included.
            for (int i = 0; i < list.getRecyclerView().getChildCount(); i++) {
                TextView text = list.getRecyclerView().getChildAt(i).findViewById(textId);
                // Rows from another layout that lack this id are skipped instead of failing.
                if (text != null) {
                    texts.add(text.getText().toString());
                }
            }
        }
        return texts;
    }

    private static int crumbs(Activity activity) {
        // Counts the children of the first child of address_crumb. The tests expect 2 while a
        // department's members are shown and 1 after going back.
        return ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.address_crumb)).getChildAt(0)).getChildCount();
    }

    @Test
    public void theCompanyTreeGoesDownToADepartmentsMembersAndBackOneLevelAtATime() throws Exception {
        FragmentActivity list = openFromRow("contact_user_company_layout");
        // The tree loads asynchronously, so the assertion is retried through AppHost.until instead
        // of being checked once.
        AppHost.until(list, () -> assertEquals(Arrays.asList("综合办公室", "网络部"), texts(list, R.id.depart_list_recycler, R.id.department_item)));

        // Index 1 is the second department. Opening it loads its members and adds a second
        // breadcrumb level.
        AppHost.act(list, "item:depart_list_recycler:1");
        AppHost.until(list, () -> assertEquals(Arrays.asList("周八", "吴九"), texts(list, R.id.member_list_recycler, R.id.txt_user_name)));
        assertEquals(2, crumbs(list));

        // One back press leaves the member level: the breadcrumb drops to one and one back-stack
        // entry remains.
        list.onBackPressed();
        AppHost.settle(list);
        assertEquals(1, crumbs(list));
        assertEquals(1, list.getSupportFragmentManager().getBackStackEntryCount());
        // the members of that department now come from the cache
        server.store.list("users").remove(server.store.find("users", "openId", "u9004"));
        AppHost.act(list, "item:depart_list_recycler:1");
        AppHost.until(list, () -> assertEquals(Arrays.asList("周八", "吴九"), texts(list, R.id.member_list_recycler, R.id.txt_user_name)));

        // The first press pops the last back-stack entry; the second finds nothing to pop and
        // finishes the activity.
        list.onBackPressed();
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void myDepartmentListsItsMembersAndOpensTheCard() throws Exception {
        // Opens the signed-in user's own department and waits only for some member to appear.
        FragmentActivity list = openFromRow("contact_user_department_layout");
        AppHost.until(list, () -> assertFalse(texts(list, R.id.member_list_recycler, R.id.txt_user_name).isEmpty()));
        AppHost.act(list, "item:member_list_recycler:0");

        Intent card = shadowOf(list).getNextStartedActivity();
        // The entity travels as a Serializable inside a nested Bundle, so it is read back through
        // both keys.
        AddressListEntity contact = (AddressListEntity) card.getBundleExtra("key_contact_bundle").getSerializable("key_contact_entity");
        assertEquals(ContactDetailActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("赵六", contact.getUserName());
        assertEquals("综合办公室", contact.getDepartment());
        assertEquals("13900000011", contact.getPhotoNum());
    }

    private Activity card(String name, String mobile) {
        // Builds a card straight from an intent shaped like the one the lists send: a Bundle under
        // key_contact_bundle that holds the AddressListEntity under key_contact_entity. Only the
        // name, the mobile number and the department vary; the other constructor arguments are
        // fixed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class);
        Bundle bundle = new Bundle();
        AddressListEntity entity = new AddressListEntity(name, mobile, "", "党员", "");
        entity.setDepartment("综合办公室");
        bundle.putSerializable("key_contact_entity", entity);
        intent.putExtra("key_contact_bundle", bundle);
        return Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
    }

    @Test
    public void theCardTextsAndCallsTheNumberItShows() throws Exception {
        // CALL_PHONE is granted first, so tapping call is not held up by a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity card = card("周八", "13900000013");

        // Each tap is followed by taking the next started intent, so the SMS intent and the call
        // intent are checked one at a time, in order.
        AppHost.act(card, "tap:contact_detail_sms");
        Intent sms = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The number goes into the smsto: and tel: URIs exactly as the card holds it.
        assertEquals("smsto:13900000013", sms.getDataString());
        AppHost.act(card, "tap:contact_detail_call");
        Intent call = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000013", call.getDataString());

        // With an empty number, neither button starts anything, so a single null check covers both
        // taps.
        Activity noNumber = card("孙七", "");
        AppHost.act(noNumber, "tap:contact_detail_sms");
        AppHost.act(noNumber, "tap:contact_detail_call");
        assertNull(shadowOf(noNumber).getNextStartedActivity());
    }

    @Test
    public void searchFindsMembersOfMyCompanyAndOpensOne() throws Exception {
        Activity search = Robolectric.buildActivity(AddressListSearchActivity.class).setup().get();
        // A one-character keyword finds exactly one member of the signed-in user's company.
        AppHost.act(search, "type:contact_search_input=吴");
        AppHost.act(search, "tap:contact_search_button");
        AppHost.until(search, () -> assertEquals(Arrays.asList("吴九"), texts(search, R.id.recyclerView, R.id.txt_user_name)));

        // The card opened from a search result also carries the member's department.
        AppHost.act(search, "item:recyclerView:0");
        Intent card = shadowOf(search).getNextStartedActivity();
        AddressListEntity contact = (AddressListEntity) card.getBundleExtra("key_contact_bundle").getSerializable("key_contact_entity");
        assertEquals("吴九", contact.getUserName());
        assertEquals("网络部", contact.getDepartment());
    }

    @Test
    public void anEmptyKeywordAsksForANameAndANameNobodyHasShowsTheEmptyList() throws Exception {
        Activity search = Robolectric.buildActivity(AddressListSearchActivity.class).setup().get();
        // With nothing typed, the button only shows tip_name_is_null; ShadowToast reads the latest
        // toast shown.
        AppHost.act(search, "tap:contact_search_button");
        assertEquals(search.getString(R.string.tip_name_is_null), ShadowToast.getTextOfLatestToast());

        AppHost.act(search, "type:contact_search_input=张三");
        AppHost.act(search, "tap:contact_search_button");
        // The test takes the swipe-refresh view turning GONE as the sign that the request came
        // back with no rows and the empty list is shown.
        AppHost.until(search, () -> assertEquals(View.GONE, ((EasyRecyclerView) search.findViewById(R.id.recyclerView)).getSwipeToRefresh().getVisibility()));
    }
}
