/*
 * Covers how UpdateChecker turns a version answer into a start of UpgradeActivity, and what
 * UpgradeActivity's prompt does with each button. The version helper builds the model the server
 * would return, and it is fed straight to VersionCheckTask.handleResult or cached through
 * VersionStore. Each started intent is popped from the application's shadow, so a null means
 * nothing was started since the last read. VersionStore keeps the skipped version and the cached
 * JSON between the checker and the activity.
 */
package com.quavivik.framework.automaticupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.google.gson.Gson;
import com.quavivik.framework.automaticupdate.model.VersionInfo;
import com.quavivik.framework.automaticupdate.service.VersionService;
import com.quavivik.framework.automaticupdate.util.AppInfoUtils;
import com.quavivik.framework.automaticupdate.util.VersionStore;
import com.quavivik.journalbi.autotrack.AutoTrackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Which server answers open the upgrade screen, and the cached forced upgrade. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateCheckerTest {

    /**
     * The same download URL is used every time, and only the version and the force flag vary
     * between calls.
     */
    private static VersionInfo version(int ver, boolean force) {
        VersionInfo info = new VersionInfo();
        info.data = new VersionInfo.Content();
        info.data.ver = ver;
        info.data.force_upgrade = force;
        info.data.url = "https://media.example/apk/app.apk";
        return info;
    }

    /**
     * Removes the intent it returns, so a second call sees only starts made after the first.
     */
    private static Intent nextStarted(Application app) {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void optionalUpdatesOpenOnceUnlessSkippedOrInstalledAndForcedOnesAlways() {
        Application app = RuntimeEnvironment.getApplication();
        // Every version is given relative to the installed code, so the test does not depend on
        // the build's own number.
        int installed = AppInfoUtils.getVersionCode(app);
        UpdateChecker checker = new UpdateChecker(app);
        // VersionCheckTask is an inner class, so it needs the checker instance to be created.
        UpdateChecker.VersionCheckTask task = checker.new VersionCheckTask();

        // Version 0 and the installed version are both not newer, so neither call starts anything.
        task.handleResult(version(0, false));
        task.handleResult(version(installed, false));
        assertNull(nextStarted(app));

        task.handleResult(version(installed + 5, false));
        Intent intent = nextStarted(app);
        assertEquals(UpgradeActivity.class.getName(), intent.getComponent().getClassName());
        // The whole VersionInfo rides along as the serializable "version" extra.
        assertEquals(installed + 5, ((VersionInfo) intent.getSerializableExtra("version")).data.ver);

        // Skipping installed+5 suppresses the optional prompt for that version only.
        new VersionStore(app).saveSkippedVersion(installed + 5);
        task.handleResult(version(installed + 5, false));
        assertNull(nextStarted(app));
        // A forced upgrade ignores the skipped version and starts the screen again.
        task.handleResult(version(installed + 5, true));
        assertEquals(UpgradeActivity.class.getName(), nextStarted(app).getComponent().getClassName());
    }

    @Test
    public void aCachedForcedUpgradeOpensWithoutAskingTheServer() {
        Application app = RuntimeEnvironment.getApplication();
        int installed = AppInfoUtils.getVersionCode(app);
        // A cached forced answer for a newer version lets checkUpdate open the screen without any
        // request.
        new VersionStore(app).saveVersionJson(new Gson().toJson(version(installed + 1, true)));

        new UpdateChecker(app).checkUpdate("com.hj.dictation");
        Intent intent = nextStarted(app);
        // is_update_url and app_alias are set on the intent built from the cache.
        assertTrue(intent.getBooleanExtra("is_update_url", false));
        assertEquals("com.hj.dictation", intent.getStringExtra("app_alias"));
    }

    @Test
    public void theOptionalPromptDownloadsInTheServiceOrRemembersTheSkippedVersion() {
        Application app = RuntimeEnvironment.getApplication();
        // the woven dialog buttons ask the auto-track settings first, as in the running app
        AutoTrackManager.getInstance().setApplication(app);
        Intent start = new Intent(app, UpgradeActivity.class).putExtra("app_alias", "com.hj.dictation")
                .putExtra("version", version(200, false));

        UpgradeActivity later = Robolectric.buildActivity(UpgradeActivity.class, start).create().get();
        // Cancel stores the shown version, 200, as skipped and finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertEquals(200, new VersionStore(app).getSkippedVersion());
        assertTrue(later.isFinishing());

        // A new activity is built from the same intent, so the prompt is fresh and the skip above
        // does not suppress it.
        UpgradeActivity now = Robolectric.buildActivity(UpgradeActivity.class, start).create().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.confirm).performClick();
        // Confirm hands the download to VersionService with the version's URL, rather than
        // downloading inside the activity, and then finishes.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(VersionService.class.getName(), service.getComponent().getClassName());
        assertEquals("https://media.example/apk/app.apk", service.getStringExtra(VersionService.EXTRA_DOWNLOAD_URL));
        assertTrue(now.isFinishing());
    }
}
