/*
 * Checks the two local stores that the screens read. DatabaseHelper keeps notification messages in
 * insertion order and deletes apps by numeric id. SendMessageListAdapter binds a SendMessageItem's
 * number, text and time to separate row views. Both run under Robolectric: the database on the
 * test application's context, and the adapter on a freshly set-up plain Activity.
 */
package com.pt.mobileCharge;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pt.mobileCharge.adapter.SendMessageListAdapter;
import com.pt.mobileCharge.database.DatabaseHelper;
import com.pt.mobileCharge.modelclass.SendMessageItem;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    @Test
    public void databaseRecordsAppsAndMessagesAndDeletesByAppId() {
        DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());
        database.insertApp("play.google.com/store/apps/details?id=com.example.notesplus", "Notes Plus", "2026-12-15 10:00:00", "1");
        database.insertApp("play.google.com/store/apps/details?id=com.example.weathernow", "Weather Now", "2026-12-15 11:00:00", "2");
        database.insertNotificationMessage("first");
        database.insertNotificationMessage("second");
        // Messages come back oldest first, in insertion order. The messages screen reverses them,
        // as ScreensTest checks.
        assertEquals(Arrays.asList("first", "second"), database.recordedNotificationMessage());

        // Id 1 matches the first app inserted, which was also given "1" as its last argument. Only
        // the second app's package string should remain.
        database.App_delete(1);
        assertEquals(Arrays.asList("play.google.com/store/apps/details?id=com.example.weathernow"), database.recordedAppPackageName());
    }

    @Test
    public void sendMessageRowsShowNumberMessageAndTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SendMessageItem item = new SendMessageItem();
        item.setNumber("9876543210");
        item.setMessage("Top up done");
        item.setTime("10:30");
        SendMessageListAdapter adapter = new SendMessageListAdapter(activity, android.R.layout.simple_list_item_1, Arrays.asList(item));
        // A null convertView makes the adapter build a new row; the FrameLayout only serves as the
        // parent for layout parameters.
        View row = adapter.getView(0, null, new FrameLayout(activity));
        assertEquals("9876543210", ((TextView) row.findViewById(R.id.tv_message_number)).getText().toString());
        assertEquals("Top up done", ((TextView) row.findViewById(R.id.tv_message_text)).getText().toString());
        assertEquals("10:30", ((TextView) row.findViewById(R.id.tv_message_time)).getText().toString());
    }
}
