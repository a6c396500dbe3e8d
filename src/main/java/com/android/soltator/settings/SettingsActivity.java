/*
 * Shows a language picker and a list of per-type notification settings fetched from the server for
 * the current user. onCreate wires the list adapter, binds the language row and starts one load;
 * the load's call is kept in pendingCall so a stale or destroyed screen ignores its reply.
 * Checkbox taps change the Notification object in place first, then send just that one setting; a
 * failed send restores the old flags and redraws the row. The settings list is the adapter's only
 * data and is replaced wholesale by each successful load.
 */
package com.android.soltator.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.soltator.LanguageConfig;
import com.android.soltator.MainApplication;
import com.android.soltator.jsonModels.Notification;
import com.android.soltator.retrofit.RestClient;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.locale.ActivityRestarter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.web.app.R;

/**
 * The app's language, picked from those that LanguageConfig lists, and the user's notification
 * settings: per notification type, whether it is delivered to the device and by email. Each change
 * is sent to the server at once and undone if that fails.
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Backing list for the adapter; revert looks a row up in it with indexOf, so the edited
     * objects must be these list entries.
     */
    private final List<Notification> settings = new ArrayList<>();
    private final SettingsAdapter adapter = new SettingsAdapter();
    private View progressView;
    /**
     * The load in flight, or null; callbacks compare against it so a reply from a cancelled or
     * replaced call is dropped.
     */
    private Call<List<Notification>> pendingCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        progressView = findViewById(R.id.progress);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        bindLanguage((TextView) findViewById(R.id.language));
        loadSettings();
    }

    private void bindLanguage(TextView languageView) {
        // names is indexed like values(), so a constant's ordinal picks its display name, for
        // example the second constant maps to names[1].
        final LanguageConfig.AppLanguage[] languages = LanguageConfig.AppLanguage.values();
        final String[] names = new String[languages.length];
        for (int i = 0; i < languages.length; i++) {
            names[i] = getString(LanguageConfig.languageNames.get(languages[i]));
        }
        final LanguageConfig.AppLanguage current = ActivityRestarter.getLanguage();
        // With no current language the row shows an empty name and the dialog preselects nothing
        // (-1).
        languageView.setText(getString(R.string.settings_language_value, current == null ? "" : names[current.ordinal()]));
        languageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(SettingsActivity.this)
                        .setTitle(R.string.settings_language)
                        .setSingleChoiceItems(names, current == null ? -1 : current.ordinal(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // current is captured when the row was bound; picking that same
                                // language only closes the dialog.
                                if (languages[which] != current) {
                                    ActivityRestarter.changeLanguage(languages[which]);
                                }
                            }
                        })
                        .show();
            }
        });
    }

    private void loadSettings() {
        progressView.setVisibility(View.VISIBLE);
        final Call<List<Notification>> call = RestClient.getInstance().restGoApi
                .getUserNotificationsSettings(RestClient.getInstance().getUserId());
        // Stored before enqueue so the callback's identity check can match it.
        pendingCall = call;
        call.enqueue(new Callback<List<Notification>>() {
            @Override
            public void onResponse(Call<List<Notification>> c, Response<List<Notification>> response) {
                // A reply for a call that onDestroy cancelled, or that was superseded, stops here
                // before touching any views.
                if (pendingCall != call) {
                    return;
                }
                pendingCall = null;
                progressView.setVisibility(View.GONE);
                // A failed status and an empty body are treated alike: the old list stays and a
                // toast is shown.
                List<Notification> body = response.isSuccessful() ? response.body() : null;
                if (body == null) {
                    MainApplication.showToast(R.string.settings_load_failed);
                    return;
                }
                // Clearing first replaces rather than appends, so reloading never duplicates rows.
                settings.clear();
                settings.addAll(body);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<List<Notification>> c, Throwable t) {
                if (pendingCall != call) {
                    return;
                }
                pendingCall = null;
                progressView.setVisibility(View.GONE);
                MainApplication.showToast(R.string.settings_load_failed);
            }
        });
    }

    /** Sends one changed setting; on failure the previous flags are put back. */
    private void saveSetting(final Notification setting, final boolean oldDevice, final boolean oldEmail) {
        // Sends a one-item list; the reply's list is not read, only whether the call succeeded.
        RestClient.getInstance().restGoApi
                .updateUserNotificationsSettings(RestClient.getInstance().getUserId(), Collections.singletonList(setting))
                .enqueue(new Callback<List<Notification>>() {
                    @Override
                    public void onResponse(Call<List<Notification>> c, Response<List<Notification>> response) {
                        if (!response.isSuccessful()) {
                            revert();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Notification>> c, Throwable t) {
                        revert();
                    }

                    private void revert() {
                        // A closing screen skips the rollback, leaving the in-memory flags as the
                        // user set them.
                        if (isFinishing()) {
                            return;
                        }
                        // Only channels the type shows are restored, matching the ones a tap could
                        // have changed.
                        if (setting.displayDeviceNotificationCheckbox()) {
                            setting.setDeliverDevice(oldDevice);
                        }
                        if (setting.displayEmailNotificationCheckbox()) {
                            setting.setDeliverEmail(oldEmail);
                        }
                        // A reload may have replaced the list since the tap, in which case indexOf
                        // may not find the object and no row is redrawn.
                        int position = settings.indexOf(setting);
                        if (position >= 0) {
                            adapter.notifyItemChanged(position);
                        }
                        MainApplication.showToast(R.string.settings_save_failed);
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow just closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Cancelling only covers the load; save calls run on, and their revert checks isFinishing
        // instead.
        if (pendingCall != null) {
            pendingCall.cancel();
            pendingCall = null;
        }
        super.onDestroy();
    }

    private final class SettingsAdapter extends RecyclerView.Adapter<SettingViewHolder> {

        @Override
        public int getItemCount() {
            return settings.size();
        }

        @Override
        public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SettingViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.notification_setting_item, parent, false));
        }

        @Override
        public void onBindViewHolder(SettingViewHolder holder, int position) {
            // Each bind reads the setting's current flags, so a row redrawn after a revert shows
            // the restored values.
            final Notification setting = settings.get(position);
            holder.description.setText(setting.getDescription());
            bindCheckBox(holder.deliverDevice, setting, setting.displayDeviceNotificationCheckbox(),
                    setting.isDeliverDevice(), true);
            bindCheckBox(holder.deliverEmail, setting, setting.displayEmailNotificationCheckbox(),
                    setting.isDeliverEmail(), false);
        }

        /** A channel the type does not offer hides its checkbox. */
        private void bindCheckBox(CheckBox box, final Notification setting, boolean shown, boolean checked,
                                  final boolean device) {
            // Removing the listener first stops setChecked on a recycled view from firing the
            // previous row's listener and sending a spurious update.
            box.setOnCheckedChangeListener(null);
            box.setVisibility(shown ? View.VISIBLE : View.GONE);
            box.setChecked(checked);
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Both flags are captured before the change so saveSetting can put either
                    // back.
                    boolean oldDevice = setting.isDeliverDevice();
                    boolean oldEmail = setting.isDeliverEmail();
                    // device says which flag this box owns; the other flag is sent unchanged
                    // alongside it.
                    if (device) {
                        setting.setDeliverDevice(isChecked);
                    } else {
                        setting.setDeliverEmail(isChecked);
                    }
                    saveSetting(setting, oldDevice, oldEmail);
                }
            });
        }
    }

    /**
     * Caches the three views of a row so binding does not look them up again.
     */
    private static final class SettingViewHolder extends RecyclerView.ViewHolder {
        final TextView description;
        final CheckBox deliverDevice;
        final CheckBox deliverEmail;

        SettingViewHolder(View itemView) {
            super(itemView);
            description = (TextView) itemView.findViewById(R.id.description);
            deliverDevice = (CheckBox) itemView.findViewById(R.id.deliver_device);
            deliverEmail = (CheckBox) itemView.findViewById(R.id.deliver_email);
        }
    }
}
