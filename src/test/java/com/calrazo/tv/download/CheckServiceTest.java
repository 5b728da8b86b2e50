/*
 * Drives the upgrade service against the stub server. The real upgrade data is fetched through the
 * app's request path, may be edited as JSON, and is handed to CheckService in its start intent.
 * The test then clicks the dialog the service shows. Install intents are read from the service's
 * shadow in the order they fired and are checked by type and file size, and md5 mismatches are
 * checked through the toast text. Before each test the device gets mounted storage with free space
 * and a task list with PollPlayActivity on top.
 */
package com.calrazo.tv.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.calrazo.tv.Host;
import com.calrazo.tv.ViewIds;
import com.calrazo.tv.Waits;
import com.calrazo.tv.command.CommandHandler;
import com.calrazo.tv.command.HttpTagDispatch.HttpTag;
import com.calrazo.tv.http.HttpEngine.HttpCode;
import com.calrazo.tv.model.UpGrade;
import com.calrazo.tv.model.UpGradeData;
import com.calrazo.tv.module.poll.PollPlayActivity;
import com.calrazo.tv.net.ApiRequests;
import com.calrazo.tv.prefs.ConfigPrefs;
import com.calrazo.tv.system.Application;
import com.calrazo.tv.task.ImageLoader;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CheckServiceTest {

    @BeforeClass
    public static void startStub() throws Exception {
        // The stub starts once for the class, and the upgrade data is fetched from it.
        StubServer.start();
    }

    @Before
    public void device() {
        Host.storage();
        Host.foreground(PollPlayActivity.class);
    }

    /** The upgrade data as the carousel gets it from the server. */
    static UpGradeData upgrade() {
        UpGrade[] answer = new UpGrade[1];
        // The reply arrives later through the handler, so a one-element array carries it out of
        // the callback; onFailure leaves it null, and the wait below then times out and fails
        // instead of returning null.
        ImageLoader.downloadData(ApiRequests.getInstance().buildUpgrade("poll", null), new CommandHandler() {
            @Override
            public void onSuccess(HttpTag tag, Object result) {
                answer[0] = (UpGrade) result;
            }

            @Override
            public void onFailure(HttpTag tag, HttpCode code, String message) {
            }
        });
        Waits.until("the upgrade data", () -> answer[0] != null);
        return answer[0].getData();
    }

    /** The same upgrade data with one piece of its JSON replaced. */
    static UpGradeData edited(UpGradeData data, String from, String to) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // The round trip through Gson lets the edit work on the serialized text. The from string
        // must appear in that JSON exactly, such as "force":"0", or nothing changes, and every
        // occurrence is replaced, not only the first.
        return gson.fromJson(gson.toJson(data).replace(from, to), UpGradeData.class);
    }

    static ServiceController<CheckService> start(UpGradeData data) {
        // create() followed by startCommand(0, 1) is a first start with start id 1, carrying the
        // data as the upGradeData extra.
        ServiceController<CheckService> controller = Robolectric.buildService(CheckService.class,
                new Intent(Application.getInstance(), CheckService.class).putExtra("upGradeData", data)).create().startCommand(0, 1);
        // The dialog appears on a later looper turn, so the wait checks both that one exists and
        // that it is showing.
        Waits.until("the upgrade dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return controller;
    }

    /** The install intents, fired together on the main thread, in their order (the shadow hands out the latest first). */
    static List<Intent> installs(CheckService service) {
        // The wait only needs the first intent to appear. Inserting each popped intent at index 0
        // then undoes the latest-first order, so popping B and then A gives [A, B].
        Waits.until("the install intents", () -> shadowOf(service).peekNextStartedActivity() != null);
        List<Intent> intents = new java.util.ArrayList<>();
        for (Intent next = shadowOf(service).getNextStartedActivity(); next != null; next = shadowOf(service).getNextStartedActivity()) {
            intents.add(0, next);
        }
        return intents;
    }

    @Test
    public void confirmDownloadsTheApkAndTheCheckedAppAndInstallsOwnApkFirst() {
        UpGradeData data = upgrade();
        CheckService service = start(data).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(ViewIds.appCheckBox2)).setChecked(false);

        // Expected result: index 0 is the service's own 40000-byte apk, index 1 is the checked app
        // of 12000 bytes, and the unchecked second app adds no third intent.
        dialog.findViewById(ViewIds.upgradeConfirm).performClick();
        List<Intent> intents = installs(service);

        assertEquals("application/vnd.android.package-archive", intents.get(0).getType());
        assertTrue(intents.get(0).getData().getPath(), intents.get(0).getData().getPath().endsWith(".apk"));
        assertEquals(40000, new java.io.File(intents.get(0).getData().getPath()).length());
        assertEquals(12000, new java.io.File(intents.get(1).getData().getPath()).length());
        assertEquals(2, intents.size());
    }

    @Test
    public void anAppWhoseMd5DoesNotMatchIsNamedAndNotInstalled() {
        // upgrade() is called a second time only to read the first app's md5, which the edit then
        // overwrites wherever it occurs.
        UpGradeData data = edited(upgrade(), upgrade().getTjapps().getList().get(0).getMd5(), "00000000000000000000000000000000");
        CheckService service = start(data).get();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.upgradeConfirm).performClick();

        List<Intent> intents = installs(service);
        // The second install is now the 9000-byte file rather than the 12000-byte one from the
        // first test, so the app with the overwritten md5 is skipped and only named in the toast.
        assertEquals(9000, new java.io.File(intents.get(1).getData().getPath()).length());
        Waits.until("the failure toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("天气助手、下载失败", ((android.widget.TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.calrazo.tv.R.id.toast_message)).getText().toString());
    }

    @Test
    public void anOwnApkWhoseMd5DoesNotMatchIsNamedAndNotInstalled() {
        UpGradeData data = edited(upgrade(), upgrade().getMd5(), "00000000000000000000000000000000");
        CheckService service = start(data).get();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.upgradeConfirm).performClick();

        // Two installs still fire even though the service's own apk fails its md5, so the apps go
        // ahead without it.
        assertEquals(2, installs(service).size());
        Waits.until("the failure toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("当前应用下载失败", ((android.widget.TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.calrazo.tv.R.id.toast_message)).getText().toString());
    }

    @Test
    public void ofMoreThanThreeAppsTheFirstThreeAreOfferedAndWithoutAppsOwnApkIsInstalled() {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        com.google.gson.JsonObject json = gson.toJsonTree(upgrade()).getAsJsonObject();
        com.google.gson.JsonObject apps = json.getAsJsonObject("tjapps");
        // Appending a deep copy doubles the app list, and num is raised to 4 to match it.
        apps.getAsJsonArray("list").addAll(apps.getAsJsonArray("list").deepCopy());
        apps.addProperty("num", "4");
        start(gson.fromJson(json, UpGradeData.class));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(android.view.View.VISIBLE, offer.findViewById(ViewIds.appLayout3).getVisibility());
        // Without the dismiss, the old dialog would still be showing, and the next start would
        // stop waiting before the new dialog appeared.
        offer.dismiss();

        // With tjapps removed, the only install left is the service's own apk.
        json.remove("tjapps");
        CheckService service = start(gson.fromJson(json, UpGradeData.class)).get();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.upgradeConfirm).performClick();
        assertEquals(1, installs(service).size());
    }

    @Test
    public void cancelStoresTheVersionAndStops() {
        UpGradeData data = upgrade();
        CheckService service = start(data).get();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.upgradeCancel).performClick();
        // Cancel stores the offered version, 101, as the server version, and the service stops
        // itself.
        assertEquals("101", ConfigPrefs.getServerVersion());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aForcedUpgradeKeepsItsDialogOnBack() {
        // This edit relies on Gson writing the field exactly as "force":"0"; if it did not, the
        // data would stay unforced.
        UpGradeData data = edited(upgrade(), "\"force\":\"0\"", "\"force\":\"1\"");
        CheckService service = start(data).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.findViewById(ViewIds.upgradeCancel).isShown());
        // Back is sent as a full down and up pair. The forced dialog must stay showing and the
        // service must keep running.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(service).isStoppedBySelf());
    }
}
