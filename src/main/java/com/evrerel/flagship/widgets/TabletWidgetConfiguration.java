/*
 * Configuration screen for a newly placed tablet widget. If the widget already has a stored
 * section, it confirms at once. Otherwise InitializeTask loads section ids and display names in
 * the background, and a dialog lets the user pick one. The choice is saved in the wapo_widget
 * preferences under keys built from the widget id, an update broadcast makes TabletWidget draw the
 * widget, and the activity returns RESULT_OK.
 */
package com.evrerel.flagship.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evrerel.flagship.widgets.util.Connectivity;

public class TabletWidgetConfiguration extends Activity {

    /**
     * Labels shown in the picker, read by the same index as sections.
     */
    public String[] displaySections;
    /**
     * Written by InitializeTask on its background thread and read in onPostExecute on the main
     * thread.
     */
    public String[] sections;

    public WidgetDataManager widgetDataManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cancelled is the default result, so backing out or an early finish leaves the widget
        // unconfirmed and the host discards it.
        setResult(RESULT_CANCELED, getIntent());

        setContentView(R.layout.progress_bar);

        Bundle extras = getIntent().getExtras();

        // Stays INVALID_APPWIDGET_ID when the launch intent has no extras.
        int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        widgetDataManager = new WidgetDataManager(this);

        String sectionName = widgetDataManager.getWidgetSection(mAppWidgetId);

        // Only an unconfigured widget loads sections; a widget that already has a section is
        // confirmed without the picker.
        if (sectionName == null) {
            ProgressBar progress = (ProgressBar) findViewById(R.id.progress_spinner_bar);
            new InitializeTask(progress, this).execute(mAppWidgetId);
        } else {
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
            setResult(RESULT_OK, resultValue);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Do nothing, we don't want to display the menu
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * An inner class so it can write the activity's section arrays. onPreExecute and onPostExecute
     * run on the main thread around the background fetch.
     */
    public class InitializeTask extends AsyncTask<Integer, Void, Void> {

        public final ProgressBar progress;
        public Context mContext;
        public int widgetId;

        public InitializeTask(ProgressBar progress, Context context) {
            this.progress = progress;
            mContext = context;
        }

        @Override
        protected Void doInBackground(Integer... ints) {

            // Any exception is printed and swallowed; onPostExecute then treats null or empty
            // sections as a connection failure.
            try {
                // Only the first argument is read; onCreate passes exactly one widget id.
                widgetId = ints[0];

                // first, get a list of sections
                sections = WidgetData.getSectionIds(mContext);
                displaySections = WidgetData.getSectionsDisplayNames(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            this.progress.setVisibility(View.GONE);


            // Being offline or getting no sections both end with a toast and finish while the
            // result is still RESULT_CANCELED.
            if (!Connectivity.isOnline(mContext) || (sections == null || sections.length <= 0)) {

                Toast.makeText(TabletWidgetConfiguration.this, "Connection required. Please try again later.", Toast.LENGTH_SHORT).show();

                mContext = null;
                sections = null;
                finish();
                return;
            }

            // mContext is this activity, so the dialog attaches to its window.
            AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
            ab.setIcon(R.mipmap.ic_launcher);
            ab.setTitle(getString(R.string.configure_widget_title));
            ab.setItems(displaySections, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the tapped row; the same index selects the id and its label.
                    String sectionId = sections[which];
                    String displayName = displaySections[which];

                    // store the section id
                    widgetDataManager._context.getSharedPreferences("wapo_widget", Context.MODE_PRIVATE).edit()
                            .putString(Integer.toString(widgetId), sectionId)
                            .putString(Integer.toString(widgetId) + ".displaySectionName", displayName)
                            .putString(Integer.toString(widgetId) + "type", "tabletWidget")
                            .apply();

                    // An explicit broadcast to TabletWidget for just this id, because the system
                    // does not call onUpdate when a widget with a configuration activity is first
                    // added.
                    Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null,
                            TabletWidgetConfiguration.this, TabletWidget.class);

                    int[] ids = {widgetId};

                    update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);

                    sendBroadcast(update);

                    // RESULT_OK carrying the widget id confirms the placement to the host.
                    Intent resultValue = new Intent();
                    resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                    setResult(RESULT_OK, resultValue);

                    finish();
                }
            });
            ab.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Dismissing the picker finishes with the earlier RESULT_CANCELED.
                    finish();
                }
            });
            ab.show();
        }

        @Override
        protected void onPreExecute() {
            // Shows the spinner that onPostExecute hides.
            progress.setVisibility(View.VISIBLE);
        }
    }
}
