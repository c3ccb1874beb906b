/*
 * Checks two system-facing parts of the app under Robolectric. The first test checks that the
 * manifest registers BootStartUpReceiver for ACTION_BOOT_COMPLETED and that the receiver logs when
 * it is delivered. The second checks that AvailableSpaceHandler's byte, block, KB, MB and GB
 * figures follow from the StatFs stats registered for each path, scaled by the shadow's fixed
 * block size. A wrapped context with no external files directory exercises the -1 failure path.
 */
package com.drabetia.dictionary.vietnamese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BootAndSpaceTest {

    @Test
    public void bootCompletedReachesTheRegisteredReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(boot, 0);
        // The first receiver the package manager resolves for the boot intent must be this class.
        assertEquals(BootStartUpReceiver.class.getName(), receivers.get(0).activityInfo.name);

        // delivered as the system does to a manifest receiver: the class it names, created anew
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance();
        receiver.onReceive(app, boot);
        // Any log line under SharedClass.TAG that starts with the receiver's prefix counts.
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SharedClass.TAG)) {
            logged |= item.msg.startsWith("BootStartUpReceiver onReceive");
        }
        assertTrue(logged);
    }

    @Test
    public void freeSpaceFiguresAndTheFailurePath() {
        Application app = RuntimeEnvironment.getApplication();
        // The arguments are path, total blocks, free blocks and available blocks; only the
        // available count, 2560, shows up in the expected figures.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 4096, 3000, 2560);
        ShadowStatFs.registerStats("/data", 8192, 5000, 1024);
        // The block size is ShadowStatFs's fixed value, not one set per path, so every expected
        // figure is scaled by it.
        long block = ShadowStatFs.BLOCK_SIZE;

        assertEquals(2560 * block, AvailableSpaceHandler.getExternalAvailableSpaceInBytes(app));
        assertEquals(2560 * block / 1024, AvailableSpaceHandler.getExternalAvailableSpaceInKB(app));
        assertEquals(2560 * block / (1024 * 1024), AvailableSpaceHandler.getExternalAvailableSpaceInMB(app));
        assertEquals(2560, AvailableSpaceHandler.getExternalStorageAvailableBlocks(app));
        // Internal figures are expected from the stats registered for "/data", which is why these
        // calls take no context.
        assertEquals(1024 * block, AvailableSpaceHandler.getInternalAvailableSpaceInBytes());
        assertEquals(1024 * block / (1024 * 1024), AvailableSpaceHandler.getInternalAvailableSpaceInMB());
        assertEquals(1024, AvailableSpaceHandler.getInternalStorageAvailableBlocks());
        // 1572864 bytes is 1.5 MB; a result of 1 shows that getInMB drops the fraction.
        assertEquals(1, AvailableSpaceHandler.getInMB(1572864));

        // no external files directory: StatFs fails, -1, which the KB/MB/GB forms turn into 0
        ContextWrapper noExternal = new ContextWrapper(app) {
            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }
        };
        assertEquals(-1, AvailableSpaceHandler.getExternalAvailableSpaceInBytes(noExternal));
        assertEquals(-1, AvailableSpaceHandler.getExternalStorageAvailableBlocks(noExternal));
        assertEquals(0, AvailableSpaceHandler.getExternalAvailableSpaceInKB(noExternal));
        assertEquals(0, AvailableSpaceHandler.getExternalAvailableSpaceInGB(noExternal));
    }
}
