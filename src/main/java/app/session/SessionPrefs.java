/*
 * Provides two lazily created SessionPrefs instances, one per backing file name handed to
 * SharedPrefsBase; the private constructor makes these two accessors the only way to obtain one.
 */
package app.session;

public class SessionPrefs extends SharedPrefsBase {
  private static  SessionPrefs preferencesInstance;// 这个文件是$packageName_preferences.xml形式的
  private static SessionPrefs sessionInstance;

  private SessionPrefs(String fileName) {
    super(fileName);
  }

  public static  SessionPrefs getSession() {
    if (sessionInstance == null) {
      sessionInstance = new SessionPrefs("zssq_session");
    }
    return sessionInstance;
  }

  public static SessionPrefs getPreferences(){
    if (preferencesInstance == null){
      preferencesInstance = new SessionPrefs("com.android.sys.ctsttxs_preferences");
    }
    return preferencesInstance;
  }

}
