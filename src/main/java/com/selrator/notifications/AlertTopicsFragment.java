/*
 * Shows a master alerts switch above a list of per-topic switches and writes each change through
 * the AlertsManager taken from the application controller. The master switch sets the global flag,
 * stores itself as the "breaking-news" topic, and enables or disables every topic row through the
 * adapter. Topic lists arrive from an Rx stream observed on the main thread, and that subscription
 * is dropped in onDestroyView. Changing any topic also forces alerts globally on and checks the
 * master switch.
 */
package com.selrator.notifications;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrator.IMainApp;
import com.selrator.maincontroller.R;
import com.evrerel.flagship.content.notifications.SubscriptionTopicModel;
import com.evrerel.flagship.features.notification.AlertsSettings.AlertTopicInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * This fragment show the alerts topics, and allows to enable or disable
 * them independently.
 */
public class AlertTopicsFragment extends Fragment {
    public AlertTopicsAdapter adapter;
    public SwitchCompat generalSwitcher;
    /**
     * Held so that onDestroyView can stop topic updates from reaching an adapter whose view is
     * gone.
     */
    public Subscription subscription;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alert_topics, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView topicsView;
        final AlertsManager alertsManager;

        final Context context = getContext();
        alertsManager = ((IMainApp) context.getApplicationContext()).getMainAppController().getAlertsManager();
        topicsView = view.findViewById(R.id.topics_view);
        topicsView.setLayoutManager(new LinearLayoutManager(context));
        topicsView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        adapter = new AlertTopicsAdapter(new OnTopicChanged());
        topicsView.setAdapter(adapter);

        View generalSwitcherView = view.findViewById(R.id.breaking_news);
        generalSwitcher = generalSwitcherView.findViewById(R.id.switcher);
        generalSwitcher.setText(R.string.mc_alert_topics_master_topic);
        // The switch and the rows' enabled state both start from the stored global flag. They are
        // set before the listener is attached, so this first setChecked does not write anything
        // back.
        generalSwitcher.setChecked(alertsManager.isAlertsEnabled());
        adapter.setAlertsEnabled(alertsManager.isAlertsEnabled());
        generalSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is stored before the rows are re-enabled or greyed out, so both reflect
                // the same value.
                alertsManager.setAlertsEnabled(isChecked);
                adapter.setAlertsEnabled(isChecked);
                // The master switch is also stored as the "breaking-news" topic. It is written
                // directly, because OnTopicChanged would turn alerts back on.
                AlertTopicInfo alertTopicInfo = new AlertTopicInfo(new SubscriptionTopicModel("Breaking News", "breaking-news"), isChecked);
                alertsManager.enableAlertsTopic(alertTopicInfo.topic.topicKey, alertTopicInfo.isEnabled());
            }
        });
        // Updates are delivered on the main thread because the adapter and its RecyclerView may
        // only be changed there.
        subscription = alertsManager.getAlertsTopics().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<AlertTopicInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<AlertTopicInfo> alertTopicInfos) {
                // Each emission replaces the whole row list.
                adapter.setTopics(alertTopicInfos);
            }
        });


    }

    /**
     * Holds the single switch of a topic row; its text is the topic name and its checked state is
     * the topic's setting.
     */
    public static class AlertTopicHolder extends RecyclerView.ViewHolder {

        public final CompoundButton switcher;

        public AlertTopicHolder(View itemView) {
            super(itemView);
            switcher = itemView.findViewById(R.id.switcher);
        }
    }

    /**
     * Backs the topic rows with its own list and one shared enabled flag. A toggle replaces that
     * row's entry and reports the new value to topicChangeListener.
     */
    public static class AlertTopicsAdapter extends RecyclerView.Adapter {
        public List<AlertTopicInfo> topics = new ArrayList<>();
        public final TopicChangeListener topicChangeListener;
        public LayoutInflater layoutInflater;
        public boolean alertsEnabled;

        public AlertTopicsAdapter(TopicChangeListener topicChangeListener) {
            this.topicChangeListener = topicChangeListener;
        }

        @Override
        public int getItemCount() {
            return topics.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final AlertTopicHolder topicHolder = (AlertTopicHolder) holder;
            final AlertTopicInfo info = this.topics.get(position);
            topicHolder.switcher.setText(info.topic.displayName);
            // The old listener is cleared before setChecked. Otherwise, on a recycled row, the
            // listener bound to the previous topic would fire with this topic's state.
            topicHolder.switcher.setOnCheckedChangeListener(null);
            topicHolder.switcher.setChecked(info.isEnabled());
            topicHolder.switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AlertTopicInfo newInfo = new AlertTopicInfo(info.topic, isChecked);
                    // The position is read when the switch is toggled rather than captured at bind
                    // time, because the row may have moved since then. Replacing the entry makes a
                    // later rebind show the new state.
                    topics.set(topicHolder.getAdapterPosition(), newInfo);
                    topicChangeListener.onTopicChanged(newInfo);
                }
            });
            // While alerts are globally off, every row is shown disabled, so topics cannot be
            // changed until the master switch is on.
            topicHolder.switcher.setEnabled(alertsEnabled);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final Context context = parent.getContext();
            // The inflater is created once from the first parent's context and then reused.
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(context);
            }
            final View itemView = layoutInflater.inflate(R.layout.alert_topic, parent, false);
            return new AlertTopicHolder(itemView);
        }

        /**
         * A null collection is ignored and the current rows are kept. Otherwise the items are
         * copied into the adapter's own list, so later changes to the caller's collection do not
         * show up.
         */
        public void setTopics(Collection<AlertTopicInfo> topics) {
            if (topics != null) {
                this.topics.clear();
                this.topics.addAll(topics);
                notifyDataSetChanged();
            }
        }

        /**
         * Rebinding every row is how the new flag reaches each switch's setEnabled.
         */
        public void setAlertsEnabled(boolean alertsEnabled) {
            this.alertsEnabled = alertsEnabled;
            notifyDataSetChanged();
        }

        public interface TopicChangeListener {
            void onTopicChanged(AlertTopicInfo model);
        }
    }

    /**
     * Declared as an inner class, not a static one, so it can reach the fragment's getContext and
     * generalSwitcher.
     */
    public class OnTopicChanged implements AlertTopicsAdapter.TopicChangeListener {
        @Override
        public void onTopicChanged(AlertTopicInfo model) {
            IMainApp app = (IMainApp) getContext().getApplicationContext();
            AlertsManager alertsManager = app.getMainAppController().getAlertsManager();
            alertsManager.enableAlertsTopic(model.topic.topicKey, model.isEnabled());
            alertsManager.setAlertsEnabled(true);
            // setChecked(true) fires the master listener only if the switch was off. In that case
            // the listener also enables the rows and the breaking-news topic.
            generalSwitcher.setChecked(true);
        }
    }
}
