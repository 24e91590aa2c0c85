/*
 * E-mail confirmation screen whose resend-link button calls back into the hosting activity. Both
 * onAttach overloads require the host to implement Interaction and throw otherwise. The click
 * handler calls the host only while the fragment is attached, and onDetach drops the reference.
 */
package com.main.paywall.ui;

import com.selrator.maincontroller.R;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;


/**
 * A {@link Fragment} showing the e-mail confirmation screen with a resend-link action
 */
public final class EmailConfirmFragment extends Fragment {

    public Interaction interaction;

    public EmailConfirmFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null inflater yields no view instead of throwing.
        return inflater != null ? inflater.inflate(R.layout.fragment_email_confirm, container, false) : null;
    }

    public final Interaction getInteraction(){
        return this.interaction;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(view != null){
            // A missing button is tolerated; the screen is then shown without a resend action.
            Button actionContinue = view.findViewById(R.id.action_resend_link);
            if(actionContinue != null){
                actionContinue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The field is read at click time, so a click that arrives after onDetach
                        // does nothing.
                        Interaction interaction = getInteraction();
                        if (interaction != null) {
                            interaction.resendLink();
                        }
                    }
                });
            }
        }

    }
    @Override
    public void onDetach() {
        super.onDetach();
        this.interaction = null;
    }

    @Override
    public void onAttach(Activity activity) {
        // The Context overload below runs the same checks; either way, a host without Interaction
        // fails at attach time with ClassCastException rather than on click.
        super.onAttach((Activity) activity);

        if (activity == null) {
            throw new NullPointerException("Can not cast null to " + Interaction.class.getSimpleName());
        }
        if (!(activity instanceof Interaction)) {
            throw new ClassCastException(activity.getClass() + " must implement " + Interaction.class.getSimpleName());
        }
        this.interaction = (Interaction) activity;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A null context throws NullPointerException with the Interaction name in its message.
        if (context == null) {
            throw new NullPointerException("Can not cast null to " + Interaction.class.getSimpleName());
        }
        if (!(context instanceof Interaction)) {
            throw new ClassCastException(context.getClass() + " must implement " + Interaction.class.getSimpleName());
        }
        this.interaction = (Interaction) context;
    }
    public interface Interaction{
        /**
         * Called each time the resend button is pressed while the fragment is attached.
         */
        void resendLink();
    }
}
