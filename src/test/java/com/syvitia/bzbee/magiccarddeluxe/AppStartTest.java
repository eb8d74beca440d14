package com.syvitia.bzbee.magiccarddeluxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import java.io.File;

import org.junit.Test;

public class AppStartTest extends AppTestBase {
    @Test
    public void launchFillsDeviceValuesAndStartsServices() {
        launch();
        assertEquals(Build.MODEL, DataLayer.GetData(DataLayer.DEVICE_MODEL_KEY));
        assertEquals(activity.getPackageName(), DataLayer.GetData(DataLayer.PACKAGE_NAME_KEY));
        assertEquals("1.0.0", DataLayer.GetData(HandlerMisc.VERSION_NAME_KEY));
        String dump = DataLayer.GetData(DataLayer.DUMP_FILE_PATH_KEY);
        assertTrue(new File(dump).isDirectory());
        Intent push = shadowOf(activity).getNextStartedService();
        assertNotNull(push);
        assertEquals(dump, push.getStringExtra("DUMP_FILE_DIR"));
        assertEquals(DataLayer.GetData(2), push.getStringExtra("DUMP_FILE_URL"));
    }
}
