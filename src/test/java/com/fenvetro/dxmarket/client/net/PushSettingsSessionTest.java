/*
 * Sends the push settings list request and the rename request through a logged-in DemoSession,
 * under Robolectric. Each test gets a fresh session in setUp and closes it in tearDown.
 * listCategories asks the registry's default PushSettingsLO for the English list and waits for its
 * snapshot. The test renames with two of the listed categories, lists again, and compares category
 * ids in order.
 */
package com.fenvetro.dxmarket.client.net;

import static com.fenvetro.dxmarket.client.net.DemoSession.awaitUpToDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvetro.dxmarket.client.live.PushSettingsLO;
import com.fenvetro.dxmarket.model.news.NewsCategory;
import com.fenvetro.dxmarket.model.push.NameMode;
import com.fenvetro.dxmarket.model.push.NameModePayload;
import com.fenvetro.dxmarket.model.push.PushSettingsResponse;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.core.DataRegistry;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The push settings screen's requests (PushSettingsLO's PUSH_SETTINGS payload to list the
 * categories, SetNameAction's RENAME payload to store the chosen ones) against the stand-in: the
 * categories arrive with the user's selection, and a new selection is kept for the next listing.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsSessionTest {
    private DemoSession session;
    private DataRegistry registry;

    @Before
    public void setUp() throws Exception {
        session = new DemoSession();
        registry = session.registry;
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    /**
     * Only ids are compared, so the check does not depend on the answers carrying the same
     * NewsCategory objects.
     */
    private static List<String> ids(ElementList categories) {
        List<String> ids = new ArrayList<>();
        for (Object category : categories) {
            ids.add(((NewsCategory) category).getId());
        }
        return ids;
    }

    private PushSettingsResponse listCategories() {
        // Both listings in a test go through this same default instance of the registry.
        PushSettingsLO settings = PushSettingsLO.getDefault(registry);
        settings.setLocale("en");
        settings.requestUpdate();
        awaitUpToDate(settings);
        return (PushSettingsResponse) settings.getSnapshot();
    }

    @Test
    public void chosenCategoriesAreKeptForTheNextListing() {
        PushSettingsResponse first = listCategories();
        assertTrue(first.getError().isUndefined());
        assertEquals(3, first.getAllCategories().size());
        assertEquals(1, first.getSelectedCategories().size());

        // as SetNameAction builds it from the checked rows of the screen
        PushSettingsLO rename = PushSettingsLO.getOrCreate("SetName", registry);
        // The cast relies on the SetName instance's current request being a NameModePayload.
        NameModePayload payload = (NameModePayload) rename.getCurrentRequest();
        payload.setMode(NameMode.RENAME);
        payload.setLocale("en");
        ElementList chosen = new ElementList();
        // Indices 1 and 2 pick the second and third listed categories, so the expected selection
        // is exactly those two ids, in that order.
        chosen.add(first.getAllCategories().get(1));
        chosen.add(first.getAllCategories().get(2));
        payload.setInstruments(chosen);
        rename.request(payload);
        awaitUpToDate(rename);

        // List.equals compares position by position, so the selection must come back in the order
        // it was sent.
        assertEquals(ids(chosen), ids(listCategories().getSelectedCategories()));
    }
}
