/*
 * Holds news filter state (locale, token, request type, categories, instruments) and writes it
 * onto a NewsRequest each time getCurrentRequest runs. Setters only store values and send nothing;
 * requestUpdate is the call that sends. Changing categories or instruments clears the token, while
 * locale and request type leave it as is. reset restores the defaults but keeps the locale and
 * sends nothing.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.model.news.NewsRequest;
import com.fenvetro.dxmarket.model.news.NewsRequestType;
import com.fenvetro.dxmarket.model.news.NewsResponse;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.core.DataRegistry;

public class NewsLO extends BaseSubscription {

    /**
     * Every field starts non-null and every setter, as well as reset, keeps it non-null, so
     * getCurrentRequest never writes null onto the request.
     */
    private String token = "";
    private ElementList categories = ElementList.EMPTY_LIST;
    private ElementList instruments = ElementList.EMPTY_LIST;
    private NewsRequestType requestType = NewsRequestType.DEFAULT;
    private String locale = "";

    private NewsLO(String name) {
        super(name, new NewsResponse());
    }

    public static NewsLO getDefault(DataRegistry registry) {
        return getOrCreate(registry, "News");
    }

    public static NewsLO getOrCreate(DataRegistry registry, String name) {
        NewsLO result = (NewsLO) registry.findSubscription(name);
        if (result == null) {
            result = new NewsLO(name);
            registry.register(result);
        }
        return result;
    }

    @Override
    public ChangeRequest getCurrentRequest() {
        NewsRequest request = (NewsRequest) super.getCurrentRequest();
        request.setLocale(locale);
        request.setToken(token);
        request.setRequestType(requestType);
        request.setCategories(categories);
        request.setInstruments(instruments);
        // flip the toggle relative to the request of the current response
        request.setToggle(((NewsRequest) getSnapshot().getChange()).getToggle().equals("a") ? "b" : "a");
        return request;
    }

    public void setRequestType(NewsRequestType type) {
        if (type == null) {
            throw new IllegalArgumentException("Request type mustn't be null");
        }
        this.requestType = type;
    }

    public void setCategories(ElementList categories) {
        if (categories == null) {
            throw new IllegalArgumentException("Categories mustn't be null");
        }
        // Clearing the token before storing the new list means the next request for the changed
        // filter starts with an empty token.
        setToken("");
        this.categories = categories;
    }

    public void setToken(String token) {
        if (token == null) {
            throw new IllegalArgumentException("Token mustn't be null");
        }
        this.token = token;
    }

    /**
     * Builds the request afresh, so every field changed since the last send and a flipped toggle
     * go out together.
     */
    public void requestUpdate() {
        request(getCurrentRequest());
    }

    public void setInstruments(ElementList instruments) {
        if (instruments == null) {
            throw new IllegalArgumentException("instruments mustn't be null");
        }
        setToken("");
        this.instruments = instruments;
    }

    public void setLocale(String locale) {
        if (locale == null) {
            throw new IllegalArgumentException("Locale mustn't be null");
        }
        this.locale = locale;
    }

    public String getToken() {
        return token;
    }

    public NewsResponse getNewsResponse() {
        return (NewsResponse) getSnapshot();
    }

    public NewsRequestType getRequestType() {
        return requestType;
    }

    /**
     * Locale is left unchanged and no request is sent; call requestUpdate afterwards to apply the
     * defaults.
     */
    public void reset() {
        setToken("");
        instruments = ElementList.EMPTY_LIST;
        categories = ElementList.EMPTY_LIST;
        requestType = NewsRequestType.DEFAULT;
    }

    public ElementList getCategories() {
        return categories;
    }

    public ElementList getInstruments() {
        return instruments;
    }

    public String getLocale() {
        return locale;
    }
}
