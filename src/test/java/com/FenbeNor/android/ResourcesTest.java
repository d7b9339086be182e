/*
 * Robolectric tests over the packaged resources. Every field of the generated R classes must map
 * back to its own resource name, and no other ID in the scanned block may exist. The splash and
 * app themes must resolve to the expected colour, drawables and EditText style. Raw fonts and two
 * bundled icons must start with fixed headers. The read helper loads a resource's bytes fully and
 * closes the stream.
 */
package com.FenbeNor.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  private final Resources res = RuntimeEnvironment.getApplication().getResources();

  @Test
  public void everyIdOfRNamesItsResourceAndNoOtherIdIsHeld() throws Exception {
    Set<Integer> ids = new HashSet<>();
    for (Class<?> type : R.class.getDeclaredClasses()) {
      String typeName = type.getSimpleName();
      for (Field field : type.getDeclaredFields()) {
        // Style fields use underscores where the resource name has dots, so Theme_App_SplashScreen
        // is compared as Theme.App.SplashScreen.
        String name = typeName.equals("style") ? field.getName().replace('_', '.') : field.getName();
        assertEquals("com.FenbeNor.android:" + typeName + "/" + name, res.getResourceName(field.getInt(null)));
        ids.add(field.getInt(null));
      }
    }
    // Scans types 1 to 0x1f and entries 0 to 0x3ff, and every ID in that block not collected above
    // must be unknown.
    for (int type = 1; type < 0x20; type++) {
      for (int entry = 0; entry < 0x400; entry++) {
        // Package byte, type and entry are packed into one ID, so type 2 with entry 5 gives
        // 0x7f020005.
        int id = 0x7f000000 | type << 16 | entry;
        if (!ids.contains(id)) {
          assertThrows(Resources.NotFoundException.class, () -> res.getResourceName(id));
        }
      }
    }
  }

  @Test
  public void appThemeResetsEditTextAndSplashScreenThemeShowsItsLogo() {
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(R.style.Theme_App_SplashScreen, true);
    TypedValue value = new TypedValue();
    // With resolveRefs false the value keeps the reference, so data holds the resource ID instead
    // of the colour itself.
    theme.resolveAttribute(android.R.attr.windowSplashScreenBackground, value, false);
    assertEquals(R.color.splashscreen_background, value.data);
    theme.resolveAttribute(android.R.attr.windowSplashScreenAnimatedIcon, value, false);
    assertEquals(R.drawable.splashscreen_logo, value.data);

    theme = res.newTheme();
    theme.applyStyle(R.style.AppTheme, true);
    theme.resolveAttribute(android.R.attr.editTextStyle, value, false);
    assertEquals(R.style.ResetEditText, value.data);
    // Reads the background attribute from the style that value.data now names.
    TypedArray editText = theme.obtainStyledAttributes(value.data, new int[] {android.R.attr.background});
    assertEquals(R.drawable.rn_edit_text_material, editText.getResourceId(0, 0));
  }

  @Test
  public void npmFontsAreTrueTypeAndNpmIconsAreRealPngs() throws Exception {
    for (Field font : R.raw.class.getDeclaredFields()) {
      // Each raw resource must begin with these four bytes, and the field name labels any failure.
      assertArrayEquals(font.getName(), new byte[] {0, 1, 0, 0}, Arrays.copyOf(read(font.getInt(null)), 4));
    }
    // The logo's byte length is the floor that each icon must exceed.
    int blank = read(R.drawable.splashscreen_logo).length;
    byte[] signature = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};
    for (int icon : new int[] {
        R.drawable.node_modules_exporouter_assets_error,
        R.drawable.node_modules_exporouter_node_modules_reactnavigation_nativestack_node_modules_reactnavigation_elements_lib_module_assets_backicon}) {
      byte[] png = read(icon);
      assertArrayEquals(signature, Arrays.copyOf(png, 8));
      assertTrue(png.length > blank);
    }
  }

  private byte[] read(int id) throws Exception {
    try (InputStream in = res.openRawResource(id)) {
      return in.readAllBytes();
    }
  }
}
