/*
 * Drives the SMS invite flow with Robolectric. The home screen auto-opens InviteContactsDialog,
 * whose Invite button starts SMSSendActivity for a result that is fed back to the popup. Texts go
 * to the shadow SmsManager, and their delivery results decide whether the reward is claimed
 * through the promo service on the local GameServer. State shared across steps lives in the
 * SmsInvite singleton, the "sms-invites" preferences (views and last-seen), the SmsInviteConfig
 * system property and the Analytics event list. Each test starts with ann signed in, her data
 * loaded, telephony present and the singleton reset.
 */
package com.meldelix.gems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelix.gems.googleplay.R;
import com.meldelix.gems.server.GameServer;
import com.meldelix.gems.ui.gamelist.GemsGameListActivity;
import com.meldelix.gems.ui.sms.InviteContactsDialog;
import com.meldelix.gems.ui.sms.InviteContactsSentDialog;
import com.meldelix.gems.ui.sms.SMSSendActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmsInviteTest {
    private GameServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Count of Analytics events recorded before this test, so events() shows only this test's.
     */
    private int eventsBefore;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        eventsBefore = Analytics.getInstance().getEvents().size();
        // Clears the last send so a test that expects nothing sent sees null.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        // The singleton caches config and user data, so each test starts from a fresh one.
        forgetSmsInvite();
        // canInvite needs the telephony feature, as the test that turns it off shows.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        TestServer.signIn("ann@example.com", "ann", "pw");
        TestServer.loadUserData();
    }

    @After
    public void tearDown() throws Exception {
        // Only one test sets this property, and clearing it keeps its config out of later tests.
        System.clearProperty("SmsInviteConfig");
        server.stop();
    }

    /** The app's process starts anew: SmsInvite reads its config and the user's data again. */
    private static void forgetSmsInvite() throws Exception {
        // Clearing the private static field makes the next getInstance build a new SmsInvite.
        Field instance = SmsInvite.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The events of this test. */
    private String events() {
        List<String> all = Analytics.getInstance().getEvents();
        // Rendered as a list string so tests can search for one event's fields with contains.
        return all.subList(eventsBefore, all.size()).toString();
    }

    /** Opens the popup, taps Invite and returns the invite-all screen it starts for its result. */
    private SMSSendActivity inviteFrom(InviteContactsDialog popup) throws Exception {
        // Drains screens the popup started earlier so the next one read is the one Invite starts.
        while (shadowOf(popup).getNextStartedActivityForResult() != null) {
            // screens started earlier
        }
        popup.findViewById(R.id.invite_contacts).performClick();
        // The test idles until the Invite click has recorded its start for result.
        TestServer.idleUntil(() -> shadowOf(popup).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(popup).getNextStartedActivityForResult().intent;
        // Starts the app recorded meanwhile are cleared so later checks on the app see only new
        // starts.
        shadowOf(app).clearNextStartedActivities();
        return Robolectric.buildActivity(SMSSendActivity.class, next).setup().get();
    }

    private void answer(InviteContactsDialog popup, SMSSendActivity send, int button) {
        send.findViewById(button).performClick();
        // Every button used on the send screen must finish it.
        assertTrue(send.isFinishing());
        // The request intent lets receiveResult find the request code the popup used, and no
        // result data is passed.
        shadowOf(popup).receiveResult(send.getIntent(), shadowOf(send).getResultCode(), null);
    }

    @Test
    public void theHomeScreenPopsTheInviteUpWithItsRewardAndWithNoContactsItClosesWithItsEvent() throws Exception {
        // A single contact whose five-digit number does not count, so the invite finds no friends.
        TestContacts.fill("Ann", "12345");
        GemsGameListActivity home = Robolectric.buildActivity(GemsGameListActivity.class).setup().get();
        // The home screen opens the popup itself, marking it with the is-auto-pop extra.
        TestServer.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent auto = shadowOf(home).getNextStartedActivity();
        assertTrue(auto.getBooleanExtra("is-auto-pop", false));
        InviteContactsDialog popup = Robolectric.buildActivity(InviteContactsDialog.class, auto).setup().get();
        assertEquals("Get 100 free coins!", text(popup, R.id.dialog_title));
        assertEquals("Invite your friends to Gems by SMS and you get 100 coins.", text(popup, R.id.dialog_message));
        // Showing the popup records one view in the sms-invites preferences.
        assertEquals(1, app.getSharedPreferences("sms-invites", 0).getInt("views", 0));

        SMSSendActivity send = inviteFrom(popup);
        assertEquals("Send an invite to 0 friends from your contacts and get 100 coins.", text(send, R.id.dialog_message));
        // With no numbers, Invite closes the popup, logs no_contacts and sends nothing.
        answer(popup, send, R.id.invite_button);
        assertTrue(popup.isFinishing());
        assertTrue(events().contains("[performance, sms_invite, no_contacts, null, null, 1, null]"));
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

        // Back home, the popup waits a day; the create page still offers the invite.
        shadowOf(app).clearNextStartedActivities();
        // This home screen must not auto-start the popup: the only start the app records is the
        // one the option's click makes, as the two checks below prove.
        ActivityController<GemsGameListActivity> again = Robolectric.buildActivity(GemsGameListActivity.class).setup();
        ViewGroup options = again.get().findViewById(R.id.game_create_options);
        TestServer.idleUntil(() -> options.getChildCount() > 0);
        // Create options are found by their InviteType tag once they have loaded.
        View sms = options.findViewWithTag(GameCreateView.InviteType.SMSInvite);
        assertEquals("Invite friends by SMS and get 100 coins", text(sms, R.id.game_create_option_description));
        sms.performClick();
        assertEquals(InviteContactsDialog.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theFirstHomeScreenAfterSignUpOffersTheInviteOnceTheUsersDataHasLoaded() throws Exception {
        // Bob's is a new account, and resetting the singleton drops what it read for ann.
        TestServer.signIn("bob@example.com", "bob", "pw");
        forgetSmsInvite();
        GemsGameListActivity home = Robolectric.buildActivity(GemsGameListActivity.class).setup().get();
        ViewGroup options = home.findViewById(R.id.game_create_options);
        // The option appears only once bob's data has arrived; the test times out otherwise.
        TestServer.idleUntil(() -> options.findViewWithTag(GameCreateView.InviteType.SMSInvite) != null);
    }

    @Test
    public void invitingAllSendsOneSmsPerContactAndClaimsTheRewardOnce() throws Exception {
        // Of four contacts, Short's five-digit number is dropped, leaving the 3 friends the screen
        // counts.
        TestContacts.fill("Mom", "555-123-4567", "Bob", "555 222 3333", "Short", "12345", "Zed", "(555) 999-0000");
        InviteContactsDialog popup = Robolectric.buildActivity(InviteContactsDialog.class).setup().get();
        SMSSendActivity send = inviteFrom(popup);
        assertEquals("Send an invite to 3 friends from your contacts and get 100 coins.", text(send, R.id.dialog_message));
        assertEquals("I'm playing Gems. Play Gems with me!", text(send, R.id.preview_sms_message));
        answer(popup, send, R.id.invite_button);

        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        assertEquals("I'm playing Gems. Play Gems with me!", sms.getLastSentTextMessageParams().getText());
        // The last text went to one of the numbers the invite found.
        assertTrue(SmsInvite.getInstance().findContactNumbers(app).contains(sms.getLastSentTextMessageParams().getDestinationAddress()));
        // The three sends' results come back; the sent count is told once all three are in.
        PendingIntent sent = sms.getLastSentTextMessageParams().getSentIntent();
        // The last send's pending intent is fired three times to stand for the three delivery
        // results.
        sent.send(app, Activity.RESULT_OK, null);
        sent.send(app, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        // After two of three results, no invite_sent event is logged yet.
        assertFalse(events().contains("invite_sent"));
        sent.send(app, Activity.RESULT_OK, null);
        TestServer.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        // With two sent and one failed, the popup closes and the reward dialog opens.
        assertTrue(popup.isFinishing());
        InviteContactsSentDialog reward = Robolectric.buildActivity(InviteContactsSentDialog.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("Thanks for inviting your friends! You got 100 coins.", text(reward, R.id.dialog_message));
        // The coin grant arrives from the server asynchronously.
        TestServer.idleUntil(() -> ServiceLocator.getUserService().getCurrentUser().getCoin() == 100);
        // The server keeps the claimed promo in the account's RedeemedPromos custom data.
        assertEquals("[\"sms_invite\"]", server.accounts.byEmail("ann@example.com").customData.get("RedeemedPromos"));
        // Successes and failures are logged as separate events with counts 2 and 1.
        assertTrue(events().contains("[flows, sms_invite, invite_sent, success, null, 2, null]"));
        assertTrue(events().contains("[flows, sms_invite, invite_sent, fail, null, 1, null]"));
        reward.findViewById(R.id.reward_ok_button).performClick();
        assertTrue(reward.isFinishing());
        // Once redeemed, the invite is no longer offered.
        assertFalse(SmsInvite.getInstance().canInvite());

        // A second claim of the same promotion, as from another device, is refused by the server.
        ServiceLocator.getPromoService().requestPromo(app, "sms_invite",
                new SmsInviteRequestCallback(SmsInvite.getInstance()), CallbackThread.BackgroundThreadCallbackToUI);
        // The refusal shows as a toast, and the account keeps exactly 100 coins.
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You already got this reward.", ShadowToast.getTextOfLatestToast());
        assertEquals(100, server.accounts.byEmail("ann@example.com").coin);
    }

    @Test
    public void closingAtEachStepSendsNothing() throws Exception {
        TestContacts.fill("Mom", "555-123-4567");
        ActivityController<InviteContactsDialog> popup = Robolectric.buildActivity(InviteContactsDialog.class,
                new Intent(app, InviteContactsDialog.class).putExtra("is-auto-pop", true)).setup();
        // Closing the auto-opened popup finishes it and logs a load_popup cancel event.
        popup.get().findViewById(R.id.close_button).performClick();
        assertTrue(popup.get().isFinishing());
        popup.destroy();
        assertTrue(events().contains("[flows, sms_invite, load_popup, cancel, null, 1, null]"));

        InviteContactsDialog again = Robolectric.buildActivity(InviteContactsDialog.class).setup().get();
        // Closing the send screen returns to the popup, which stays open, and no text is sent.
        answer(again, inviteFrom(again), R.id.close_button);
        assertFalse(again.isFinishing());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    @Test
    public void onlyATelephoneWithTheUnredeemedPromoInvitesAndThePopupWaitsBetweenViews() throws Exception {
        SmsInvite invite = SmsInvite.getInstance();
        // Fresh state: telephony on, promo unredeemed and no views recorded.
        assertTrue(invite.canInvite() && invite.shouldShowInvite());
        // At four recorded views the popup is no longer shown.
        app.getSharedPreferences("sms-invites", 0).edit().putInt("views", 4).commit();
        assertFalse(invite.shouldShowInvite());
        // With views reset but last-seen set to now, the wait between views keeps it hidden.
        app.getSharedPreferences("sms-invites", 0).edit().putInt("views", 0).putLong("last-seen", System.currentTimeMillis()).commit();
        assertFalse(invite.shouldShowInvite());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        assertFalse(invite.canInvite());

        // Until the user's data is known the promo counts as redeemed.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        forgetSmsInvite();
        // ServiceLocator.init drops the loaded user data, so the new instance sees none until
        // loadUserData.
        ServiceLocator.init();
        assertFalse(SmsInvite.getInstance().canInvite());
        TestServer.loadUserData();
        assertTrue(SmsInvite.getInstance().canInvite());
    }

    @Test
    public void familyNamesComeFirstUpToTheMostContactsAndOddNumbersAreLeftOut() throws Exception {
        // With the fourth config value at 2, only the two family contacts, My Mom and Dad, are
        // kept.
        System.setProperty("SmsInviteConfig", "[100, 86400, 3, 2, \"sms_invite\", \"Hi\"]");
        // Anna's +44 number and Ann Short's seven-digit number are left out, and Dad's number,
        // listed twice, appears once.
        TestContacts.fill("Zed", "555-000-1111", "Anna", "+44 20 7946 0958", "Dad", "555-123-4567",
                "Ann Short", "555-1234", "My Mom", "+1 555 765 4321", "Dad again", "555-123-4567");
        SmsInvite invite = SmsInvite.getInstance();
        // Order is not under test, so results are sorted before comparing.
        assertEquals(Arrays.asList("+1 555 765 4321", "555-123-4567"), sorted(invite.findContactNumbers(app)));
        System.setProperty("SmsInviteConfig", "[100, 86400, 3, 5, \"sms_invite\", \"Hi\"]");
        // loadConfig re-reads the property without resetting the singleton. With the value raised
        // to 5, Zed's number joins, and the list stops at the three numbers that qualify.
        invite.loadConfig(ExperimentConfig.getConfig());
        assertEquals(Arrays.asList("+1 555 765 4321", "555-000-1111", "555-123-4567"), sorted(invite.findContactNumbers(app)));
    }

    @Test
    public void contactsWithAnEmptyOrMissingNumberAreLeftOut() throws Exception {
        // Empty, bare plus and null numbers are all dropped, so only Brother's remains.
        TestContacts.fill("Mom", "", "Dad", "+", "Sister", null, "Brother", "555-123-4567");
        assertEquals(Arrays.asList("555-123-4567"), SmsInvite.getInstance().findContactNumbers(app));
    }

    @Test
    public void theFirstRedemptionIsStoredWhenTheUserHasNoRedeemedPromosYet() throws Exception {
        // A null RedeemedPromos entry stands for a user who has claimed nothing yet.
        server.accounts.byEmail("ann@example.com").customData.put("RedeemedPromos", null);
        TestServer.loadUserData();
        SmsInvite invite = SmsInvite.getInstance();
        assertTrue(invite.canInvite());
        // Marking the promo redeemed takes effect locally at once, while the server copy is
        // written later, hence the wait.
        invite.markPromoRedeemed();
        assertFalse(invite.canInvite());
        TestServer.idleUntil(() -> "[\"sms_invite\"]".equals(
                server.accounts.byEmail("ann@example.com").customData.get("RedeemedPromos")));
    }

    private static List<String> sorted(List<String> numbers) {
        // Sorts the given list in place and returns it, so the caller's list is changed.
        java.util.Collections.sort(numbers);
        return numbers;
    }

    @Test
    public void whenEverySmsFailsThePopupClosesWithItsToastAndNothingIsClaimed() throws Exception {
        // Two contacts, so two delivery results are awaited.
        TestContacts.fill("Mom", "555-123-4567", "Dad", "555-765-4321");
        InviteContactsDialog popup = Robolectric.buildActivity(InviteContactsDialog.class).setup().get();
        answer(popup, inviteFrom(popup), R.id.invite_button);
        PendingIntent sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent();
        sent.send(app, SmsManager.RESULT_ERROR_NO_SERVICE, null);
        // One failure out of two leaves the popup open.
        assertFalse(popup.isFinishing());
        sent.send(app, SmsManager.RESULT_ERROR_RADIO_OFF, null);
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        // With every send failed, the toast points at the SMS permission and the popup closes.
        assertEquals("No invite could be sent. Check that Gems may send SMS.", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isFinishing());
        assertTrue(events().contains("[flows, sms_invite, permissions_error, view, null, 1, null]"));
        // RedeemedPromos stays an empty list and the invite is still offered, so nothing was
        // claimed.
        assertEquals("[]", server.accounts.byEmail("ann@example.com").customData.get("RedeemedPromos"));
        assertTrue(SmsInvite.getInstance().canInvite());
    }
}
