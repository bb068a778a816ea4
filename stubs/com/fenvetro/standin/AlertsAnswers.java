// Part of the stand-in trading server (for runs and tests only): the settings and help part's answers.
package com.fenvetro.standin;

import com.fenvetro.dxmarket.model.KeyValuesTO;
import com.fenvetro.dxmarket.model.news.NewsCategory;
import com.fenvetro.dxmarket.model.push.NameMode;
import com.fenvetro.dxmarket.model.push.NameModePayload;
import com.fenvetro.dxmarket.model.user.UserInfoRequest;
import com.fenvetro.dxmarket.signup.request.SignUpRequestTO;
import com.fenvetro.dxmarket.signup.response.SignUpResponseTO;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * STAND-IN TRADING SERVER, settings and help part: the user's session properties (the user info
 * answer), which carry the addresses of the help pages (about us, disclaimer, protection law) that
 * the app opens in its web page screen. They come from the data file's "session.property.KEY" lines,
 * which point them at this machine. And the push settings: the news categories that can be pushed
 * ("push.category.ID=NAME" lines) and the user's selected ones ("push.selected", ids separated by
 * commas), which the app's push settings screen sets (a RENAME payload with the chosen categories).
 * And the sign-up preview's registration, which is taken (no account is made here).
 */
final class AlertsAnswers {
    private static final String PROPERTY = "session.property.";
    private static final String CATEGORY = "push.category.";

    private AlertsAnswers() {
    }

    static UpdateResponse answer(StandInAnswers server, ChangeRequest request) {
        if (request instanceof UserInfoRequest) {
            KeyValuesTO properties = new KeyValuesTO();
            for (String key : server.data.stringPropertyNames()) {
                if (key.startsWith(PROPERTY)) {
                    properties.putValue(key.substring(PROPERTY.length()), server.data.getProperty(key));
                }
            }
            properties.markReadOnly();
            return StandInAnswers.respond(request, "properties", properties);
        }
        if (request instanceof SignUpRequestTO) {
            return StandInAnswers.set(new SignUpResponseTO(), "request", request);
        }
        if (request instanceof NameModePayload) {
            NameModePayload payload = (NameModePayload) request;
            if (NameMode.RENAME.equals(StandInAnswers.get(payload, "mode"))) {
                List<String> chosen = new ArrayList<>();
                for (Object category : (ElementList) StandInAnswers.get(payload, "instruments")) {
                    chosen.add(((NewsCategory) category).getId());
                }
                server.data.setProperty("push.selected", String.join(",", chosen));
            }
            ElementList all = new ElementList();
            ElementList selected = new ElementList();
            List<String> selectedIds = Arrays.asList(server.data.getProperty("push.selected", "").split(","));
            for (String key : new TreeSet<>(server.data.stringPropertyNames())) {
                if (key.startsWith(CATEGORY)) {
                    NewsCategory category = new NewsCategory();
                    category.setId(key.substring(CATEGORY.length()));
                    category.setName(server.data.getProperty(key));
                    category.markReadOnly();
                    all.add(category);
                    if (selectedIds.contains(category.getId())) {
                        selected.add(category);
                    }
                }
            }
            return StandInAnswers.respond(request, "allCategories", all, "selectedCategories", selected);
        }
        return null;
    }
}
