package com.ralbelia.ralbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import java.io.File;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class GroupsLiveLinkTest extends AppDriver {
    private void openGroups(String user, String password) {
        login(user, password);
        menu("Groups and sites");
        // The root groups have shown, so the tree's first answer is in.
        waitFor("the groups", () -> texts(R.id.GR_scrollLayout).contains("North region"));
    }

    private void openSite(String group, String site) {
        tapRow(R.id.GR_scrollLayout, group);
        // "sites" appears only in a group holding sites.
        waitFor("the subgroups", () -> texts(R.id.GR_scrollLayout).contains("sites"));
        click(R.id.GR_scrollLayout, "sites");
        tapRow(R.id.GR_scrollLayout, site);
        // Tapping a site opens its options box, which carries the live-link button.
        assertTrue(box(), box().contains("SITE OPTIONS"));
    }

    // live-links to the device of the site and waits for the commands box
    private void link(String device, String password) {
        app.findViewById(R.id.IB_livelink).performClick();
        waitFor("the devices", () -> texts(R.id.IB_scrollLayout).contains(device));
        click(R.id.IB_scrollLayout, device);
        type(R.id.IB_textentry, password);
        ok();
    }

    private void waitForState(String state) {
        // The state line changes only through the app's polls, hence the moving clock.
        waitWhilePolling(state, () -> box().contains("current state: " + state));
    }

    @Test
    public void browsesTheGroupTree() {
        openGroups("anna", "secret1");
        tapRow(R.id.GR_scrollLayout, "g1");
        waitFor("the subgroups", () -> texts(R.id.GR_scrollLayout).contains("Harbour annex"));
        assertTrue(texts(R.id.GR_scrollLayout).contains("sites"));
        click(R.id.GR_scrollLayout, "sites");
        assertTrue(texts(R.id.GR_scrollLayout).containsAll(Arrays.asList("Harbour Store", "North Depot")));
        ((ViewGroup) app.findViewById(R.id.GR_scrollLayout)).getChildAt(0).performClick();
        waitFor("the group", () -> texts(R.id.GR_scrollLayout).contains("Harbour annex"));
        ((ViewGroup) app.findViewById(R.id.GR_scrollLayout)).getChildAt(0).performClick();
        waitFor("the root", () -> texts(R.id.GR_scrollLayout).contains("South region"));
    }

    @Test
    public void groupWithNothingBelowSaysSo() {
        openGroups("anna", "secret1");
        tapRow(R.id.GR_scrollLayout, "g1");
        waitFor("the subgroups", () -> texts(R.id.GR_scrollLayout).contains("Harbour annex"));
        // g3 has neither subgroups nor sites.
        tapRow(R.id.GR_scrollLayout, "g3");
        waitFor("the answer", () -> dialog().equals("No more groups available!"));
    }

    @Test
    public void blockAndUnblockAllSites() throws Exception {
        openGroups("anna", "secret1");
        openSite("g1", "s1");
        app.findViewById(R.id.IB_block).performClick();
        // the block's answer cancels the client that the menu's command would use: let the app handle it first
        waitFor("the block's answer", () -> logged("BLOCK successful"));
        assertEquals("true", item("sites", "s1").getString("blocked"));
        menu("Unblock all sites");
        waitFor("all unblocked", () -> item("sites", "s1").optString("blocked").equals("false")
                && item("sites", "s3").optString("blocked").equals("false"));
    }

    @Test
    public void liveLinkConnectsAndCommandsThePanel() throws Exception {
        openGroups("anna", "secret1");
        openSite("g1", "s1");
        // "12" is too short: the box keeps only the chosen device and asks for the password again.
        link("Harbour Panel", "12");
        assertEquals(Arrays.asList("Harbour Panel"), texts(R.id.IB_scrollLayout));
        assertEquals("please enter a password!", dialog());
        type(R.id.IB_textentry, "1234");
        ok();
        waitForState("Disarmed");
        assertTrue(box().contains("Harbour Panel"));

        click(R.id.IB_scrollLayout, "arm");
        waitForState("Armed");
        assertEquals("Armed", item("devices", "d1").getString("armState"));

        click(R.id.IB_scrollLayout, "part arm");
        // Part arming asks for the area to arm.
        click(R.id.IB_scrollLayout, "Office");
        ok();
        waitForState("Part armed Office");

        click(R.id.IB_scrollLayout, "snapshot");
        click(R.id.IB_scrollLayout, "Front door");
        ok();
        // The snapshot arrives through the polls, not in the command's own answer.
        waitWhilePolling("the snapshot", () -> dialog().equals("Snapshot has been downloaded"));
        File folder = new File(Environment.getExternalStorageDirectory(), "Snapshots/anna/Harbour Store/Harbour Panel/Shop floor/Front door");
        // Exactly one file, saved under user, site, panel, area and camera.
        assertEquals(1, folder.listFiles().length);

        click(R.id.IB_scrollLayout, "disconnect");
        waitFor("unlinked", () -> item("devices", "d1").optString("link").equals("off"));
    }

    @Test
    public void wrongPanelPasswordEndsTheLink() {
        openGroups("anna", "secret1");
        openSite("g1", "s1");
        // The device, not the app, refuses the password, so the refusal comes only through the
        // polls.
        link("Harbour Panel", "9999");
        waitWhilePolling("the refusal", () -> dialog().contains("The device password is incorrect"));
    }

    @Test
    public void textMessageWakesThePanel() {
        openGroups("anna", "secret1");
        openSite("g1", "s2");
        link("Depot Panel", "4321");
        // This panel is woken by text message: OK sends "LINK" and the password to its number.
        waitFor("the text message box", () -> box().contains("SEND TEXT MESSAGE"));
        ok();
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+64210000001", sent.getDestinationAddress());
        assertEquals("LINK 4321", sent.getText());
        waitForState("Armed");
    }

    @Test
    public void liveLinkWithoutPermissionSaysSo() {
        // guest lacks live-link rights; the server refuses after the device and password were
        // given.
        openGroups("guest", "guest1");
        openSite("g1", "s1");
        link("Harbour Panel", "1234");
        waitWhilePolling("the refusal", () -> dialog().equals("You do not have permission to use live-link"));
    }
}
