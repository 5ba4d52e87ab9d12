/*
 * Posts a message insert on the event bus under the request prefix and listens for the query
 * result that the message database handler sends back. It expects exactly one row with the same id
 * and title. The asserts run straight after post with no waiting, so both events are delivered
 * synchronously here.
 */
package app.lanririx;

import static org.junit.Assert.assertEquals;

import app.event.EventBus;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.message.entity.ICAFMessage;
import cn.galvilio.center.message.request.ICAFDBMessageInsertRequest;
import cn.galvilio.center.message.response.ICAFDBMessageQueryResponse;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A page saves a message; the message center stores it and reads the table back. */
@RunWith(RobolectricTestRunner.class)
public class DbRequestDispatcherTest {
    @After
    public void dropListeners() {
        // Clearing the bus singleton drops the test's listener, so it cannot fire during later
        // tests.
        EventBus.instance = null;
    }

    @Test
    public void insertedRowIsQueriedBack() {
        ICAFMessage message = ICAFCommonlyCenter.getInstance().getMessageWithInit(2);
        message.setTitle("battery low");
        List<ICAFMessage> rows = new ArrayList<>();
        EventBus.getInstance().register("DbMessageHandler_" + ICAFDBMessageQueryResponse.class.getName(), (name, event) -> {
            rows.clear();
            rows.addAll(((ICAFDBMessageQueryResponse) event.data).getListMessage());
        });

        EventBus.getInstance().post(new ICAFDBMessageInsertRequest(message),
                "ICAFApiConfigRequestPrefix_" + ICAFDBMessageInsertRequest.class.getName());

        assertEquals(1, rows.size());
        assertEquals(message.getData_id(), rows.get(0).getData_id());
        assertEquals("battery low", rows.get(0).getTitle());
    }
}
