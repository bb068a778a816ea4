/*
 * Builds two dialogs, one for choosing a server and one for adding a server, plus the version text
 * shown with them. The select dialog lists every known server and lets the user adjust a version
 * number and a device id. On any dismissal it stores those values through the component and
 * dispatches a ServerSelectedEvent. The add dialog validates a name, a live/demo address pair and
 * an authorization code, then registers fixed and/or balanced entries in the server address
 * holder. Each dialog field is non-null while that dialog is open, which stops a second copy from
 * being shown; the dismiss listeners reset them.
 */
package com.fenvetro.dxmarket.client.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.fenvetro.dxmarket.app.R;
import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.config.ComponentProvider;
import com.fenvetro.dxmarket.client.net.address.PlatformAddress;
import com.fenvetro.dxmarket.client.net.address.SocketHttpAddress;
import com.fenvetro.dxmarket.client.net.address.ServerAddressDataHolder;
import com.fenvetro.dxmarket.client.net.address.AddressConfig;
import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;
import com.fenvetro.dxmarket.client.ui.notification.model.StyledMessage;
import com.fenvetro.dxmarket.client.ui.settings.server.events.ServerSelectedEvent;
import com.fenvetro.dxmarket.model.common.PlatformType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ServerAddressDialogs {
    private final DXMarketApplication application;
    private final Context context;
    private final EventRegistry dispatcher;
    /**
     * Non-null from creation until its dismiss listener runs; showSelectServerDialog checks it to
     * refuse opening a second copy.
     */
    private AlertDialog selectServerDialog;
    /**
     * Same guard role for the add dialog, reset by its dismiss listener.
     */
    private AlertDialog editServerDialog;

    public ServerAddressDialogs(DXMarketApplication application, Context context, EventRegistry dispatcher) {
        this.application = application;
        this.context = context;
        this.dispatcher = dispatcher;
    }

    /**
     * If the package lookup fails, the APK part stays empty and only a warning is logged, so the
     * text is still built.
     */
    public static Spanned buildVersionText(DXMarketApplication application) {
        String apkVersion = "";
        try {
            apkVersion = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("DXM", "Unable to obtain version name!");//NON-NLS
        }
        return formatVersionText(
            application.getServerAddressHolder().getDefaultServer(),
            application.getComponent().getVersionName(),
            apkVersion
        );
    }

    /**
     * For example, server "Main", protocol "7" and APK "2.1" give "Main [7]<br/>2.1", which is
     * then handed to AppUtils.underlined to get the Spanned.
     */
    public static Spanned formatVersionText(String defaultServer, String protocolVersion, String apkVersion) {
        return AppUtils.underlined(String.format("%s [%s]<br/>%s", defaultServer, protocolVersion, apkVersion));
    }

    // Adds or subtracts one from the number typed in the field
    private static class StepClickListener implements View.OnClickListener {
        private final EditText editText;
        private final boolean increment;

        public StepClickListener(EditText editText, boolean increment) {
            this.editText = editText;
            this.increment = increment;
        }

        /**
         * "9" becomes "10" or "8". Empty or non-numeric text throws NumberFormatException and the
         * field is left untouched. At Integer.MAX_VALUE the increment wraps to Integer.MIN_VALUE.
         */
        @Override
        public void onClick(View v) {
            try {
                int val = Integer.parseInt(editText.getText().toString());
                editText.setText(String.valueOf(increment ? (val + 1) : (val - 1)));
            } catch (NumberFormatException ignored) {
                // do nothing
            }
        }
    }

    /**
     * Keeps the typed text only if it parses as a positive int: "12" is kept, while "0", "-3", ""
     * or "abc" fall back to the component's build number.
     */
    private String getValueOrDefault(String value) {
        String result = getApplication().getComponent().getBuildNumber();
        try {
            int i = Integer.parseInt(value);
            if (i > 0) {
                result = value;
            }
        } catch (NumberFormatException ignored) {
        }
        return result;
    }

    /**
     * Reads the server from the list's checked row, so a row must be checked when this runs. The
     * version text and the device id are stored before the event is dispatched, so
     * ServerSelectedEvent listeners see the new values. The event also carries the last server
     * address from the cache manager.
     */
    private void saveAndConnect(ListView spinner, EditText versionEdit, EditText deviceIdEdit) {
        String selectedServer = (String)spinner.getAdapter().getItem(spinner.getCheckedItemPosition());
        saveHosts(getValueOrDefault(versionEdit.getText().toString()), deviceIdEdit.getText().toString());
        dispatcher.dispatch(new ServerSelectedEvent(this, selectedServer, getApplication().getCacheManagerField().lastServerAddress().get()));
    }

    /**
     * Runs on each OK click of the add dialog and dismisses it only when at least one server was
     * registered. Every validation failure dispatches a StyledMessage and leaves the dialog open
     * for correction.
     */
    private void submitServerConfig(AlertDialog dialog, View layout) {
        EditText nameEditText = (EditText) ViewUtils.findViewOrThrow(layout, R.id.server_name);
        EditText liveEndPointEditText = (EditText) ViewUtils.findViewOrThrow(layout, R.id.server_live_address);
        EditText demoEndPointEditText = (EditText) ViewUtils.findViewOrThrow(layout, R.id.server_demo_address);
        EditText balancedAuthorizationCodeEditText = (EditText) ViewUtils.findViewOrThrow(layout, R.id.server_authorization_code);
        String name = nameEditText.getText().toString();
        String liveEndPoint = liveEndPointEditText.getText().toString();
        String demoEndPoint = demoEndPointEditText.getText().toString();
        String balancedAuthorizationCode = balancedAuthorizationCodeEditText.getText().toString();

        if (TextUtils.isEmpty(name)) {
            dispatcher.dispatch(new StyledMessage(this, R.string.error_server_name_empty));
            return;
        }

        // Live and demo addresses are all-or-nothing: exactly one filled in is rejected. Both
        // empty is allowed, so a balanced-only server can be added.
        if ((!TextUtils.isEmpty(liveEndPoint) && TextUtils.isEmpty(demoEndPoint)) ||
            (TextUtils.isEmpty(liveEndPoint) && !TextUtils.isEmpty(demoEndPoint))) {
            dispatcher.dispatch(new StyledMessage(this, R.string.error_server_addresses_incomplete));
            return;
        }

        boolean dismiss = false;

        // Both end points given: register a server with fixed addresses
        if (!TextUtils.isEmpty(liveEndPoint) && !TextUtils.isEmpty(demoEndPoint)) {
            // Each address must end in a colon followed by digits: "host:443" passes, while "host"
            // or "host:" fails. Because this returns early, a bad address also blocks a balanced
            // entry typed in the same submit.
            if (!Pattern.matches(".*:\\d+", liveEndPoint)) {
                dispatcher.dispatch(new StyledMessage(this, R.string.error_server_address_format));
                return;
            }
            if (!Pattern.matches(".*:\\d+", demoEndPoint)) {
                dispatcher.dispatch(new StyledMessage(this, R.string.error_server_address_format));
                return;
            }

            Map<String, SocketHttpAddress> fixedMap = new HashMap<>();

            fixedMap
                .put("live",
                    new SocketHttpAddress(liveEndPoint, null));
            fixedMap
                .put("demo",
                    new SocketHttpAddress(demoEndPoint, null));

            // The "[fixed]" suffix keeps this entry apart from the balanced one. A submit with
            // both addresses and a code therefore creates two entries, "X[fixed]" and
            // "X[balanced]".
            getServerAddresses().addCustomServer(
                nameEditText.getText().toString() + "[fixed]", AddressConfig.ofTransportDefault(fixedMap));
            dismiss = true;
        }

        // Authorization code given: register a server reached through the platform balancer
        if (!TextUtils.isEmpty(balancedAuthorizationCode)) {
            Map<String, PlatformAddress> platformMap = new HashMap<>();
            platformMap
                .put("live",
                    new PlatformAddress(getApplication().getComponent()
                        .getAppName(PlatformType.LIVE), balancedAuthorizationCode));
            platformMap
                .put("demo",
                    new PlatformAddress(getApplication().getComponent()
                        .getAppName(PlatformType.DEMO), balancedAuthorizationCode));

            getServerAddresses().addCustomServer(
                nameEditText.getText().toString() + "[balanced]", AddressConfig.ofPlatform(platformMap));
            dismiss = true;
        }

        // dismiss is still false only when the name is set but neither an address pair nor a code
        // was entered.
        if (dismiss) {
            dialog.dismiss();
        } else {
            dispatcher.dispatch(new StyledMessage(this, R.string.error_server_not_added));
        }
    }

    /**
     * The first argument goes to setApiKey and the second to storeToken; saveAndConnect passes the
     * version text and the device id in that order.
     */
    private void saveHosts(String apiKey, String clientConfig) {
        ComponentProvider component = getApplication().getComponent();
        component.setApiKey(apiKey);
        component.storeToken(clientConfig);
    }

    /**
     * Only tests the field for null, which works because the dismiss listeners reset the fields.
     */
    private boolean isDialogShowing(AlertDialog dialog) {
        return dialog != null;
    }

    private ServerAddressDataHolder getServerAddresses() {
        return getApplication().getServerAddressHolder();
    }

    private DXMarketApplication getApplication() {
        return application;
    }

    private Context getContext() {
        return context;
    }

    public Spanned getVersionText() {
        return buildVersionText(getApplication());
    }

    /**
     * Returns false without doing anything when the add dialog is already open, and true after
     * showing a new one.
     */
    public boolean showEditServerDialog() {
        if (isDialogShowing(this.editServerDialog)) {
            return false;
        }
        Context ctx = getContext();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctx);
        dialogBuilder.setTitle(R.string.add_server_title);

        LayoutInflater inflater = LayoutInflater.from(ctx);
        View dialogLayout = inflater.inflate(R.layout.dialog_add_server, null);

        dialogBuilder.setView(dialogLayout);
        // The null listener is replaced in onShow. A listener set through the builder would
        // dismiss the dialog on every click, whereas the button's own OnClickListener lets
        // submitServerConfig keep it open on invalid input.
        dialogBuilder.setPositiveButton(android.R.string.ok, null);
        dialogBuilder.setNegativeButton(android.R.string.cancel, null);
        editServerDialog = dialogBuilder.create();

        editServerDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialog) {
                // The dialog's buttons exist only once it is shown, which is why this wiring
                // happens in onShow.
                Button positive = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                positive.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        submitServerConfig((AlertDialog) dialog, dialogLayout);
                    }
                });
            }
        });

        // Resetting the field lets showEditServerDialog open the dialog again later.
        editServerDialog.setOnDismissListener(dialog -> editServerDialog = null);

        editServerDialog.show();
        return true;
    }

    public boolean canSelectServer() {
        // showSelectServerDialog does not check this flag itself.
        return getServerAddresses().isLiveEnabled();
    }

    public void showSelectServerDialog() {
        if (isDialogShowing(this.selectServerDialog)) {
            return;
        }

        // The throwaway FrameLayout only supplies layout parameters for inflation; the view is
        // attached afterwards through setView.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_server, new FrameLayout(getContext()), false);
        ComponentProvider component = getApplication().getComponent();

        final EditText versionEdit = dialogView.findViewById(R.id.version_edit);
        versionEdit.setText(component.getVersionName());

        // Server names come from the holder's map keys, so the rows follow that map's iteration
        // order. The default server's row is pre-checked.
        List<String> data = new ArrayList<>(getServerAddresses().getAllServers().keySet());
        final ListView listView = dialogView.findViewById(R.id.server_list);
        listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.server_list_item, data));
        listView.setItemChecked(data.indexOf(getServerAddresses().getDefaultServer()), true);

        dialogView.findViewById(R.id.version_decrement).setOnClickListener(new StepClickListener(versionEdit, false));
        dialogView.findViewById(R.id.version_increment).setOnClickListener(new StepClickListener(versionEdit, true));

        final EditText deviceIdEdit = dialogView.findViewById(R.id.device_id_edit);
        deviceIdEdit.setText(component.getDeviceId());

        // The device id field is hidden for authenticated sessions but is still read and saved on
        // dismissal, keeping its preset value.
        if (getApplication().getSessionState().isAuthenticated()) {
            deviceIdEdit.setVisibility(View.GONE);
        }

        selectServerDialog = new AlertDialog.Builder(getContext())
            .setTitle(R.string.select_server_title)
            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    saveAndConnect(listView, versionEdit, deviceIdEdit);
                    selectServerDialog = null;
                }
            })
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // do nothing
                }
            })
            .setView(dialogView)
            .show();
        selectServerDialog.setCanceledOnTouchOutside(true);
    }
}
