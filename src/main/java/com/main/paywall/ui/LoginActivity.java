/*
 * Runs the app's sign-in, registration, password-reset and email-confirmation screens as fragments
 * in one container and serves as the callback target those fragments call into. Email sign-in and
 * registration go to the paywall API manager. A Facebook sign-in result and request code 101
 * arrive through onActivityResult. A successful sign-in stores the user through DataHelper, picks
 * a thank-you screen type from the premium and device-link checks, launches ThankYouActivity and
 * finishes. Failures end in updateUI or an AlertDialog, which also resets the current fragment's
 * button state. shouldUnblockUser records the latest premium decision and is passed to the
 * thank-you screen.
 */
package com.main.paywall.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.main.paywall.PaywallHelper;
import com.main.paywall.database.DataHelper;
import com.main.paywall.login.LoginHelper;
import com.main.paywall.login.LoginResultData;
import com.main.paywall.network.IDefaultAPIResponse;
import com.main.paywall.network.IResponseListener;
import com.main.paywall.network.model.CommonUser;
import com.selrator.BaseFragmentActivity;
import com.selrator.IMainApp;
import com.selrator.maincontroller.R;
import com.selrator.paywall.TGAMAPIManager;
import com.selrator.paywall.TGAMAPIManagerSuccessCallback;

import java.util.Iterator;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the interaction interfaces of five fragments, so each fragment can ask this activity
 * to switch screens, run network calls and show progress or dialogs.
 */
public class LoginActivity extends BaseFragmentActivity implements LoginFragment.Interaction, PasswordRestoreFragment.Interaction, RegistrationFragment.Interaction, EmailRegistrationFragment.Interaction, EmailConfirmFragment.Interaction {

		/**
		 * Set to true when a completed sign-in finds a premium user and to false for a non-premium
		 * user, then handed to ThankYouActivity's launcher intent.
		 */
		public boolean shouldUnblockUser = false;

		@Override
		public void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_web_view);
				initToolbar(null);
				// A screen_type extra of 1 starts on the registration screen; any other value,
				// including a missing extra (default 0), starts on the login screen.
				if (getIntent().getIntExtra("screen_type", 0) == 1) {
						openFragment(new RegistrationFragment(), false);
				} else {
						openFragment(new LoginFragment(), false);
				}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				// The request code for the Facebook flow is the ordinal of the FB provider, so it
				// cannot collide with the literal 101 checked below unless that ordinal is 101.
				if (requestCode == LoginHelper.Provider.FB.ordinal()) {
						// 200: sign-in, 201: registration
						if (resultCode == 200 || resultCode == 201) {
								// The Facebook token from the returned login data is sent to
								// socialRegistration together with the secret from the paywall
								// manager; both the 200 and the 201 result use this same call.
								final LoginResultData loginResultData = data.getParcelableExtra("login_data");
								((TGAMAPIManager) PaywallHelper.getInstance().apiManager).socialRegistration(loginResultData.token, "FACEBOOK", ((IMainApp) getApplication()).getMainAppController().paywallManager.getFacebookSecretForAPI(this), new IResponseListener() {
										@Override
										public void onSuccess(IDefaultAPIResponse response) {
												loginOnSuccess(response, "FACEBOOK");
												// The network outcome is shared by both paths, so
												// the result code alone decides whether a sign-in or
												// a registration event is tracked.
												if (resultCode == 200) {
														((IMainApp) getApplication()).getMainAppController().paywallManager.trackSignInSuccessful();
												} else if (resultCode == 201) {
														((IMainApp) getApplication()).getMainAppController().paywallManager.trackRegistrationSuccessful();
												}
										}

										@Override
										public void onFailure(String errorKey, String failMessage) {
												// The message is shown in a dialog, the login button
												// label is restored and the activity stays open.
												updateUI(failMessage, false, getString(R.string.login_action), false);
										}
								});

								Toast.makeText(this, "Signed in for registration!", Toast.LENGTH_SHORT).show();
						} else if (resultCode == Activity.RESULT_CANCELED) {
								// When the user cancels the Facebook flow, the login fragment is
								// re-enabled with an empty action label.
								Fragment fragment = getCurrentAppFragment();
								if (fragment instanceof LoginFragment) {
										((LoginFragment) fragment).updateUI(false, "");
								}
						}
				} else if (requestCode == 101) {
						// Request 101 checks login state again after the other screen returns; if
						// the user is not logged in, the activity just finishes with no thank-you
						// screen.
						if (PaywallHelper.getInstance().isUserLoggedIn()) {
								if (PaywallHelper.getInstance().isPremiumUser()) {
										// Type 3 is the default for a premium user; it becomes 1
										// only when an active unlinked device subscription exists
										// and the account is not linked, after linking is
										// requested. Non-premium users get type 0.
										int thankYouType = 3;
										if (PaywallHelper.getInstance().hasActiveUnlinkedDeviceSubscription()) {
												if (!PaywallHelper.getInstance().getLoggedInUser().isLinked()) {
														PaywallHelper.getInstance().accessHelper.linkDeviceSubscriptionIfNeeded();
														thankYouType = 1;
												}
										}
										shouldUnblockUser = true;
										startActivity(ThankYouActivity.getLauncherIntent(this, thankYouType, shouldUnblockUser));
										// RESULT_OK is set only on the premium path, so the caller
										// sees OK only for a premium sign-in.
										setResult(Activity.RESULT_OK, new Intent());
								} else {
										shouldUnblockUser = false;
										startActivity(ThankYouActivity.getLauncherIntent(this, 0, shouldUnblockUser));
								}
						}
						finish();
				}
		}

		public final void loginOnSuccess(IDefaultAPIResponse responseModel, String authenticationMethod) {
				// The response is cast to CommonUser, so any other response type throws
				// ClassCastException. The user is stored before the checks below, which read state
				// through PaywallHelper rather than from the response.
				DataHelper.setPaywallUser((CommonUser) responseModel, authenticationMethod);
				if (PaywallHelper.getInstance().isPremiumUser()) {
						int thankYouType = 3;
						if (PaywallHelper.getInstance().hasActiveUnlinkedDeviceSubscription()) {
								if (!PaywallHelper.getInstance().getLoggedInUser().isLinked()) {
										PaywallHelper.getInstance().accessHelper.linkDeviceSubscriptionIfNeeded();
										thankYouType = 1;
								}
						}
						shouldUnblockUser = true;
						startActivity(ThankYouActivity.getLauncherIntent(this, thankYouType, shouldUnblockUser));
						// This decision table matches the request-101 branch: premium users get
						// type 1 or 3 and RESULT_OK, non-premium users get type 0, and the
						// activity finishes either way.
						setResult(Activity.RESULT_OK, new Intent());
						finish();
				} else {
						shouldUnblockUser = false;
						startActivity(ThankYouActivity.getLauncherIntent(this, 0, shouldUnblockUser));
						finish();
				}
		}

		@Override
		public int getFragmentContainerViewId() {
				return R.id.fragment_container;
		}

		@Override
		public void setTitle(String title) {
				initToolbar(title);
		}

		@Override
		public void showProgress(boolean show) {
				openProgressDialogFragment(show);
		}

		@Override
		public void cancelRegistration() {
				openFragment(new LoginFragment(), false);
		}

		@Override
		public void connectForLogin(LoginHelper loginHelper) {
				// Only provider ordinal 1 is handled here, the path whose success is recorded as
				// EMAIL; any other ordinal returns without a request.
				if (loginHelper.provider.ordinal() == 1) {
						((TGAMAPIManager) PaywallHelper.getInstance().apiManager).login(loginHelper.emailId, loginHelper.password, new IResponseListener() {
								@Override
								public void onSuccess(IDefaultAPIResponse responseModel) {
										loginOnSuccess(responseModel, "EMAIL");
										((IMainApp) getApplication()).getMainAppController().paywallManager.trackSignInSuccessful();
								}

								@Override
								public void onFailure(String errorKey, String message) {
										// The strict-password error gets its own dialog: OK only
										// dismisses it, while RESET opens the password-restore
										// screen. The isFinishing check keeps the dialog off an
										// activity that is closing.
										if (errorKey.equals("BAD_CREDENTIALS_STRICT")) {
												if (isFinishing()) return;
												Fragment fragment = getCurrentAppFragment();
												if (fragment instanceof LoginFragment) {
														((LoginFragment) fragment).updateUI(false, getString(R.string.login_action));
												}
												AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
												builder.setTitle("Login Error");
												builder.setMessage(getString(R.string.login_password_strict_policy_message));
												builder.setCancelable(false);
												builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int id) {
																dialog.dismiss();
														}
												});

												builder.setNegativeButton("RESET", new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int id) {
																gotoRestorePassword();
														}
												});

												AlertDialog dialog = builder.create();
												dialog.show();
										} else {
												// The localized failure text is preferred; when that
												// resource is empty, the server's message is shown
												// instead.
												String msg = getString(R.string.login_failure_message);
												if (msg.isEmpty()) {
														msg = message;
												}
												updateUI(msg, false, getString(R.string.login_action), false);
										}
								}
						});
				}

		}

		@Override
		public void connectForResgistration(LoginHelper loginHelper) {
				((IMainApp) getApplication()).getMainAppController().paywallManager.trackRegistrationSubmittedView();
				((TGAMAPIManager) PaywallHelper.getInstance().apiManager).signup(loginHelper.emailId, loginHelper.password, loginHelper.firstName, loginHelper.lastName, loginHelper.zipCode
						, new IResponseListener() {
								@Override
								public void onSuccess(IDefaultAPIResponse responseModel) {
										((IMainApp) getApplication()).getMainAppController().paywallManager.trackRegistrationSuccessful();
										// When the server marks the new user for direct sign-in,
										// the confirmation screen is skipped and the email sign-in
										// success path runs.
										if (responseModel instanceof CommonUser && ((CommonUser) responseModel).shouldSignInDirectly) {
												loginOnSuccess(responseModel, "EMAIL");
												return;
										}
										Fragment fragment = getCurrentAppFragment();
										if (fragment instanceof EmailRegistrationFragment) {
												((EmailRegistrationFragment) fragment).updateUI(false, "");
										}
										// Otherwise the registration form is re-enabled and the
										// email-confirmation screen replaces it.
										openFragment(new EmailConfirmFragment(), false);
								}

								@Override
								public void onFailure(String errorKey, String message) {
										try {
												// The failure message is parsed as JSON of the form
												// data.<field>.errors, where each errors object maps
												// keys to messages. A missing data or field object
												// gives null, and extractErrors turns that into an
												// empty string.
												JSONObject response = new JSONObject(message);
												final JSONObject data = response.has("data") ? response.getJSONObject("data") : null
														, firstNameErrors = data != null && data.has("firstName") && data.getJSONObject("firstName").has("errors") ? data.getJSONObject("firstName").getJSONObject("errors") : null
														, lastNameErrors = data != null && data.has("lastName") && data.getJSONObject("lastName").has("errors") ? data.getJSONObject("lastName").getJSONObject("errors") : null
														, passwordErrors = data != null && data.has("password") && data.getJSONObject("password").has("errors") ? data.getJSONObject("password").getJSONObject("errors") : null
														, emailErrors = data != null && data.has("email") && data.getJSONObject("email").has("errors") ? data.getJSONObject("email").getJSONObject("errors") : null;
												String errorString = "We've encountered the following errors:\n";
												// Fields are appended in the order first name, last
												// name, password, email. Each call gets the text
												// built so far, so a message already listed for an
												// earlier field is not repeated. Example: email
												// errors {"a":"Email taken"} add "\n•\tEmail taken"
												// after the header.
												String errorStrFirstName = extractErrors(firstNameErrors, errorString);
												if (errorStrFirstName != null) {
														errorString = errorString + errorStrFirstName;
												}
												String errorStrLastName = extractErrors(lastNameErrors, errorString);
												if (errorStrLastName != null) {
														errorString = errorString + errorStrLastName;
												}
												String errorStrPassword = extractErrors(passwordErrors, errorString);
												if (errorStrPassword != null) {
														errorString = errorString + errorStrPassword;
												}
												String errorStrEmail = extractErrors(emailErrors, errorString);
												if (errorStrEmail != null) {
														errorString = errorString + errorStrEmail;
												}

												Fragment fragment = getCurrentAppFragment();
												if (fragment instanceof EmailRegistrationFragment) {
														((EmailRegistrationFragment) fragment).updateUI(false, getString(R.string.resgister_action));
												}
												AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
												builder.setTitle("Registration Error");
												builder.setMessage(errorString);
												builder.setCancelable(false);
												builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int id) {
																dialog.dismiss();
														}
												});
												AlertDialog dialog = builder.create();
												dialog.show();
										} catch (JSONException e) {
												Log.d(LoginActivity.class.getSimpleName(), "exception occured: " + e.getLocalizedMessage());
												updateUI(message, false, getString(R.string.resgister_action), false);
										}

								}
						});

		}

		/**
		 * Appends one bullet-and-tab line for each value in errorObject, reading every key with
		 * getString. Values already found as a substring of errorString are skipped, but that
		 * check does not see lines added in this same call. Returns "" for null or empty input.
		 */
		public final String extractErrors(JSONObject errorObject, String errorString) throws JSONException {
				String errorStr = "";
				if (errorObject != null) {
						Iterator<String> iter = errorObject.keys();
						while (iter.hasNext()) {
								String value = errorObject.getString(iter.next());
								if (!errorString.contains(value)) {
										errorStr = errorStr + "\n" + "\u2022\t" + value;
								}
						}
				}
				return errorStr;
		}

		@Override
		public void registerWith(LoginHelper loginHelper) {
				// Only provider ordinal 1 opens the email registration form, but the
				// registration-selected event is tracked for any provider.
				if (loginHelper.provider.ordinal() == 1) {
						openFragment(new EmailRegistrationFragment(), false);
				}
				((IMainApp) getApplication()).getMainAppController().paywallManager.trackRegistrationSelected();
		}

		@Override
		public void gotoLogin() {
				openFragment(new LoginFragment(), false);
		}

		@Override
		public void gotoSignUp() {
				openFragment(new RegistrationFragment(), false);
		}

		@Override
		public void gotoRestorePassword() {
				openFragment(new PasswordRestoreFragment(), false);
		}

		@Override
		public void submitEmailForPasswordRestore(String emailId) {
				// The progress dialog is shown before the request and hidden in both callbacks.
				openProgressDialogFragment(true);
				IResponseListener listener = new IResponseListener() {
						@Override
						public void onSuccess(IDefaultAPIResponse responseModel) {
								openProgressDialogFragment(false);
								Fragment fragment = getCurrentAppFragment();
								if (fragment instanceof PasswordRestoreFragment) {
										((PasswordRestoreFragment) fragment).submittedEmailForPassportRestore();
								}
						}

						@Override
						public void onFailure(String errorKey, String message) {
								openProgressDialogFragment(false);
								updateUI(message, false, getString(R.string.login_action), false);
						}
				};
				TGAMAPIManager manager = (TGAMAPIManager) PaywallHelper.getInstance().apiManager;
				// The email is sent as a text/plain request body. The success callback wraps the
				// listener so the result comes back through onSuccess or onFailure above.
				manager.tgamAPI.forgotPassword(RequestBody.create(MediaType.parse("text/plain"), emailId))
						.enqueue(new TGAMAPIManagerSuccessCallback(manager, listener));
		}


		@Override
		public void resendLink() {
				// Shows the confirmation in a dialog; because shouldFinishActivity is true,
				// dismissing it closes the activity with RESULT_CANCELED.
				updateUI("Link was resent!", false, null, true);
		}

		public final void updateUI(String msg, boolean isEnableUserInteraction, String loginAction, boolean shouldFinishActivity) {
				// Does nothing once the activity is finishing, so late network callbacks cannot
				// show a dialog on a closing screen.
				if (isFinishing()) return;
				Fragment fragment = getCurrentAppFragment();
				// Only the login and email-registration fragments get the interaction flag and
				// button label; a null label, as passed by resendLink, is forwarded unchanged.
				if (fragment instanceof LoginFragment) {
						((LoginFragment) fragment).updateUI(isEnableUserInteraction, loginAction);
				}
				if (fragment instanceof EmailRegistrationFragment) {
						((EmailRegistrationFragment) fragment).updateUI(isEnableUserInteraction, loginAction);
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
				builder.setMessage(msg);
				builder.setCancelable(false);
				builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								// With shouldFinishActivity set, pressing Ok returns
								// RESULT_CANCELED with an empty intent and finishes.
								if (shouldFinishActivity) {
										Intent data = new Intent();
										setResult(Activity.RESULT_CANCELED, data);
										finish();
								}
						}
				});

				AlertDialog dialog = builder.create();
				dialog.show();
		}

		@Override
		public Pattern getPasswordPatternFromClient() {
				// Returns null while the activity is finishing, so callers must handle a null
				// pattern.
				return !isFinishing() ? ((IMainApp) getApplication()).getMainAppController().paywallManager.getPasswordPattern() : null;
		}

		@Override
		public Pattern getRegistrationPasswordPatternFromClient() {
				// Same null-while-finishing rule as the sign-in pattern, but reads the
				// registration password pattern.
				return !isFinishing() ? ((IMainApp) getApplication()).getMainAppController().paywallManager.getRegistrationPasswordPattern() : null;
		}
}
