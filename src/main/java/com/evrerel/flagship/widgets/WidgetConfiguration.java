/*
 * Configuration screen shown when a widget is added. If the widget already has a stored section,
 * it finishes at once with RESULT_OK. Otherwise it loads the section list in the background and
 * asks the user to pick one. The choice is saved under the widget id in the "wapo_widget"
 * preferences, an update broadcast from Widget.getBroadcast redraws the widgets, and the activity
 * finishes with RESULT_OK. Every other exit leaves the default RESULT_CANCELED.
 */
package com.evrerel.flagship.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evrerel.flagship.widgets.util.Connectivity;

public class WidgetConfiguration extends Activity {

    public SharedPreferences sharedPreferences;
    /**
     * Section ids and display names are filled by InitializeTask as parallel arrays; a dialog
     * position indexes both.
     */
    public String[] sections;
    public String[] displaySections;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set default result to cancel
        setResult(RESULT_CANCELED, getIntent());
        setContentView(R.layout.progress_bar);

        // Find the widget id from the intent.
        final Bundle extras = getIntent().getExtras();
        final int appWidgetId;
        // Without extras the id falls back to INVALID_APPWIDGET_ID, which is then used as a
        // preferences key like any other id.
        if (extras == null) {
            appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        } else {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // Check whether a section is already stored for this widget
        sharedPreferences = getSharedPreferences("wapo_widget", Context.MODE_PRIVATE);

        // A stored section means the widget is already configured, so no dialog is shown.
        if (!sharedPreferences.contains(String.valueOf(appWidgetId))) {
            // load the section list
            final ProgressBar progressSpinner = (ProgressBar) findViewById(R.id.progress_spinner_bar);
            new InitializeTask(progressSpinner, WidgetConfiguration.this).execute(new Integer[]{appWidgetId});
        } else {
            final Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(RESULT_OK, resultValue);
            finish();
        }
    }

    /* Loads the section list and lets the user choose a section for the widget. */
    public class InitializeTask extends AsyncTask {
        public final ProgressBar progress;
        public int widgetId;
        public Context mContext;

        public InitializeTask(ProgressBar progress, Context context) {
            this.progress = progress;
            mContext = context;
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Expects a single Integer, the widget id. Any exception while loading leaves sections
            // null, and onPostExecute then treats the load like being offline.
            Integer[] args = (Integer[]) params;
            try {

                widgetId = args[0];
                sections = WidgetData.getSectionIds(mContext);
                displaySections = WidgetData.getSectionsDisplayNames(mContext);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(final Object aVoid) {
            super.onPostExecute((Void) aVoid);
            progress.setVisibility(View.GONE);
            // check if user is online
            final boolean internetAlive = Connectivity.isOnline(mContext);
            // The load counts as working only when at least one section id came back.
            final boolean networkWorking = sections != null && sections.length > 0;
            if (!internetAlive || !networkWorking) {
                Toast.makeText(WidgetConfiguration.this, "Connection required. Please try again later.", Toast.LENGTH_SHORT).show();
                // close the configuration if offline or no sections are available
                mContext = null;
                sections = null;
                finish();
                return;
            }

            // choose from available sections
            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setTitle(getString(R.string.configure_widget_title));
            builder.setItems(displaySections, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // which is the tapped position in displaySections and maps to the id at the
                    // same position in sections.
                    final String category = sections[which];
                    sharedPreferences.edit().putString(String.valueOf(widgetId), category).apply();
                    final Activity cxt = WidgetConfiguration.this;
                    // The broadcast is sent after the section is stored, because onUpdate reads
                    // the section from preferences to decide what to fetch.
                    cxt.sendBroadcast(Widget.getBroadcast(cxt.getBaseContext()));
                    final Intent resultValue = new Intent();
                    resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                    setResult(RESULT_OK, resultValue);
                    finish();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            builder.show();
        }

        @Override
        public void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the menu key so it has no effect on this screen.
        if(keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
