package jp.co.evrinia.libtlcore.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Class for manage Google Play Games Service.
 */
public class GooglePlayGameServicesManager {

  /********************************************************
   *
   * Singleton
   *
   ********************************************************/

  /**
   * Construct (private as Singleton pattern).
   */
  private GooglePlayGameServicesManager() {
    // The singleton is built when this class is first used, so Cocos2dxActivity.getContext() must
    // already return the running activity by then.
    Context appActivity = Cocos2dxActivity.getContext();

    final GoogleSignInOptions.Builder gsoBuilder =
        new GoogleSignInOptions.Builder(
            GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
            .requestScopes(Games.SCOPE_GAMES_LITE);
    final GoogleSignInOptions gso = gsoBuilder.build();

    this.signInClient = GoogleSignIn.getClient(appActivity, gso);
  }


  /********************************************************
   *
   * public methods
   *
   ********************************************************/

  /**
   * Adds the earned increment to the specified achievement.
   *
   * @param achievementId ID
   * @param stepValue     Value
   */
  public void incrementAchievement(final String achievementId,
                                   final int stepValue) {
    // Every Games call is skipped while account is null. Nothing is queued to run after a later
    // sign-in.
    if (!isConnected()) {
      return;
    }

    Activity callingActivity = (Activity) Cocos2dxActivity.getContext();
    Games.getAchievementsClient(callingActivity, this.account).increment(
        achievementId, stepValue);
  }

  /**
   * Gets the player's server-side authentication code.
   *
   * @return A server side authentication code
   */
  public String getServerAuthCode() {
    if (!isConnected()) {
      // Callers over JNI always receive a string. It is "" when not connected or when the account
      // has no server auth code.
      return "";
    }

    String serverAuthCode = this.account.getServerAuthCode();
    if (serverAuthCode == null) {
      serverAuthCode = "";
    }
    return serverAuthCode;
  }

  /**
   * Determine if connection to Google Play Games Service is established.
   *
   * @return True if connected
   */
  public boolean isConnected() {
    // When account is not null, the connection is established
    return this.account != null;
  }

  /**
   * Determine if Google Play Games Service is available.
   *
   * @return True if available
   */
  public boolean isGoogleServiceAvailable() {
    boolean isAvailable = false;
    ApplicationInfo appInfo = getPlayGamesAppInfo();
    if (appInfo != null) {
      isAvailable = appInfo.enabled;
    }
    return isAvailable;
  }

  /**
   * Show the achievement list UI.
   */
  public void displayAchievements() {
    if (!isConnected()) {
      return;
    }

    // Kept final so the listener launches the UI from this same activity. The result returns to
    // onActivityResult under achievementsRequestCode.
    final Activity callingActivity = (Activity) Cocos2dxActivity.getContext();
    Task<Intent> intentTask = Games.getAchievementsClient(callingActivity,
                                                          this.account)
        .getAchievementsIntent();
    intentTask.addOnSuccessListener(new OnSuccessListener<Intent>() {
      @Override
      public void onSuccess(Intent intent) {
        callingActivity.startActivityForResult(
            intent, GooglePlayGameServicesManager.this.achievementsRequestCode);
      }
    });
  }

  /**
   * Gets the player ID.
   *
   * @return Player ID
   */
  public String getId() {
    if (!isConnected()) {
      return "";
    }

    Activity callingActivity = (Activity) Cocos2dxActivity.getContext();
    Task<String> idTask = Games.getPlayersClient(callingActivity, this.account)
        .getCurrentPlayerId();

    String id;
    try {
      // Tasks.await blocks until the task completes and throws if called on the main thread. Any
      // exception yields "".
      id = Tasks.await(idTask);
    } catch (Exception e) {
      id = "";
    }
    return id;
  }

  /**
   * Gets the player's current display name.
   *
   * @return Player display name
   */
  public String getName() {
    if (!isConnected()) {
      return "";
    }

    Activity callingActivity = (Activity) Cocos2dxActivity.getContext();
    Task<Player> playerTask = Games.getPlayersClient(callingActivity,
                                                     this.account).getCurrentPlayer();

    String name;
    try {
      // This blocks the same way as getId. Any failure, including a failed await, yields "".
      Player player = Tasks.await(playerTask);
      name = player.getDisplayName();
    } catch (Exception e) {
      name = "";
    }

    return name;
  }

  /**
   * Log in to Google Play Games Service.
   *
   * @param showUi True if display login UI
   */
  public void signIn(final boolean showUi) {
    if (isConnected()) {
      return;
    }

    // Silent sign-in is tried first. The interactive flow starts only when showUi is true and the
    // status is SIGN_IN_REQUIRED or INTERNAL_ERROR.
    this.signInClient.silentSignIn()
        .addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
          @Override
          public void onComplete(Task<GoogleSignInAccount> task) {
            try {
              GooglePlayGameServicesManager.this.account = task.getResult(
                  ApiException.class);
              // The connect callback fires only on success here. A failed silent sign-in reports
              // nothing to the native side.
              GooglePlayGameServicesUtils.onConnectCallback(true);
            } catch (ApiException e) {
              int statusCode = e.getStatusCode();
              if (showUi &&
                  (statusCode == ConnectionResult.SIGN_IN_REQUIRED ||
                      statusCode == ConnectionResult.INTERNAL_ERROR)) {
                // The interactive sign-in runs when the Play Games app is enabled or not installed
                // at all. If it is installed but disabled, sign-in is skipped.
                if (GooglePlayGameServicesManager.this.isGoogleServiceAvailable() ||
                    !GooglePlayGameServicesManager.this
                        .isPlayGamesInstalled()) {
                  GooglePlayGameServicesManager.this.startSignIn();
                }
              }
            } catch (Exception e) {
              // ignore
            }
          }
        });
  }

  /**
   * Log out from Google Play Games Service.
   */
  public void signOut() {
    if (!isConnected()) {
      return;
    }

    this.signInClient.signOut().addOnCompleteListener(new OnCompleteListener() {
      @Override
      public void onComplete(Task task) {
        if (task.isSuccessful()) {
          // account is cleared only after a successful sign-out. On failure isConnected() stays
          // true.
          GooglePlayGameServicesManager.this.account = null;
          GooglePlayGameServicesUtils.onDisconnectCallback(true);
        } else {
          GooglePlayGameServicesUtils.onDisconnectCallback(false);
        }
      }
    });
  }

  /**
   * Unlock the specified achievement.
   *
   * @param achievementId ID
   */
  public void unlockAchievement(final String achievementId) {
    if (!isConnected()) {
      return;
    }

    Activity callingActivity = (Activity) Cocos2dxActivity.getContext();
    Games.getAchievementsClient(callingActivity, this.account)
        .unlock(achievementId);
  }

  /**
   * Handle processing results from Google Play Games Service.
   *
   * @param requestCode Request code
   * @param resultCode  Result code
   */
  public void onActivityResult(int requestCode, int resultCode) {
    // Only the sign-in and achievements request codes are handled; leaderboard results fall
    // through unused.
    if (requestCode == this.signInRequestCode) {
      if (resultCode == Cocos2dxActivity.RESULT_OK) {
        GoogleSignInAccount signedInAccount =
            GoogleSignIn.getLastSignedInAccount(Cocos2dxActivity.getContext());
        if (signedInAccount != null) {
          // An OK result with no stored account starts the sign-in UI again instead of reporting
          // failure.
          this.account = signedInAccount;
          GooglePlayGameServicesUtils.onConnectCallback(true);
        } else {
          // If it can't be logged in, log in again
          startSignIn();
        }

      } else {
        GooglePlayGameServicesUtils.onConnectCallback(false);
      }

    } else if (requestCode == this.achievementsRequestCode) {
      // When signed out from the achievements UI
      if (resultCode == 10001) {
        // signOut clears account and reports onDisconnectCallback only after the client sign-out
        // completes.
        signOut();
      }
    }
  }

  /**
   * Post an score ranking.
   *
   * @param leaderboardId ID
   * @param score         Score
   */
  public void submitScoreLeaderboard(String leaderboardId, long score) {
    if (!isConnected()) {
      return;
    }

    Activity callingActivity = (Activity) Cocos2dxActivity.getContext();
    // The score is a long here, while the JNI wrapper passes an int that is widened.
    Games.getLeaderboardsClient(callingActivity, this.account)
        .submitScore(leaderboardId, score);
  }

  /**
   * Show the score ranking list UI.
   */
  public void displayLeaderboard(String leaderboardId) {
    if (!isConnected()) {
      return;
    }

    final Activity callingActivity = (Activity) Cocos2dxActivity.getContext();
    Task<Intent> intentTask = Games.getLeaderboardsClient(callingActivity,
                                                          this.account).getLeaderboardIntent(leaderboardId);
    intentTask.addOnSuccessListener(new OnSuccessListener<Intent>() {
      @Override
      public void onSuccess(Intent intent) {
        callingActivity.startActivityForResult(
            intent, GooglePlayGameServicesManager.this.leaderboardRequestCode);
      }
    });
  }


  /********************************************************
   *
   * public methods
   *
   ********************************************************/

  /**
   * Get a instance of this class.
   *
   * @return A instance
   */
  public static GooglePlayGameServicesManager getInstance() {
    return instance;
  }


  /********************************************************
   *
   * private methods
   *
   ********************************************************/

  /**
   * Start logging in to Google Play Games Service.
   */
  private void startSignIn() {
    Intent intent = this.signInClient.getSignInIntent();
    Activity callingActivity = (Activity) Cocos2dxActivity.getContext();
    callingActivity.startActivityForResult(intent, this.signInRequestCode);
  }

  private ApplicationInfo getPlayGamesAppInfo() {
    ApplicationInfo applicationInfo = null;
    try {
      // Looks up the Play Games app by package name. NameNotFoundException leaves null, meaning it
      // is not installed.
      applicationInfo =
          Cocos2dxActivity.getContext().getPackageManager().getApplicationInfo(
              "com.google.android.play.games", 0);
    } catch (PackageManager.NameNotFoundException e) {
      // do nothing
    }
    return applicationInfo;
  }

  private boolean isPlayGamesInstalled() {
    return (getPlayGamesAppInfo() != null);
  }

  /********************************************************
   *
   * Attribute
   *
   ********************************************************/

  /**
   * Instance of this class.
   */
  private static GooglePlayGameServicesManager instance =
      new GooglePlayGameServicesManager();

  /**
   * Logged in account information.
   */
  private GoogleSignInAccount account;

  /**
   * Request ID for using in Google Play Games.
   */
  private int signInRequestCode = 200001;
  /**
   * These request codes must stay distinct from each other and from any other codes the activity
   * uses, because onActivityResult dispatches on them.
   */
  private int leaderboardRequestCode = 200002;
  private int achievementsRequestCode = 200003;

  /**
   * Client object for using in Google Play Games.
   */
  private GoogleSignInClient signInClient;
}
