/*
 * Robolectric test that checks the manifest's application label, icons and theme. It then launches
 * whichever activity the launch intent names and confirms that activity is declared with the
 * splash-screen theme but ends up running under AppTheme, with the app name as its title.
 */
package com.FenbeNor.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Test
  public void launcherOpensWithSplashScreenThemeAndTakesAppTheme() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    PackageManager packages = app.getPackageManager();
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals(R.string.app_name, info.labelRes);
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.mipmap.ic_launcher_round, info.roundIconRes);
    assertEquals(R.style.AppTheme, info.theme);

    // The launch intent returns null if no activity is marked as launcher, which would make the
    // next line throw.
    Intent launch = packages.getLaunchIntentForPackage(app.getPackageName());
    assertEquals(R.style.Theme_App_SplashScreen, packages.getActivityInfo(launch.getComponent(), 0).getThemeResource());
    // Loads the class named by the intent, so the test follows the manifest instead of a fixed
    // class.
    Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    // setup() runs create, start and resume, so the setTheme call in onCreate has already taken
    // effect here.
    Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
    assertEquals(app.getString(R.string.app_name), activity.getTitle().toString());
    assertEquals(R.style.AppTheme, (int) Shadows.shadowOf(activity).callGetThemeResId());
  }
}
