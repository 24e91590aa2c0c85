/*
 * Shows the sign-up screen inside a host that implements the nested Interaction callback. Tapping
 * the email action hands the host a LoginHelper built for the EMAIL provider, and tapping the
 * two-part "have account" line asks the host to go to login. When the paywall manager, reached
 * through the application's IMainApp controller, asks for it, the account description is assembled
 * from four localized strings and a period, with the second and fourth pieces styled as clickable
 * links to URLs from string resources. The host reference is stored on attach and cleared on
 * detach, so the click handlers depend on the fragment being attached.
 */
package com.main.paywall.ui;

import com.selrator.maincontroller.R;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.transition.ViewGroupUtilsApi14;

import com.main.paywall.TextFormatter;
import com.main.paywall.login.LoginHelper;
import com.selrator.IMainApp;
import com.selrator.utils.Utils;

public class RegistrationFragment extends Fragment{

  /**
   * Host callback used by every click handler here; set by whichever onAttach overload runs and
   * nulled in onDetach, so it is only valid between those calls.
   */
  private RegistrationFragment.Interaction interaction;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The context is passed through Utils.castOrThrow before the plain cast; the Activity overload
    // below does the same, so either attach path leaves the field set to the host.
    Utils.castOrThrow(context, RegistrationFragment.Interaction.class);
    interaction = (RegistrationFragment.Interaction) context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.fragment_registration, container, false);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    interaction = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    view.findViewById(R.id.registration_variants);

    View registerViaEmail = view.findViewById(R.id.action_registration_via_email);
    registerViaEmail.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        interaction.registerWith(new LoginHelper(LoginHelper.Provider.EMAIL));
      }
    });



    TextView haveAccount = (TextView) view.findViewById(R.id.action_have_account);
    TextFormatter.TextStyle haveAccountPartStyle = new TextFormatter.TextStyle(0, false, 0.0f);

    TextFormatter.TextStyle linkStyle = new TextFormatter.TextStyle(
        ContextCompat.getColor(getActivity(), R.color.link), false, 0.0f, true);
    // Parts and styles are listed in matching order, the first part plain and the second in the
    // link color, so changing one list means changing the other.
    haveAccount.setText( new TextFormatter()
        .parts(
            getString(R.string.login_have_account_part1),
            getString(R.string.login_have_account_part2)
            )
        .format(
            haveAccountPartStyle,
            linkStyle
            )
        );
    // The whole TextView is the tap target, not just the link-styled part, and every tap leads to
    // gotoLogin.
    haveAccount.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        interaction.gotoLogin();
      }
    });

    final TextView description = (TextView) view.findViewById(R.id.create_account_desc);

    IMainApp mainApp =
        (IMainApp) getActivity().getApplication();

    // Unless the paywall manager asks for this setup, the description keeps whatever text the
    // layout gives it.
    if(mainApp.getMainAppController().paywallManager.shouldSetupAccountDescriptionsInRegistration())
    {
      final String registrationPart1 = getString(R.string.login_create_account_desc1);
      final String registrationPart2 = getString(R.string.login_create_account_desc2);
      final String registrationPart3 = getString(R.string.login_create_account_desc3);
      final String registrationPart4 = getString(R.string.login_create_account_desc4);
      // Both URLs come from string resources; each link's click handler checks for an empty string
      // first, so a blank resource makes that link do nothing.
      final String termsOfServiceLinkPart = getString(R.string.terms_of_service_url);
      final String termsOfUseLinkPart = getString(R.string.privacy_and_terms_url);

      TextFormatter.TextStyle textStylePlain = new TextFormatter.TextStyle(0, false, 0.0f);

      TextFormatter.TextStyle textStyleLinkToTermsOfService = new TextFormatter.TextStyle(
          ContextCompat.getColor(getActivity(), R.color.link), false, 0.0f, true,
          new TextFormatter.ClickableSpanCallback() {
            @Override
            public void onClick(View view) {
              if (!TextUtils.isEmpty(termsOfServiceLinkPart)) {
                ViewGroupUtilsApi14.openWeb(getActivity(), termsOfServiceLinkPart);
              }
            }
          });

      TextFormatter.TextStyle textStyleLinkToTermsOfUse = new TextFormatter.TextStyle(
          ContextCompat.getColor(getActivity(), R.color.link), false, 0.0f, true,
          new TextFormatter.ClickableSpanCallback() {
            @Override
            public void onClick(View view) {
              if (!TextUtils.isEmpty(termsOfUseLinkPart)) {
                ViewGroupUtilsApi14.openWeb(getActivity(), termsOfUseLinkPart);
              }
            }
          });

      // Five parts pair with five styles: desc1 plain, desc2 linked to the terms-of-service URL,
      // desc3 plain, desc4 linked to the privacy-and-terms URL, and a closing period plain.
      description.setText(new TextFormatter()
          .parts(
              registrationPart1,
              registrationPart2,
              registrationPart3,
              registrationPart4,
              "."
          )
          .format(
              textStylePlain,
              textStyleLinkToTermsOfService,
              textStylePlain,
              textStyleLinkToTermsOfUse,
              textStylePlain
          )
      );
      // Without LinkMovementMethod the clickable spans would be drawn but would not receive taps.
      description.setMovementMethod(LinkMovementMethod.getInstance());
    }

  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    Utils.castOrThrow(activity, Interaction.class);
    interaction = (Interaction) activity;
  }

  /**
   * Implemented by the hosting Activity: registerWith receives the email LoginHelper, and
   * gotoLogin is called when the "have account" line is tapped.
   */
  public interface Interaction {
    void registerWith(LoginHelper loginHelper);
    void gotoLogin();
  }
}
