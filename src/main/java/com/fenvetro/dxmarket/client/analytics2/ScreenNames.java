/*
 * Names each tracked screen as a static ScreenType constant that pairs a human-readable title,
 * with spaces and mixed capitalisation, with an int identifier. Identifiers rise in declaration
 * order from 1 to 69 but are not contiguous: 27, 64 and 65 belong to no field. Titles are free
 * text rather than snake_case keys, so two similar screens can differ only in spelling or case, as
 * "Instruments select" and "Instrument Search" do.
 */
package com.fenvetro.dxmarket.client.analytics2;

import com.fenvetro.dxmarket.client.messaging.model.ScreenType;

public final class ScreenNames {

    /**
     * Numbers 1 to 26 run without gaps from here to changePassword.
     */
    public static final ScreenType orders = new ScreenType("Orders", 1);
    public static final ScreenType accountInfo = new ScreenType("Account Info", 2);
    public static final ScreenType selectStudies = new ScreenType("Select Studies", 3);
    public static final ScreenType analysis = new ScreenType("Analysis", 4);
    public static final ScreenType chartType = new ScreenType("Chart Type", 5);
    public static final ScreenType chooseLogin = new ScreenType("Choose Login", 6);
    public static final ScreenType demoLogin = new ScreenType("Demo Login", 7);
    public static final ScreenType liveLogin = new ScreenType("Live Login", 8);
    public static final ScreenType studyProperties = new ScreenType("Study Properties", 9);

    /**
     * These instrument and indicator screens, 10 to 14, mix singular and plural forms and title
     * and sentence case in their names.
     */
    public static final ScreenType instrumentsSelect = new ScreenType("Instruments select", 10);
    public static final ScreenType instrumentsEditList = new ScreenType("Instruments edit list", 11);
    public static final ScreenType instrumentSearch = new ScreenType("Instrument Search", 12);
    public static final ScreenType indicatorsEdit = new ScreenType("Indicators edit", 13);
    public static final ScreenType indicatorsAdd = new ScreenType("Indicators add", 14);

    public static final ScreenType markets = new ScreenType("Markets", 15);
    /**
     * newsDetail (16) is listed before news (17), so declaration order does not put a list screen
     * ahead of its detail screen.
     */
    public static final ScreenType newsDetail = new ScreenType("News Detail", 16);
    public static final ScreenType news = new ScreenType("News", 17);
    public static final ScreenType portfolio = new ScreenType("Portfolio", 18);
    public static final ScreenType purchases = new ScreenType("Purchases", 19);
    public static final ScreenType registration = new ScreenType("Registration", 20);
    public static final ScreenType studies = new ScreenType("Studies", 21);
    public static final ScreenType watchlist = new ScreenType("Watchlist", 22);
    public static final ScreenType worldMarkets = new ScreenType("World Markets", 23);
    public static final ScreenType orderEditor = new ScreenType("Order editor", 24);
    public static final ScreenType forgotPassword = new ScreenType("Forgot password", 25);
    public static final ScreenType changePassword = new ScreenType("Change password", 26);
    /**
     * Jumps from 26 to 28; no field in this class takes 27.
     */
    public static final ScreenType help = new ScreenType("Help", 28);
    public static final ScreenType helpWebPage = new ScreenType("Help web page", 29);
    public static final ScreenType registrationUserAgreement = new ScreenType("Registration user agreement", 30);
    public static final ScreenType purchaseDataSalesAgreement = new ScreenType("Purchase data sales agreement", 31);
    public static final ScreenType purchaseTermsAndConditions = new ScreenType("Purchase terms and conditions", 32);

    /**
     * Its own entry at 33, distinct from helpWebPage at 29 and the agreement pages 30 to 32 that
     * precede it.
     */
    public static final ScreenType webPage = new ScreenType("Web page", 33);
    public static final ScreenType userSettings = new ScreenType("User settings", 34);

    public static final ScreenType aboutUs = new ScreenType("About us", 35);

    /**
     * Settings screens are spread across the table rather than grouped: ordersSettings and
     * portfolioSettings here at 36 and 37, and the setting entries from 49 through 61 below.
     */
    public static final ScreenType ordersSettings = new ScreenType("Orders settings", 36);
    public static final ScreenType portfolioSettings = new ScreenType("Portfolio settings", 37);
    public static final ScreenType watchlistColumnsSetupSettings = new ScreenType("Watchlist columns setup settings", 38);
    public static final ScreenType watchlistsGroups = new ScreenType("Watchlists groups", 39);
    public static final ScreenType alertEditor = new ScreenType("Alert editor", 40);
    public static final ScreenType alertsList = new ScreenType("Alerts list", 41);

    public static final ScreenType pushHistory = new ScreenType("Push History", 42);

    /**
     * The three money-transfer screens take 43 to 45 in a row.
     */
    public static final ScreenType moneyTransferCollateral = new ScreenType("Money transfer collateral", 43);
    public static final ScreenType moneyTransferCash = new ScreenType("Money transfer cash", 44);
    public static final ScreenType moneyTransfersHistory = new ScreenType("Money transfers history", 45);

    public static final ScreenType disclaimer = new ScreenType("Disclaimer", 46);

    public static final ScreenType custodyBrokers = new ScreenType("Custody Brokers", 47);

    public static final ScreenType searchBrokers = new ScreenType("Search brokers", 48);

    public static final ScreenType settingComment = new ScreenType("Setting comment", 49);

    public static final ScreenType viewImage = new ScreenType("View Image", 50);

    /**
     * This title uses title case ("Setting Platform Notification") while nearby setting screens
     * such as settingTheme use sentence case.
     */
    public static final ScreenType settingPlatformNotification = new ScreenType("Setting Platform Notification", 51);

    public static final ScreenType studiesColor = new ScreenType("Studies color", 52);

    public static final ScreenType watchlistEdit = new ScreenType("Watchlist Edit", 53);

    public static final ScreenType settingTheme = new ScreenType("Setting theme", 54);

    public static final ScreenType purchasesPeriod = new ScreenType("Purchases period", 55);

    public static final ScreenType settingFavorite = new ScreenType("Setting Favorite", 56);

    /**
     * completeRegistration at 57 is a separate entry from registration at 20.
     */
    public static final ScreenType completeRegistration = new ScreenType("Complete registration", 57);

    public static final ScreenType settingLanguage = new ScreenType("Setting language", 58);

    public static final ScreenType passwordRestore = new ScreenType("Password restore", 59);

    /**
     * The general settings screen sits at 60, after several of the specific setting screens.
     */
    public static final ScreenType settings = new ScreenType("Settings", 60);

    public static final ScreenType settingPushNotification = new ScreenType("Setting push notification", 61);

    public static final ScreenType videoList = new ScreenType("Video list", 62);

    public static final ScreenType videoPlayer = new ScreenType("Video player", 63);

    /**
     * Jumps from 63 to 66; no field here uses 64 or 65.
     */
    public static final ScreenType contactUs = new ScreenType("Contact us", 66);

    public static final ScreenType broadcastsList = new ScreenType("Broadcasts List", 67);

    public static final ScreenType broadcastDetails = new ScreenType("Broadcast Details", 68);

    /**
     * Highest identifier in the class; a screen appended after it would take 70 to stay above
     * every existing number.
     */
    public static final ScreenType modelPortfolio = new ScreenType("Model Portfolio", 69);

}
