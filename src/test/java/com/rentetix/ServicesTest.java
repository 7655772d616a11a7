/*
 * Starts NewsFetchService and FetchFirebaseData directly under Robolectric and checks the
 * NewsFetchEvent each posts on the default EventBus. It also checks that FireMsgService shows a
 * message as a notification that opens HomeActivity. The test instance registers itself in setUp
 * and unregisters in tearDown. onNewsFetchEvent collects every event, and start returns the
 * snapshot of the latest one, so each start must post an event.
 */
package com.rentetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.rentetix.EventBusObjects.NewsFetchEvent;
import com.rentetix.Services.FetchFirebaseData;
import com.rentetix.Services.NewsFetchService;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * Grows for the whole test; start reads only the last element.
     */
    private final List<NewsFetchEvent> events = new ArrayList<>();

    @Subscribe
    public void onNewsFetchEvent(NewsFetchEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        TestSupport.loadSampleData();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps this instance from receiving events posted during later tests.
        EventBus.getDefault().unregister(this);
    }

    private DataSnapshot start(Class<? extends android.app.Service> service, String newsOrStocks) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), service);
        if (newsOrStocks != null) {
            intent.putExtra("news_or_stocks", newsOrStocks);
        }
        // create, then startCommand with flags 0 and start id 1, as the system would. idle then
        // delivers the read and the post.
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
        TestSupport.idle();
        // Throws IndexOutOfBoundsException when no event was posted.
        return events.get(events.size() - 1).getDataSnapshot();
    }

    @Test
    public void newsFetchServicePostsTheArticlesOfNewsOrStocks() {
        assertEquals("articles", start(NewsFetchService.class, "stocks").getKey());
        assertEquals("Chip makers rally", start(NewsFetchService.class, "stocks").child("1765420000/title").getValue());
        // A value other than stocks, here "anything", reads the news articles, where this title is
        // stored.
        assertEquals("AI writes a symphony", start(NewsFetchService.class, "anything").child("1765500000/title").getValue());
        // With no extra at all, the snapshot's value is a map of three children.
        assertEquals(3, ((java.util.Map<?, ?>) start(NewsFetchService.class, null).getValue()).size());
    }

    @Test
    public void fetchFirebaseDataPostsTheNodeItIsGiven() {
        assertEquals("Vacuum robot", start(FetchFirebaseData.class, "product/robo").child("1765460000/title").getValue());
    }

    @Test
    public void aRefusedReadPostsANullSnapshot() {
        FirebaseDatabase.getInstance().setReadsDenied(true);
        // A denied read still posts an event, carrying a null snapshot. If no event came, start
        // would throw instead.
        assertNull(start(NewsFetchService.class, "news"));
    }

    @Test
    public void fireMsgServiceShowsTheMessageAsNotification1410OpeningHome() {
        FireMsgService service = Robolectric.buildService(FireMsgService.class).create().get();
        service.onMessageReceived(new RemoteMessage("Markets closed higher"));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1410);
        assertEquals("Markets closed higher", shadowOf(notification).getContentText());
        assertEquals(HomeActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        service.onMessageReceived(new RemoteMessage());
        // The second message, with no text, reuses id 1410, so it replaces the first and its
        // content text is null.
        assertNull(shadowOf(shadowOf(manager).getNotification(1410)).getContentText());
    }
}
