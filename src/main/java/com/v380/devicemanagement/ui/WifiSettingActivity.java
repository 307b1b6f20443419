/*
 * Reads and changes a device's network setup: either its own access point (mode 1001) or joining a
 * Wi-Fi network as a station (mode 1002), each with a name and password. initDate shows a progress
 * overlay and logs in on a worker thread; the login handle deviceParam is then used by every SDK
 * call, so login must finish first. A good login fetches the current config, fills both forms and
 * picks the mode, then fetches the device's Wi-Fi list as tappable rows. Save checks the selected
 * mode's name, sends the new config, and on success offers to open system settings before closing.
 * A failed login or config result closes the screen.
 */
package com.v380.devicemanagement.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.macrovideo.sdk.custom.DeviceInfo;
import com.macrovideo.sdk.media.LoginHandle;
import com.macrovideo.sdk.setting.DeviceNetwordSettingEX;
import com.macrovideo.sdk.setting.NetwordInfo;
import com.macrovideo.sdk.setting.WifiInfo;
import com.qiaozhijia.R;
import com.v380.comm.BaseActivity;
import com.v380.comm.CommomDialog;
import com.v380.main.model.DeviceInfoVO;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.wifi_setting)
@NoTitle
public class WifiSettingActivity extends BaseActivity {
    @ViewById
    TextView dickTitle;
    @ViewById
    ImageView refresh;
    @ViewById
    RelativeLayout progressbarll;
    @ViewById
    LinearLayout wifiListBody;
    /**
     * The checkbox click handlers check one and uncheck the other, so they act as a mode choice.
     */
    @ViewById
    LinearLayout ap_setting_body, station_setting_body;
    @ViewById
    CheckBox ap_setting, station_setting;

    @ViewById
    EditText apName, apPwd, wifiName, wifiPassword;
    @ViewById
    ImageView apPwdH, wifiH;
    @ViewById
    ProgressBar wifiListprogressBar;

    private DeviceInfoVO deviceInfo;
    /**
     * True means the next tap on wifiH masks the station password; initDate starts both password
     * fields in plain text to match these flags.
     */
    private boolean wifiHBoolean = true;
    private boolean apPwdBoolean = true;
    /**
     * Last config read from the device.
     */
    private NetwordInfo networdInfo;

    @AfterViews
    @Override
    public void initDate() {
        // The launching intent must carry a serialized DeviceInfoVO under "deviceInfo", or
        // getExtras() returns null and this line throws.
        deviceInfo = (DeviceInfoVO) getIntent().getExtras().getSerializable("deviceInfo");

        // The overlay stays up until the config fetch returns; a failed login closes the screen
        // instead.
        showDialogForAcrivity(progressbarll, getString(R.string.getting_network_config));
        wifiListprogressBar.setVisibility(View.VISIBLE);
        login();
        apPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        wifiPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    /**
     * Written on the login worker thread and read by every later SDK call; null when login gave no
     * handle.
     */
    LoginHandle deviceParam = null;

    @Background
    void login() {
        // The SDK device object is rebuilt from the stored record for each call.
        DeviceInfo temp = getDeviceInfo(deviceInfo);
        deviceParam = getLoginHandle(temp);
        // A null handle is shown with code 1211, which closes the screen like a failed login.
        if (deviceParam == null) {
            showToast(RESULT_UNREACHABLE);
        } else {
            showToast(deviceParam.getnResult());
        }
    }

    @UiThread
    void showToast(int result) {
        if (getResultIsOk(result)) {
            getWifiInfo();
        } else {
            finish();
        }
    }

    @Background
    void getWifiList() {
        DeviceInfo temp = getDeviceInfo(deviceInfo);
        List<WifiInfo> list = DeviceNetwordSettingEX.getNetwordWifiList(temp, true, deviceParam);
        getWifiListUI(list);
    }

    @UiThread
    void getWifiListUI(List<WifiInfo> list) {
        // The list can arrive after the screen has started closing, so the views are left alone
        // then.
        if (!isFinishing()) {
            // Clearing first keeps a refresh from duplicating rows; the refresh button is enabled
            // again only here.
            wifiListBody.removeAllViews();
            wifiListprogressBar.setVisibility(View.GONE);
            refresh.setEnabled(true);
            if (list != null && list.size() > 0) {

                for (WifiInfo wifiInfo : list) {
                    View view = LayoutInflater.from(this).inflate(R.layout.wifi_list_item, null);
                    TextView wifiNameTV = (TextView) view.findViewById(R.id.list_wifiName);
                    TextView pwdType = (TextView) view.findViewById(R.id.pwdType);
                    ImageView wifiLock = (ImageView) view.findViewById(R.id.wifiLock);
                    String wifiNameStr = replaceNULL(wifiInfo.getSsid());
                    wifiNameTV.setText(wifiNameStr);
                    String pwdTypeStr = replaceNULL(wifiInfo.getProtectDesc());
                    // The security label is added only when the device gives a non-empty
                    // description.
                    if (!"".equals(pwdTypeStr)) {
                        pwdType.setText(getString(R.string.str_secured_with) + pwdTypeStr);
                    }
                    if (1 == wifiInfo.getFlags()) {
                        wifiLock.setImageResource(R.drawable.wifi_lock_4);
                    } else {
                        wifiLock.setImageResource(R.drawable.wifi_unlock_4);
                    }
                    // Tapping a row copies its SSID into the station name and clears the password;
                    // the mode is not switched.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            wifiName.setText(wifiNameStr);
                            wifiPassword.setText("");
                        }
                    });
                    wifiListBody.addView(view);
                }
            } else {
                showLongToast(R.string.SDCardDeviceReturnFail);
            }
        }
    }

    @Background
    void getWifiInfo() {
        DeviceInfo temp = getDeviceInfo(deviceInfo);
        networdInfo = DeviceNetwordSettingEX.getNetword(temp, deviceParam);
        getWifiInfoUI(networdInfo);
    }

    @UiThread
    void getWifiInfoUI(NetwordInfo networdInfo) {
        // The overlay is hidden on every outcome; a null config leaves the screen open with empty
        // forms.
        hideDialogForAcrivity(progressbarll);
        if (networdInfo != null) {
            if (getResultIsOk(networdInfo.getnResult())) {
                // The same codes save sends: 1001 with the access point form, 1002 with the
                // station form; any other mode changes no checkbox or title.
                if (1001 == networdInfo.getnMode()) {
                    ap_setting.setChecked(true);
                    station_setting_body.setVisibility(View.GONE);
                    ap_setting_body.setVisibility(View.VISIBLE);
                    dickTitle.setText(getString(R.string.wifi_current_mode) + getString(R.string.wifi_mode_ap));
                } else if (1002 == networdInfo.getnMode()) {
                    ap_setting.setChecked(false);
                    station_setting.setChecked(true);
                    station_setting_body.setVisibility(View.VISIBLE);
                    ap_setting_body.setVisibility(View.GONE);
                    dickTitle.setText(getString(R.string.wifi_current_mode) + getString(R.string.wifi_mode_station));
                }
                // Both forms are filled whatever the current mode, so switching mode shows the
                // device's stored values.
                apName.setText(replaceNULL(networdInfo.getStrApName()));
                apPwd.setText(replaceNULL(networdInfo.getStrApPassword()));
                wifiName.setText(replaceNULL(networdInfo.getStrWifiName()));
                wifiPassword.setText(replaceNULL(networdInfo.getStrWifiPassword()));
                // The list fetch is chained after the config so it runs with the same handle;
                // refresh stays disabled until the list arrives.
                refresh.setEnabled(false);
                getWifiList();
                wifiListprogressBar.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
        }
    }

    @Click
    void refresh() {
        wifiListprogressBar.setVisibility(View.VISIBLE);
        wifiListBody.removeAllViews();
        refresh.setEnabled(false);
        getWifiList();
    }

    @Click
    void save() {
        // Only the selected mode's name must be non-blank; passwords may be empty.
        if (ap_setting.isChecked() && apName.getText().toString().trim().length() == 0) {
            showLongToast(R.string.alert_ap_name_is_null);
        } else if (station_setting.isChecked() && wifiName.getText().toString().trim().length() == 0) {
            showLongToast(R.string.alert_station_name_is_null);
        } else {
            showDialogForAcrivity(progressbarll, getString(R.string.devicePrepare));
            saveBackground();
        }
    }

    @Background
    void saveBackground() {
        DeviceInfo temp = getDeviceInfo(deviceInfo);
        NetwordInfo networdInfotemp = null;
        // Reads the checkboxes from the worker thread; the name is trimmed, the password sent as
        // typed. With neither box checked nothing is sent and null goes to the UI.
        if (ap_setting.isChecked()) {
            networdInfotemp = DeviceNetwordSettingEX.setNetword(temp, 1001, apName.getText().toString().trim(), apPwd
                    .getText().toString(), deviceParam);
        } else if (station_setting.isChecked()) {
            networdInfotemp = DeviceNetwordSettingEX.setNetword(temp, 1002, wifiName.getText().toString().trim(),
                    wifiPassword.getText().toString(), deviceParam);
        }
        saveBackgroundUi(networdInfotemp);
    }

    @UiThread
    void saveBackgroundUi(NetwordInfo networdInfotemp) {
        // A null result only hides the overlay, with no message.
        hideDialogForAcrivity(progressbarll);
        if (networdInfotemp != null) {
            if (getResultIsOk(networdInfotemp.getnResult())) {
                String msgTitle = "";
                if (ap_setting.isChecked()) {
                    msgTitle = getString(R.string.alert_open_setting_view_ap);
                } else if (station_setting.isChecked()) {
                    msgTitle = getString(R.string.alert_open_setting_view);
                }
                CommomDialog commomDialog = new CommomDialog(this, R.style.dialog, msgTitle,
                        new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                // Confirm opens system settings first; both answers then close
                                // this screen.
                                if (confirm) {
                                    Intent intent = new Intent("android.settings.SETTINGS");
                                    startActivity(intent);
                                }
                                finish();
                            }
                        });
                // Not cancelable, so the dialog can only be left through its buttons and the
                // screen always closes.
                commomDialog.setCancelable(false);
                commomDialog.show();
                commomDialog.setTitle(getString(R.string.alert_set_config_ok));
                commomDialog.setSubmitTxt(getString(R.string.alert_btn_YES));
                commomDialog.setCancelTxt(getString(R.string.alert_btn_NO));
            } else {
                showLongToast(R.string.alert_set_config_fail);
            }
        }
    }

    @Click
    void head_left() {
        finish();
    }

    @Click
    void ap_setting() {
        station_setting_body.setVisibility(View.GONE);
        ap_setting_body.setVisibility(View.VISIBLE);
        ap_setting.setChecked(true);
        station_setting.setChecked(false);
    }

    @Click
    void station_setting() {
        // Mirror of ap_setting for station mode.
        ap_setting.setChecked(false);
        station_setting.setChecked(true);
        station_setting_body.setVisibility(View.VISIBLE);
        ap_setting_body.setVisibility(View.GONE);
    }

    @Click
    void apPwdH() {
        // Same toggle as wifiH, for the access point password.
        if (apPwdBoolean) {
            apPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            apPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        apPwdBoolean = !apPwdBoolean;
    }

    @Click
    void wifiH() {
        if (wifiHBoolean) {
            wifiPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            wifiPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        wifiHBoolean = !wifiHBoolean;
    }

}
