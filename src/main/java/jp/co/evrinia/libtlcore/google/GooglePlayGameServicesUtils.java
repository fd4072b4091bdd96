/*
 * Gives native code static entry points into Google Play Games, each delegating to the
 * GooglePlayGameServicesManager singleton. In the other direction, the manager calls
 * onConnectCallback and onDisconnectCallback after sign-in and sign-out. Those methods hop onto
 * the Cocos2d-x GL thread before calling the native callbacks.
 */
package jp.co.evrinia.libtlcore.google;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Class for C++/Java JNI bridge.
 */
public class GooglePlayGameServicesUtils {

  /********************************************************
   *
   * public methods
   *
   ********************************************************/

  public static void incrementAchievement(final String achievementId,
                                          final int stepValue) {
    // The manager ignores this call unless an account is signed in.
    GooglePlayGameServicesManager.getInstance()
        .incrementAchievement(achievementId, stepValue);
  }

  /**
   * Returns "" when no account is signed in or the account has no server auth code.
   */
  public static String getServerAuthCode() {
    return GooglePlayGameServicesManager.getInstance().getServerAuthCode();
  }

  public static boolean isConnected() {
    return GooglePlayGameServicesManager.getInstance().isConnected();
  }

  public static boolean isGoogleServiceAvailable() {
    return GooglePlayGameServicesManager.getInstance().isGoogleServiceAvailable();
  }

  public static void displayAchievements() {
    GooglePlayGameServicesManager.getInstance().displayAchievements();
  }

  public static String getId() {
    // Blocks the calling thread until the player-ID task completes. Any failure yields an empty
    // string.
    return GooglePlayGameServicesManager.getInstance().getId();
  }

  public static String getName() {
    return GooglePlayGameServicesManager.getInstance().getName();
  }

  /**
   * showUI matters only when silent sign-in fails with SIGN_IN_REQUIRED or INTERNAL_ERROR. In that
   * case the manager may start the interactive sign-in activity.
   */
  public static void signIn(final boolean showUI) {
    GooglePlayGameServicesManager.getInstance().signIn(showUI);
  }

  public static void signOut() {
    GooglePlayGameServicesManager.getInstance().signOut();
  }

  public static void unlockAchievement(final String achievementId) {
    GooglePlayGameServicesManager.getInstance().unlockAchievement(
        achievementId);
  }

  /**
   * The int score widens to the long that the manager's submitScoreLeaderboard takes.
   */
  public static void submitScoreLeaderboard(String leaderboardId, int score) {
    GooglePlayGameServicesManager.getInstance()
        .submitScoreLeaderboard(leaderboardId, score);
  }

  public static void displayLeaderboard(String leaderboardId) {
    GooglePlayGameServicesManager.getInstance()
        .displayLeaderboard(leaderboardId);
  }


  /********************************************************
   *
   * public methods (for C++)
   *
   ********************************************************/

  public static void onConnectCallback(final boolean success) {
    // Call on cocos2d-x thread
    Cocos2dxHelper.runOnGLThread(new Runnable() {
      @Override
      public void run() {
        try {
          // success was captured as a final parameter, so the value passed in is reported even
          // though this runs later on the GL thread.
          nativeConnectCallback(success);
        } catch (UnsatisfiedLinkError e) {
          // No C++ callback has been set
        }
      }
    });
  }

  public static void onDisconnectCallback(final boolean success) {
    // Call on cocos2d-x thread
    Cocos2dxHelper.runOnGLThread(new Runnable() {
      @Override
      public void run() {
        try {
          nativeDisconnectCallback(success);
        } catch (UnsatisfiedLinkError e) {
          // No C++ callback has been set
        }
      }
    });
  }

  /**
   * Implemented in C++. If it is not registered, calling it throws the UnsatisfiedLinkError that
   * the callers above catch.
   */
  public static native void nativeConnectCallback(boolean success);

  public static native void nativeDisconnectCallback(boolean success);

}
